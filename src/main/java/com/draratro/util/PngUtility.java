package com.draratro.util;

import java.io.InputStream;

/**
 *
 * A class that extracts PNG data into primitive data types based on a 
 * byte[] value passed into the constructor of this class.
 */
public class PngUtility
{
    private boolean validSignature;
    private int imageWidth;
    private int imageHeight;
    private byte ihdrData[];
    private byte pngBytes[];
    
    /** PNG tag. */
    public static final String PNG_TAG = "PNG";
    /** IHDR chunk tag. */
    public static final String HEADER_TAG = "IHDR";
    /** IEND chunk tag. */
    public static final String END_TAG = "IEND";
    /** ascii code for palette tag. */
    public static final String PALETTE_TAG = "PLTE";
    /** ascii code for compressed data tag. */
    public static final String IDAT_TAG = "IDAT";
    
    /**
     * Parses the PNG data in the byte[] argument.
     * If the PNG data does not represent a valid PNG Image, the
     * extraction methods will not return meaningful values.
     * @param bb The PNG data.
     */
    public PngUtility(byte[] bb)
    {
        // With null input every field keeps its default: isPNG is false, width and height are 0,
        // and the ihdr accessors throw NullPointerException.
        if (bb == null) return;
        try
        {   
            this.pngBytes = bb;
            int len = bb.length;
            if (len >= 8)
            {
                // Checks the fixed 8-byte PNG signature. The first byte is masked to read it as
                // unsigned.
                validSignature = (bb[0] & 255) == 137 
                                && bb[1] == 80
                                && bb[2] == 78
                                && bb[3] == 71
                                && bb[4] == 13
                                && bb[5] == 10
                                && bb[6] == 26
                                && bb[7] == 10;
                
                if (validSignature && len > 8)
                {
                    int index = -1;
                    // The loop scans byte by byte for chunk-type letters instead of walking chunk
                    // lengths. index tracks the partial tag being matched: I, then H, then D, then
                    // R completes IHDR.
                    for (int i = 8; i < len;)
                    {
                        switch (bb[i++])
                        {
                            case 'I':
                            {
                                index = 0;
                                break;
                            }
                            case 'D':
                            {
                                if (index == 0) index = 21;
                                else if (index == 1) index = 2;
                                else if (index != 12) index = -1;
                                break;
                            }
                            case 'H':
                            {
                                if (index == 0) index = 1;
                                else index = -1;
                                break;
                            }
                            case 'R':
                            {
                                if (index == 2)
                                {
                                    // The four bytes after IHDR are the width, then the height.
                                    // Both are big-endian.
                                    imageWidth = ValueParser.bytesToInt(bb[i++], bb[i++], bb[i++], bb[i++]);
                                    imageHeight = ValueParser.bytesToInt(bb[i++], bb[i++], bb[i++], bb[i++]);
                                    ihdrData = new byte[5];
                                    // The remaining five IHDR bytes are bit depth, color type,
                                    // compression, filter and interlace, which is the order the
                                    // accessors below read.
                                    for (int t = 0; t < 5; t++) ihdrData[t] = bb[i++];
                                    // Parsing stops as soon as IHDR is read. A truncated header
                                    // throws, and the catch leaves partial values behind.
                                    return;
                                }
                                else index = -1;
                                break;
                            }
                            case 'N':
                            {
                                if (index == 11) index = 12;
                                else index = -1;
                                break;
                            }
                            case 'L':
                            {
                                if (index == 30) index = 31;
                                else index = -1;
                                break;
                            }
                            case 'E':
                            {
                                if (index == 0) index = 11;
                                else if (index != 32) index = -1;
                                break;
                            }
                            case 'P':
                            {
                                index = 30;
                                break;
                            }
                            case 'A':
                            {
                                if (index == 21) index = 22;
                                else index = -1;
                                break;
                            }
                            case 'T':
                            {
                                if (index == 22);
                                else if (index == 31) index = 32;
                                else index = -1;
                                break;
                            }
                            default:
                            {
                            }
                        }
                    }               
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Parses the PNG data in the InputStream argument.
     * If the PNG data does not represent a valid PNG Image, the
     * extraction methods will not return meaningful values.
     * @param pngStream An InputStream representing the PNG data.
     */
    public PngUtility(InputStream pngStream)
    {
        this(StreamUtility.readAllBytes(pngStream));
    }

    /**
     * Method to determine whether this is an actual PNG.
     * @return true if given data is a PNG.
     */
    public boolean isPNG()
    {
        return validSignature;
    }
    
    /**
     * Retrieves the Image width.
     * @return The Image width.
     */
    public int width()
    {
        return imageWidth;
    }

    /**
     * Retrieves the Image height.
     * @return The Image height.
     */
    public int height()
    {
        return imageHeight;
    }
    
    /**
     * Queries the bit depth of the image represented by this PNG object.
     * @return The bit depth.
     */
    public byte bitDepth()
    {
        return ihdrData[0];
    }
    
    /**
     * Queries the color type of the image represented by this PNG object.
     * @return The color type.
     */
    public byte colorType()
    {
        return ihdrData[1];
    }
    
    /**
     * Queries the compression method of the image represented by this PNG object.
     * @return The compression method.
     */
    public byte compressMethod()
    {
        return ihdrData[2];
    }
    
    /**
     * Queries the filter method of the image represented by this PNG object.
     * @return The filter method.
     */
    public byte filterMethod()
    {
        return ihdrData[3];
    }
    
    /**
     * Queries the interlace method of the image represented by this PNG object.
     * @return The interlace method.
     */
    public byte interlaceMethod()
    {
        return ihdrData[4];
    }

   /**
     * Gets the PNG bytes stored 
     * @return png bytes.
     */
    public byte[] getPngBytes() 
    {
        return pngBytes;
    }

    /**
     * Sets the PNG bytes.
     * @param pngBytes The PNG bytes.
     */
    public void setPngBytes(byte[] pngBytes)
    {
        this.pngBytes = pngBytes;   
    }
}
