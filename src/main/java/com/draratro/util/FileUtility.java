package com.draratro.util;

import com.draratro.system.CodeMessageResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 *
 * A class defining some basic File manipulation functionality.
 */
public class FileUtility
{
    public static final int STATUS_FAILED = 0, STATUS_SUCCESS = 1;
    public static final String MESSAGE_SUCCESS = "Success."; 

    /** Success state with MESSAGE_SUCCESS . */
    public static final CodeMessageResponse CMR_SUCCESS = new CodeMessageResponse(STATUS_SUCCESS, MESSAGE_SUCCESS);

    /**
     * Writes a byte[] to a file.
     * @param dstdir The destination directory.
     * @param filename The filename.
     * @param data The byte[] data to write.
     * @param append true to append data to the existing file, false otherwise.
     * @return A CodeMessageResponse representing the completion state of the operation.
     */
    public static CodeMessageResponse writeToFile(String dstdir, String filename, byte[] data, boolean append)
    {
        CodeMessageResponse rsp;
        try
        {
            File d;
            // The destination directory is created if missing. The result of mkdirs is not
            // checked; a failure shows up when the file is opened.
            if (!(d = new File(dstdir)).exists()) d.mkdirs();
            rsp = writeToFile(new File(d, filename), data, append);
        }
        catch (Exception e)
        {
            rsp = new CodeMessageResponse(STATUS_FAILED, e.toString() + ": " + e.getMessage());
        }
        return rsp;
    }

    /**
     * Writes a byte[] to a file.
     * @param file The File to write data to.
     * @param data The byte[] data to write.
     * @param append true to append data to the existing file, false otherwise.
     * @return A CodeMessageResponse representing the completion state of the operation.
     */
    public static CodeMessageResponse writeToFile(File file, byte[] data, boolean append)
    {
        CodeMessageResponse rsp = CMR_SUCCESS;
        FileOutputStream fos = null;
        try
        {
            (fos = new FileOutputStream(file.toString(), append)).write(data);
        }
        catch (Exception e)
        {
            rsp = new CodeMessageResponse(STATUS_FAILED, e.toString() + ": " + e.getMessage());
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.flush();
                    fos.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return rsp;
    }

    /**
     * Copies the contents of one file to another.
     * If the source or destination directories do not already exist, they will be created.
     * @param srcDir A String representation of the source directory which holds the source file.
     * @param srcFile The source file to read from.
     * @param dstDir A String representation of the destination directory which will eventually hold contents of the source file.
     * @param dstFile The file to write contents to.
     * @return A CodeMessageResponse specifying whether or not the operation succeeded or failed.
     */
    public static CodeMessageResponse copy(String srcDir, String srcFile, String dstDir, String dstFile)
    {
        CodeMessageResponse rsp = CMR_SUCCESS;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try
        {
            File s = new File(srcDir), d = new File(dstDir);
            // The source directory is created too, so a missing source then fails at the open
            // below rather than here.
            if (!s.exists()) s.mkdirs();
            if (!d.exists()) d.mkdirs();
            fis = new FileInputStream(new File(s, srcFile));
            fos = new FileOutputStream(new File(d, dstFile));
            byte buffer[] = new byte[65536];
            int len = 0;
            while ((len = fis.read(buffer)) > 0) fos.write(buffer, 0, len);
        }
        catch (Exception e)
        {
            String s = "FileUtility#copy -- Closing Error -- " + e + ": " + e.getMessage();
            rsp = new CodeMessageResponse(STATUS_FAILED, s);
        }
        finally
        {
            try
            {
                if (fis != null) fis.close();
                // If closing fis throws, fos is left unclosed, because both closes share one try.
                if (fos != null) fos.close();
            }
            catch (Exception e)
            {
            }
        }
        return rsp;
    }
}
