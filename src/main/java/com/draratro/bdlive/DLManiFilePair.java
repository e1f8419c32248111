/*
 * Pairs a file name with a vp name. Both fields are public and may be null.
 */
package com.draratro.bdlive;

public class DLManiFilePair
{
    public String file_name;
    public String vp_name;
    
    public DLManiFilePair( String filename, String vpname )
    {
        file_name = filename;
        vp_name   = vpname;
    }
}
