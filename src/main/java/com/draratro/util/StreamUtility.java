/*
 * Reads a stream to its end through a 100 KB buffer and returns all bytes read, or null when any
 * step throws, including a null stream.
 */
package com.draratro.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class StreamUtility
{
    public static byte[] readAllBytes(InputStream is)
    {
        byte[] result = null;

        try
        {
            byte[] buffer = new byte[ 100 * 1024 ];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int length = -1;
            
            // Zero-length reads are skipped; only a negative count, meaning end of stream, ends
            // the loop.
            while ((length=is.read(buffer)) >= 0)
            {
                if (length > 0)
                {
                    baos.write(buffer, 0, length);
                }
            }
            
            baos.flush();

            result = baos.toByteArray();

            baos.close();
        }
        catch(Exception e)
        {
        }

        return result;
    }



}
