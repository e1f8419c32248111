/*
 * Gathers file name pairs from progressivefile elements into one list. The caller passes the
 * previous result back in, so repeated calls append to the same object. That object is created
 * only when the first element with a filename is met.
 */
package com.draratro.bdlive;

import com.draratro.qdparser.QDElement;

public class DLManifestProgressiveFile
    extends DLManifestBUMFList
{
    /**
     * Parse download manifest progressive file.
     */
    public static DLManifestProgressiveFile parseDLManifestProgressiveFile( DLManifestProgressiveFile pfile, QDElement node, boolean rec )
    {
        if (node != null && node.getName().equals(DLManifest.TAG_PROGRESSIVEFILE))
        {
            String filename = QDElement.getText(node.getElement(DLManifest.TAG_FILENAME, rec));
            // vpname may be null and is stored as is; no default location is filled in here.
            String vpname = QDElement.getText(node.getElement(DLManifest.TAG_VPFILENAME, rec));

            if (filename != null)
            {
                if (pfile == null)
                    pfile = new DLManifestProgressiveFile();
            
                pfile.addFilePair(filename, vpname);
            }
        }

        // Returns pfile unchanged, possibly null, when node is null, is not a progressivefile
        // element, or has no filename.
        return pfile;
    }
};
