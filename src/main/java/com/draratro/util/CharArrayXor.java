package com.draratro.util;

/**
 * A utility class for repeated exclusive-or (xor) conjunction on a
 * pair of character arrays. 
 * 
 * 
 */
public final class CharArrayXor { 
	
	public static char[] xor(char[] a, char[] b) {
		// The result is as long as the shorter input; extra characters of the longer array are
		// dropped.
		int len = Math.min(a.length, b.length);
		char[] xoredChars = new char[len];
		for (int i=0; i<len; i++) {
			xoredChars[i] = (char) (a[i] ^ b[i]);
		}
		
		return xoredChars;
	}
	
}
