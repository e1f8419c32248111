package com.draratro.bdlive;

import com.draratro.qdparser.QDElement;

import java.util.ArrayList;

public class DLManifestFile
    extends DLManifestBUMFList
{
    // Default virtual location.
    public static final String DEFAULT_VIR_LOCATION   = "BDMV/JAR/00001/";

    public String  file_id;
    public boolean isZip;
    public String  folder;

    /**
     * Parse download manifest file.
     */
    public static DLManifestFile parseDLManifestFile( QDElement node, boolean rec )
    {
        DLManifestFile    dlmanf;

        dlmanf = null;

        if (node != null && node.getName().equals(DLManifest.TAG_FILE))
        {
            dlmanf = new DLManifestFile();

            // Set file ID.
            dlmanf.file_id  = QDElement.getText(node.getElement(DLManifest.TAG_FILEID, rec));

            // Set ZIP type, default is false. 
            dlmanf.isZip    = QDElement.getBoolean(node.getElement(DLManifest.TAG_ZIP, rec), false);

            // Set folder.
            dlmanf.folder   = QDElement.getText(node.getElement(DLManifest.TAG_FOLDER, rec));

            // Get bu node array list.
            ArrayList bunodes = node.getElements(DLManifest.TAG_FILENAME);

            // Get virtual bu name array list.
            ArrayList vpnodes = node.getElements(DLManifest.TAG_VPFILENAME);

            // Parse out each node and add to file array.
            for (int i = 0, leng = bunodes.size(); i < leng; i++)
            {
                String vpname = null;

                String filename = QDElement.getText((QDElement)bunodes.get(i));

                // Pairs filename and vpfilename by position. The default path is used only when a
                // vpfilename node exists but has no text, and a missing vpfilename node leaves
                // vpname null.
                if (i < vpnodes.size() && (vpname = QDElement.getText((QDElement)vpnodes.get(i))) == null)
                    vpname = new StringBuffer(DEFAULT_VIR_LOCATION).append(filename).toString();
                
                // A filename node with no text is skipped, so later entries in the list move up by
                // one.
                if (filename != null)
                    dlmanf.addFilePair(filename, vpname);
            }
        }

        return dlmanf;
    }
};
