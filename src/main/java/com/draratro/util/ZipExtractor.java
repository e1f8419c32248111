/*
 * Extracts each entry of a zip stream under a root directory, feeding the entry bytes into a
 * caller's MessageDigest when one is given and bumping a Task's progress counter along the way.
 * The result pairs a status code with a message. On success the message is the lowercase hex
 * digest, or null when no digest is given; otherwise it holds the error text. Entries whose
 * canonical path falls outside the root, or whose file cannot be opened, are not written but are
 * still read through, so the digest covers their data.
 */
package com.draratro.util;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.SystemCodeStatus;
import com.draratro.system.Task;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor implements SystemCodeStatus {
	
	/**
	 * Size in bytes of both the read buffer and the output buffer: 102400.
	 */
	private static int bufferSize = 1024 * 100;
	
	
	
	/**
	 * Same as the four-argument form with no Task, so no progress is reported.
	 */
	private static CodeMessageResponse unzipFiles(InputStream inputStream, MessageDigest md, String extractFilesRootDir) {
		return unzipFiles(inputStream, md, extractFilesRootDir, null);
	}
	
	
	
	/**
	 * md is updated in place and never reset here, so bytes already fed into it count toward the
	 * result.
	 */
	public static CodeMessageResponse unzipFiles(InputStream inputStream, MessageDigest md,
			String extractFilesRootDir, Task task) {
		
		// 1 on success; -5 security error, -6 file not found, -9 other errors.
		int responseCode = STATUS_SUCCESS;
		// Stays null on success when no digest is given; errors from several entries are joined
		// with " >>> ".
		String responseMessage = null;
		String errorMessage = "";
		ZipInputStream zipInputStream = null;
		BufferedOutputStream bufOut = null;
		FileOutputStream fileOutputStream = null;
		
		// Progress is bumped once the bytes read since the last bump exceed 200; for example, a
		// 512-byte read triggers a bump and resets the count to zero.
		int bytesPerProgress = 200;
		
		try {
			if (task != null) {
				task.incTaskProgress();
			}
			
			zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
			
			ZipEntry entry = null;
			while ((entry = zipInputStream.getNextEntry()) != null) {
				
				int bytesSinceProgress = 0;
				byte[] bytes = new byte[bufferSize];
				
				// Cleared when the output file could not be opened.
				boolean outputOpened = true;
				
				try {
					// Keep the extracted file inside the target directory.
					String rootPath = new File(extractFilesRootDir + File.separator).getCanonicalPath();
					// The trailing separator makes the prefix test exact: root /data/out must not
					// accept /data/outside/x, which starts with /data/out but not with /data/out/.
					if (!rootPath.endsWith(File.separator)) {
						rootPath += File.separator;
					}
					// Canonicalizing resolves ".." segments, so a name like ../x lands outside the
					// root and fails the test below.
					String targetPath = new File(extractFilesRootDir + File.separator + entry.getName())
							.getCanonicalPath();
					if (!targetPath.startsWith(rootPath)) {
						throw new SecurityException("Entry outside target directory: " + entry.getName());
					}
					
					// The entry's folders are made first; a folder entry has nothing more to write.
					File target = new File(extractFilesRootDir + File.separator + entry.getName());
					// continue still runs the finally block, which bumps progress and finds no
					// stream to close for this entry.
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					// Creates any missing parent folders, since an archive may list a file before
					// its folder entry or without one.
					target.getParentFile().mkdirs();
					
					// Open the stream for the output file.
					fileOutputStream = new FileOutputStream(target);
					
					// Buffer the writes to the output file.
					bufOut = new BufferedOutputStream(fileOutputStream, bufferSize);
					
					int readBytes = 0;
					
					// read returns -1 at the end of the current entry, not of the whole archive;
					// getNextEntry then moves on.
					while ((readBytes = zipInputStream.read(bytes, 0, bufferSize)) >= 0) {
						if (task != null) {
							if ((bytesSinceProgress += readBytes) > bytesPerProgress) {
								task.incTaskProgress();
								bytesSinceProgress = 0;
							}
						}
						
						if (md != null) {
							// Adding data to the digest.
							
							md.update(bytes, 0, readBytes);
						} // if
						
						// Write data to the output file.
						bufOut.write(bytes, 0, readBytes);
					} // while
					
					if (task != null) {
						task.incTaskProgress();
					}
					
					// Closing here also closes fileOutputStream; the finally block closes both
					// again and clears them for the next entry.
					bufOut.flush();
					bufOut.close();
				} catch (SecurityException fe) {
					// Marks the entry for draining in the finally block, and replaces any earlier
					// error code.
					outputOpened = false;
					responseCode = STATUS_FILE_ACCESS_ERROR;
					responseMessage = (responseMessage != null ? responseMessage + " >>> " : "")
						+ MESSAGE_FILE_ACCESS_ERROR
						+ " " + extractFilesRootDir + File.separator + entry.getName();
				} catch (FileNotFoundException fe) {
					outputOpened = false;
					responseCode = STATUS_FILE_NOT_FOUND_ERROR;
					responseMessage = (responseMessage != null ? responseMessage + " >>> " : "")
						+ MESSAGE_FILE_NOT_FOUND_ERROR
						+ " " + extractFilesRootDir + File.separator + entry.getName();
				} catch (Exception e) {
					// A generic failure replaces the response only while no error is recorded yet,
					// because error codes are not positive, so the first such failure is kept.
					errorMessage = "UnZip#unZipFiles -- e0 -- " + e + ": " + e.getMessage();
					if (responseCode > 0) {
						responseCode = STATUS_EXCEPTION_ERROR;
						responseMessage = errorMessage;
					} // if
				} finally {
					if (task != null) {
						task.incTaskProgress();
					}
					
					// If the output file could not be opened, still read
					// the entry so that the digest covers its data.
					try {
						// Drained bytes go to the digest only, not to disk.
						if (!outputOpened) {
							int readBytes = 0;
							while ((readBytes = zipInputStream.read(bytes, 0, bufferSize)) >= 0) {
								if (md != null) {
									// Adding data to the digest.
									md.update(bytes, 0, readBytes);
								} // if
							} // while
						} // if
						
						if (bufOut != null) {
							bufOut.close();
							bufOut = null;
						} // if
						
						if (fileOutputStream != null) {
							fileOutputStream.close();
							fileOutputStream = null;
						} // if
					} catch (Exception e) {
						errorMessage = "UnZip#unZipFiles -- e1 -- " + e + ": " + e.getMessage();
						if (responseCode > 0) {
							responseCode = STATUS_EXCEPTION_ERROR;
							responseMessage = errorMessage;
						} // if
					}
				} // finally
			}// while
			
			// The digest is returned only when every entry succeeded; calling digest() also resets
			// md.
			if (responseCode > 0) {
				if (md != null) {
					responseMessage = ValueParser.toHex(md.digest()).toLowerCase();
				}
			}
		} catch (Exception e1) {
			// A failure reading the archive itself replaces any earlier entry error and drops the
			// digest.
			responseCode = STATUS_EXCEPTION_ERROR;
			responseMessage = "Unzip#unZipFiles read/extract -- e2 -- " + e1.toString()
				+ ": " + e1.getMessage();
		} finally {
			if (task != null) {
				task.incTaskProgress();
			}
			// Closing the ZipInputStream also closes the caller's inputStream beneath it.
			if (zipInputStream != null)
				try {
					zipInputStream.close();
				} catch (Exception e2) {
				}
		}
		
		return new CodeMessageResponse(responseCode, responseMessage);
	}
	
}
