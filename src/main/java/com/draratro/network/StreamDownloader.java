package com.draratro.network;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;
import com.draratro.system.SystemCodeStatus;
import com.draratro.system.Task;
import com.draratro.util.ZipExtractor;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies data from a Connectable's input stream either into one file or, for zip content, through
 * ZipExtractor into the given path, and reports the outcome as a CodeMessageResponse. The public
 * download method opens the connection, reads the stream, closes the streams and then the
 * connection, bumping an optional Task's progress at each stage. The private overloads supply a
 * null task and a false zip flag, and writeStream does a plain stream-to-file copy with the same
 * buffer.
 */
public final class StreamDownloader implements SystemCodeStatus {

    /**
     * Buffer of 102400 bytes, also the maximum size of each read in both copy loops.
     */
    private static int bufferSize = 1024 * 100;

    private static CodeMessageResponse download(Connectable connectable, String uri, String path) {
        return download(connectable, uri, path, null, false);
    }

    private static CodeMessageResponse download(Connectable connectable, String uri, String path, Task task) {
        return download(connectable, uri, path, task, false);
    }

    private static CodeMessageResponse download(Connectable connectable, String uri, String path, boolean unzip) {
        return download(connectable, uri, path, null, unzip);
    }

    /**
     * Downloads the given url to a file, or unzips it into the path if isZipEntry is set.
     * 
     * @param connectable
     * @param url
     * @param path
     * @param task
     * @param isZipEntry
     * @return CodeMessageResponse
     */
    public static CodeMessageResponse download(Connectable connectable, String url, String path, Task task, boolean isZipEntry) {
        CodeMessageResponse result;
        int code = 0;
        String msg = null;
        InputStream is = null;
        FileOutputStream fos = null;
        // With no connectable the response carries code 0 and a null message.
        if (connectable != null) {
            result = connectable.openConnection(url);

            if (task != null) {
                task.incTaskProgress();
            }

            // A positive code means the connection opened; otherwise code 0 and a null message are
            // returned after the last progress step and closeConnection.
            if (result.getCode() > 0) {
                if (isZipEntry) {
                    is = connectable.getInputStream();

                    if (task != null) {
                        task.incTaskProgress();
                    }

                    if (is != null) {
                        // ZipExtractor's code and message are passed through unchanged; this
                        // branch does not close the input stream itself.
                        result = ZipExtractor.unzipFiles(is, null, path, task);
                        code = result.getCode();
                        msg = result.getMessage();
                    } else {
                        code = STATUS_CONNECTION_FAILED;
                        msg = "Connection failed.";
                    }
                } else {
                    try {
                        is = connectable.getInputStream();

                        if (task != null) {
                            task.incTaskProgress();
                        }

                        if (is != null) {
                            fos = new FileOutputStream(path);

                            byte[] buf = new byte[bufferSize];

                            int len, step = 0;

                            while ((len = is.read(buf, 0, bufferSize)) >= 0) {
                                if (task != null) {
                                    // Progress is bumped once bytes since the last bump exceed
                                    // 200, e.g. reads of 150 then 100 bytes reach 250, giving one
                                    // bump and a reset.
                                    if ((step += len) > 200) {
                                        task.incTaskProgress();

                                        step = 0;
                                    }
                                }

                                fos.write(buf, 0, len);
                            }

                            code = STATUS_SUCCESS;
                            msg = "Success.";
                        } else {
                            code = STATUS_CONNECTION_FAILED;
                            msg = "Connection failed.";
                        }
                    } catch (SecurityException e) {
                        code = STATUS_FILE_ACCESS_ERROR;
                        msg = "File security access error. " + path;
                    } catch (FileNotFoundException e) {
                        code = STATUS_FILE_NOT_FOUND_ERROR;
                        msg = "File not found. " + path;
                    } catch (Exception e) {
                        // Other failures leave code at 0 and record only the exception text.
                        msg = "Downloader#get --" + e + ": " + e.getMessage();
                    } finally {
                        if (task != null) {
                            task.incTaskProgress();
                        }

                        // The inner finally closes the file even if closing the input stream
                        // throws; a close failure replaces the message but leaves the code as
                        // already set.
                        try {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } finally {
                                if (fos != null) {
                                    fos.close();
                                }
                            }
                        } catch (Exception e) {
                            msg = "Downloader#get --" + e + ": " + e.getMessage();
                        }
                    }
                }
            }

            if (task != null) {
                task.incTaskProgress();
            }

            // Runs whenever a connectable was given, whether or not the open or copy succeeded.
            connectable.closeConnection();
        }
        return new CodeMessageResponse(code, msg);
    }

    /**
     * write stream to file
     */
    private static CodeMessageResponse writeStream(InputStream is, String path) {
        return writeStream(is, path, null);
    }

    /**
     * write stream to file
     */
    private static CodeMessageResponse writeStream(InputStream is, String path, Task task) {
        // Code stays 0 unless the copy loop reaches end of stream.
        int code = 0;

        String msg = null;

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(path);

            byte[] buf = new byte[bufferSize];

            int len;

            while ((len = is.read(buf, 0, bufferSize)) >= 0) {
                fos.write(buf, 0, len);
            }

            code = STATUS_SUCCESS;
            msg = "Success.";
        } catch (Exception e) {
            msg = "Downloader#get --" + e + ": " + e.getMessage();
        } finally {
            // The file stream is closed before the input stream, and a close error overwrites the
            // message.
            try {
                if (fos != null) {
                    fos.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                msg = "Downloader#get --" + e + ": " + e.getMessage();
            }
        }
        return new CodeMessageResponse(code, msg);
    }

}
