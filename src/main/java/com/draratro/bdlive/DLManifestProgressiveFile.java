package com.draratro.bdlive;

import com.draratro.qdparser.QDNode;

public class DLManifestProgressiveFile
    extends DLManifestBUMFList
{
    /**
     * Parse download manifest progressive file.
     */
    public static DLManifestProgressiveFile parseDLManifestProgressiveFile( DLManifestProgressiveFile pfile, QDNode node, boolean rec )
    {
        if (node != null && node.getName().equals(DLManifest.TAG_PROGRESSIVEFILE))
        {
            String filename = QDNode.getText(node.findChild(DLManifest.TAG_FILENAME, rec));
            // Only the first filename and vpfilename are read from each node, and vpname may stay
            // null.
            String vpname = QDNode.getText(node.findChild(DLManifest.TAG_VPFILENAME, rec));

            if (filename != null)
            {
                // Created lazily, so that the accumulator passed in across calls is returned
                // unchanged when nothing is added.
                if (pfile == null)
                    pfile = new DLManifestProgressiveFile();
            
                pfile.addFilePair(filename, vpname);
            }
        }

        return pfile;
    }
};
