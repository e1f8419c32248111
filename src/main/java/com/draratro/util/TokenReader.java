/*
 * Hands out tokens from a fixed text, moving a shared position forward on each nextToken call;
 * both methods are synchronized, so threads take turns.
 */
package com.draratro.util;

public final class TokenReader {
	
	private String text = null;
	private int position = 0;
	
	
	public TokenReader(String contents) {
		this.text = contents;
	}

	public final synchronized boolean hasMoreTokens() {
		if ((text != null) && (position < text.length())) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public final synchronized String nextToken() {
		StringBuffer sbuf = new StringBuffer();
		
		int len = text.length();
		
		while (position < len) {
			char ch = this.text.charAt(this.position);
			// A space ends a token and stays on it, while line breaks and tabs stand alone:
			// "ab\tc" yields "ab", then "\t", then "c".
			if ((ch == '\n') || (ch == '\r') || (ch == '\t')) {
				if (sbuf.length() == 0) {
					sbuf.append(ch);
					position++;
				}
				break;
			}
			
			sbuf.append(ch);
			this.position++;
			if (ch == ' ') {
				break;
			}
		}
		
		return (sbuf.length() > 0 ? sbuf.toString() : null);
	}
	
}
