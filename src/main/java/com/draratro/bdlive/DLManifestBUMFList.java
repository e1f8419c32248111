package com.draratro.bdlive;

import java.util.ArrayList;

public class DLManifestBUMFList
{

    /**
     * Holds the pairs in manifest order; duplicates are allowed.
     */
    private ArrayList filePairs;
    
    public DLManifestBUMFList()
    {
        filePairs = new ArrayList();
    }

    /**
     * BUMF pair size.
     */
    public int getFilePairSize()
    {
        return filePairs.size();
    }

    /**
     * Add BUMF pair.
     */
    public void addFilePair( String file_name, String vp_name )
    {
        filePairs.add(new DLManiFilePair(file_name, vp_name));
    }
    
    /**
     * Get BUMF file pair.
     */
    public DLManiFilePair getFilePair( int index )
    {
        return (DLManiFilePair)(index >= 0 && index < filePairs.size()
                                ? filePairs.get(index)
                                : null);
    }

    /**
     * Get BUMF file pair array list.
     */
    public ArrayList getFilePairs()
    {
        // Returns a shallow copy; the pair objects themselves are shared.
        return (ArrayList)filePairs.clone();
    }

    /**
     * Clear BUMF pair.
     */
    public void clearFilePair()
    {
        filePairs.clear();
    }
};
