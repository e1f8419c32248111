package com.draratro.bdlive;

import com.draratro.qdparser.QDElement;

import java.util.ArrayList;

public class DLManifest
{
    // Constants
    public static final String TAG_PROGRESSIVEFILE   = "progressivefile";
    public static final String TAG_FILE              = "file";
    public static final String TAG_FILEID            = "fileid";
    public static final String TAG_ZIP               = "zip";
    public static final String TAG_FILENAME          = "filename";
    public static final String TAG_VPFILENAME        = "vpfilename";
    public static final String TAG_FOLDER            = "folder";
    public static final String TAG_SHARING           = "sharing";
    public static final String TAG_SUBDIR            = "subdir";
    public static final String TAG_SUBDIRVERSION     = "subdirversion";
    public static final String TAG_SUBBUMF           = "subbumf";
    public static final String TAG_SUBBUSF           = "subbusf";
    public static final String TAG_BUMF              = "bumf";
    public static final String TAG_BUSF              = "busf";
    public static final String TAG_TITLEJUMP         = "titlejump";
    public static final String TAG_MANIFEST          = "manifest";

    public boolean  isShared;
    public String   sub_dir;
    public String   sub_dir_ver;
    public String   sub_bumf;
    public String   sub_busf;
    public String   bumf;
    public String   busf;
    public String   title_jump;

    public DLManifestProgressiveFile prog_file;

    private ArrayList files;
    
    public DLManifest()
    {
        files = new ArrayList();
    }
    
    /**
     * Get progressive file manifest.
     */
    public DLManifestProgressiveFile getProgressiveFiles()
    {
        return prog_file;
    }

    /**
     * Set progressive file manifest.
     */
    public void setProgressiveFiles( DLManifestProgressiveFile pf )
    {
        prog_file = pf;
    }
    
    /**
     * Get manifest file array size.
     */
    public int getFileSize()
    {
        return files.size();
    }

    /**
     * Get manifest file array.
     * @return Copy of manifest file array.
     */
    public ArrayList getFiles()
    {
        // Returns a shallow copy, so callers can reorder it without touching the manifest's own
        // list.
        return (ArrayList)files.clone();
    }

    /**
     * Get manifest file.
     * @return Manifest file object.
     */
    public DLManifestFile getFile( int index )
    {
        return (index >= 0 && index < files.size()
                ? (DLManifestFile)files.get(index)
                : null);
    }
    
    /**
     * Add manifest file.
     */
    public void addFile( DLManifestFile file )
    {
        // Duplicates are skipped using equals, and DLManifestFile does not override it, so only
        // the same instance counts as a duplicate.
        if (!files.contains(file))
            files.add(file);
    }
    
    /**
     * Remove manifest file.
     */
    public DLManifestFile removeFile( int index )
    {
        return (index >= 0 && index < files.size()
                ? (DLManifestFile)files.remove(index)
                : null);
    }

    /**
     * Clear manifest file.
     */
    public void clearFiles()
    {
        files.clear();
    }

    /**
     * Parse download manifest.
     */
    public static DLManifest parseDLManifest( QDElement node, boolean rec )
    {
        DLManifest        dlmani;

        dlmani = null;

        if (node != null)
        {
            QDElement temp;
            int index, leng;
            
            // Find manifest node for root check.
            if ((temp = node.getElement(TAG_MANIFEST, rec)) != null)
                node = temp;
            
            // Must be manifest root.
            if (node.getName().equals(TAG_MANIFEST))
            {
                dlmani = new DLManifest();
                
                // Set shared state, default is false. 
                dlmani.isShared = QDElement.getBoolean(node.getElement(TAG_SHARING, rec), false);
                
                // Set sub properties, e.g., sub_dir, sub_bumf, sub_busf. 
                dlmani.sub_dir  = QDElement.getText(node.getElement(TAG_SUBDIR, rec));
                dlmani.sub_dir_ver = QDElement.getText(node.getElement(TAG_SUBDIRVERSION, rec));
                dlmani.sub_bumf = QDElement.getText(node.getElement(TAG_SUBBUMF, rec));
                dlmani.sub_busf = QDElement.getText(node.getElement(TAG_SUBBUSF, rec));

                // Get file node array list.
                ArrayList nodes = node.getElements(TAG_FILE);

                // Parse out each node and add to file array.
                for (index = 0, leng = nodes.size(); index < leng; index++)
                    dlmani.files.add(DLManifestFile.parseDLManifestFile((QDElement)nodes.get(index), rec));
                
                // Get progressive file node array list.
                nodes = node.getElements(TAG_PROGRESSIVEFILE);
                
                // Parse out each node and add to file array.
                for (index = 0, leng = nodes.size(); index < leng; index++)
                    dlmani.prog_file = DLManifestProgressiveFile.parseDLManifestProgressiveFile(dlmani.prog_file, (QDElement)nodes.get(index), rec);
                
                // Set root bumf, busf, and titlejump that apply to all files.
                dlmani.bumf       = QDElement.getText(node.getElement(TAG_BUMF, rec));
                dlmani.busf       = QDElement.getText(node.getElement(TAG_BUSF, rec));
                dlmani.title_jump = QDElement.getText(node.getElement(TAG_TITLEJUMP, rec));
            }
        }

        return dlmani;
    }
};
