package com.draratro.bdlive;

import com.draratro.network.ProgressiveStreamRequest;
import com.draratro.qdparser.QDElement;
import com.draratro.system.Settings;

import java.io.File;
import java.util.ArrayList;

/**
 * Rendition manifest of a stream: the chunk files in play order and the specs the progressive
 * stream manager needs to download them.
 */
public class RenManifest
    implements RenManifestProfile
{
    // Constants
    public static final String TAG_CHUNKLENGTH    = "chunklength";
    public static final String TAG_MEDIALENGTH    = "medialength";
    public static final String TAG_PREREQCHUNKS   = "prereqchunks";
    public static final String TAG_MAXWAITTIME    = "maxwaittime";
    public static final String TAG_CHUNKCHECKTIME = "chunkchecktime";
    public static final String TAG_UNZIPSIZE      = "unzipsize";

    // Chunks are stored in the disc's own BUDA folder unless the manifest names another.
    public static final String DEFAULT_FOLDER     = "org_id/disc_id";

    public String  folder;
    public boolean isZip;
    public long    chunk_length;
    public long    media_length;
    public int     prereq_chunks;
    public long    max_wait_time;
    public long    chunk_check_time;
    public long    unzip_size;

    /**
     * DLManifestFile entries, filled only by parseRenManifest, in the order their elements appear.
     */
    private ArrayList files;

    public RenManifest()
    {
        files = new ArrayList();
    }

    /**
     * Get chunk file array size.
     */
    public int getFileSize()
    {
        return files.size();
    }

    /**
     * Get chunk file, in play order.
     * @return Manifest file object.
     */
    public DLManifestFile getFile( int index )
    {
        // An index out of range gives null instead of throwing.
        return (index >= 0 && index < files.size()
                ? (DLManifestFile)files.get(index)
                : null);
    }

    /**
     * Create the request that downloads the chunks by file id through a BDLiveConnectable.
     * @param isHD     true for an HD rendition; picks the HD or SD minimum of buffered chunks.
     * @param sizes    download size of each chunk.
     * @param path     BUDA folder the chunks are stored in, ending with a separator; null for the
     *                 manifest's folder.
     */
    public ProgressiveStreamRequest createBDLiveConnectablePSRequest( boolean isHD, long[] sizes, String path )
    {
        int index, leng = files.size();
        String[] urls  = new String[leng];
        String[] names = new String[leng];

        // The file id is the chunk's URL, and its first file name (else the id) its local name.
        for (index = 0; index < leng; index++)
        {
            DLManifestFile file = (DLManifestFile)files.get(index);
            // A file with no name pair is stored under its id. For example, id "c1" with pair name
            // "c1.m2ts" downloads "c1" into "c1.m2ts"; with no pair, both are "c1".
            DLManiFilePair pair = file.getFilePair(0);

            urls[index]  = file.file_id;
            names[index] = (pair != null ? pair.file_name : file.file_id);
        }

        // A given path is used as is and must end with a separator. Otherwise the manifest folder,
        // or DEFAULT_FOLDER when it is absent, is turned into a path.
        if (path == null)
            path = Settings.parseURIDiretory(folder != null ? folder : DEFAULT_FOLDER);

        // The stream manager writes into the folder but does not create it.
        new File(path).mkdirs();

        ProgressiveStreamRequest psr = new ProgressiveStreamRequest(null, path, names);
        psr.urls = urls;
        psr.setHDStream(isHD);
        psr.setZip(isZip);
        psr.setChunkMeta(sizes, chunk_length, media_length);
        // The buffered-chunk minimum comes from Settings by the HD flag, not from the manifest.
        psr.setSpecs(prereq_chunks,
                     isHD ? Settings.getBufferSizeHD() : Settings.getBufferSizeSD(),
                     max_wait_time,
                     chunk_check_time);
        psr.chunkUnzipSize = unzip_size;

        return psr;
    }

    /**
     * Parse rendition manifest.
     */
    public static RenManifest parseRenManifest( QDElement node, boolean rec )
    {
        RenManifest reMani;

        // Stays null for a null node or a root that is not a rendition manifest.
        reMani = null;

        if (node != null)
        {
            QDElement temp;

            // Find manifest node for root check.
            if ((temp = node.getElement(TAG_RENDITIONMANIFEST, rec)) != null)
                node = temp;

            // Must be renditionmanifest root.
            if (node.getName().equals(TAG_RENDITIONMANIFEST))
            {
                reMani = new RenManifest();

                // Set where and how the chunks are stored.
                reMani.folder = QDElement.getText(node.getElement(DLManifest.TAG_FOLDER, rec));
                reMani.isZip  = QDElement.getBoolean(node.getElement(DLManifest.TAG_ZIP, rec), false);

                // Set the stream specs; lengths and times are in milliseconds.
                reMani.chunk_length     = QDElement.getLong(node.getElement(TAG_CHUNKLENGTH, rec), 0);
                reMani.media_length     = QDElement.getLong(node.getElement(TAG_MEDIALENGTH, rec), 0);
                reMani.prereq_chunks    = QDElement.getInt(node.getElement(TAG_PREREQCHUNKS, rec), 0);
                reMani.max_wait_time    = QDElement.getLong(node.getElement(TAG_MAXWAITTIME, rec), 0);
                reMani.chunk_check_time = QDElement.getLong(node.getElement(TAG_CHUNKCHECKTIME, rec), 0);
                reMani.unzip_size       = QDElement.getLong(node.getElement(TAG_UNZIPSIZE, rec), 0);

                // Get the chunk files in play order.
                ArrayList nodes = node.getElements(DLManifest.TAG_FILE);

                for (int index = 0, leng = nodes.size(); index < leng; index++)
                    reMani.files.add(DLManifestFile.parseDLManifestFile((QDElement)nodes.get(index), rec));
            }
        }

        return reMani;
    }
};
