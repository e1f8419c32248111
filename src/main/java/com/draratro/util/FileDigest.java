/*
 * Computes lowercase hex message digests of a string or of a file's contents, with
 * ValueParser.toHex turning the digest bytes into text. The string form takes any algorithm name
 * MessageDigest supports, while the file form streams the file through SHA-1.
 */
package com.draratro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileDigest {
	
	/**
	 * Chunk size for file reads: 102400 bytes.
	 */
	private static int bufferSize = 1024 * 100;
	private static String defaultAlgorithm = "SHA-1";
	
	
	
	/**
	 * getBytes uses the platform default charset, so non-ASCII text can digest differently across
	 * hosts.
	 */
	public static String digestString(String in, String algorithm) throws NoSuchAlgorithmException {
		// Generate a message digest.
		MessageDigest md = MessageDigest.getInstance(algorithm);
		md.reset();
		md.update(in.getBytes());
		return ValueParser.toHex(md.digest()).toLowerCase();
	}
	
	
	
	/**
	 * Returns null for a missing path or a directory, and returns the initial empty string if
	 * reading fails.
	 */
	private static String digestFile(String fileName) throws NoSuchAlgorithmException {
		FileInputStream inStr = null;
		String digest = "";
		
		try {
			File file = new File(fileName);
			if (file.exists() && !file.isDirectory()) {
				inStr = new FileInputStream(file);
				byte[] bytes = new byte[bufferSize];
				int bytesRead = 0;
				
				// Generate a message digest.
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.reset();
				
				while ((bytesRead = inStr.read(bytes, 0, bufferSize)) != -1) {
					md.update(bytes, 0, bytesRead);
				} // while
				
				bytes = md.digest();
				digest = ValueParser.toHex(bytes).toLowerCase();
			} else {
				// Missing file or a directory.
				return null;
			} // if-else
		} catch (FileNotFoundException e) {
		} catch (IOException ioe) {
		} finally {
			if (inStr != null) {
				try {
					inStr.close();
				} catch (IOException ioe) { 
				}
			} // inStr
		} // finally
		return digest; 
	}
	
	
	
}
