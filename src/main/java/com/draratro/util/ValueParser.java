package com.draratro.util;

import java.util.StringTokenizer;

public final class ValueParser {
	
	private static long nanosPerSecond = (long) 1e9;
	private static long nanosPerMillisecond = (long) 1e6;
	private static double dropFrameRate = 29.970000000000000;
	
	
	
	public static boolean parseYesNo(String value, boolean valueDefault) {
		boolean parsedValue = valueDefault;
		
		try {
			if (value != null) {
				// A value that is neither yes/y nor no/n keeps the default.
				if (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("y")) {
					parsedValue = true;
				} else if (value.equalsIgnoreCase("no") || value.equalsIgnoreCase("n")) {
					parsedValue = false;
				}
			} // valued not null
		} catch (Exception ee) {}
		
		return parsedValue;
	}
	
	
	
	public static boolean parseTrueFalse(String value, boolean valueDefault) {
		boolean parsedValue = valueDefault;
		
		try {
			if (value != null) {
				// Any non-null value other than "true" or "t" gives false; the default is used
				// only for null.
				parsedValue = "true".equalsIgnoreCase(value) || "t".equalsIgnoreCase(value); 
			} // value not null
		} catch (Exception ee) {}
		
		return parsedValue;
	}
	
	
	
	private static byte parseByte(String value, byte valueDefault) {
		byte parsedValue = valueDefault;
		
		try {
			if (value != null) {
				parsedValue = Byte.parseByte(value);
			} // value not null
		} catch (Exception ee) {}
		
		return parsedValue;
	}
	
	
	
	private static short parseShort(String value, short valueDefault) {
		short parsedValue = valueDefault;
		
		try {
			if (value != null) {
				parsedValue = Short.parseShort(value);
			} // value not null
		} catch (Exception ee) {}
		
		return parsedValue;
	}
	
	
	
	public static int parseInt(String value, int valueDefault) {
		int parsedValue = valueDefault;
		
		try {
			if (value != null) {
				parsedValue = Integer.parseInt(value);
			} // value not null
		} catch (Exception ee) {}
		return parsedValue;
	}
	
	
	
	private static float parseFloat(String value, float valueDefault) {
		float parsedValue = valueDefault;
		
		try {
			if (value != null) {
				parsedValue = Float.parseFloat(value);
			} // value not null
		} catch (Exception ee) {}
		
		return parsedValue;
	}
	
	
	
	public static long parseLong(String value, long valueDefault) {
		long parsedValue = valueDefault;
		
		try {
			if (value != null) {
				parsedValue = Long.parseLong(value);
			} // value not null
		} catch (Exception ee) {}
		return parsedValue;
	}
	
	
	
	public static double parseDouble(String value, double valueDefault) {
		double parsedValue = valueDefault;
		
		try {
			if (value != null) {
				parsedValue = Double.parseDouble(value);
			} // value not null
		} catch (Exception ee) {}
		return parsedValue;
	}
	
	
	
	public static String padNumber(int number, int digits) {
		StringBuffer buf = new StringBuffer(Integer.toString(number));
		
		// Numbers already this wide or wider are returned unchanged, e.g. padNumber(7, 3) gives
		// "007" and padNumber(1234, 3) gives "1234".
		int pad = digits - buf.length();
		if (pad > 0) {
			while (pad-- > 0) {
				buf.insert(0, "0");
			}
		} // if
		return buf.toString();
	}
	
	
	
	public static String toHex(byte[] bytes) {
		char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		StringBuffer buf = new StringBuffer();
		
		for (int i=0; i<bytes.length; i++) {
			// The mask drops the sign bits that >> spreads into negative bytes, e.g. byte -1 gives
			// "FF".
			buf.append(hexDigits[(bytes[i] >> 4) & 0x0f]);
			buf.append(hexDigits[bytes[i] & 0x0f]);
		} // for
		
		return buf.toString();
	}
	
	
	
	private static byte[] hexToBytes(String hex) {
		int len = hex.length();
		// An odd-length string gets one extra byte, e.g. "ABC" gives 2 bytes.
		byte[] bytes = new byte[len - (len >> 1)];
		
		String hexStr = hex.toUpperCase();
		
		// Pairs are read from the right, so an odd leading digit gets an implied '0' high nibble:
		// "ABC" gives 0x0A, 0xBC.
		int i = len - 1;
		int j = bytes.length;
		char ch = 0;
		char ch1 = 0;
		char ch2 = 0;
		
		while (i >= 0) {
			ch1 = hexStr.charAt(i--);
			ch2 = '0';
			if (i >= 0) {
				ch2 = hexStr.charAt(i--);
			} // if
			
			if ((ch1 >= '0') && (ch1 <= '9')) {
				ch1 -= '0';
			} else {
				ch1 -= 'A';
				ch1 += 10;
			} // if-else
			
			if ((ch2 >= '0') && (ch2 <= '9')) {
				ch2 -= '0';
			} else {
				ch2 -= 'A';
				ch2 += 10;
			} // if-else
			
			ch = (char) ((ch2 << 4) | ch1);
			bytes[--j] = (byte) ch;
		} // while
		
		return bytes;
	}
	
	
	
	/**
	 * Each elements of time code string (e.g. 03:23:42:16) is tokenized and
	 * separated with ":" by a StringTokenizer(). And the separated elements
	 * are broken down as follow:
	 * 
	 *   03        :   23       :   42     :   16   <<-- e.g. SMPTE time code
	 *   hours     :   minutes  :  seconds :  frames (Of course!)
	 *   [3] * 3600s   [2] * 60s  [1] * 1s   [0] * (1 / fps)
	 *   [3] * 3600s   [2] * 60s  [1] * 1s   [0] * (1 / 29.97) << NTSC-M framerate
	 * 
	 * @param smpteTime 
	 * @param frameRate - param 'double' is used as fps in identifying framerate
	 * @return nanos
	 */
	public static long smpteToNanos(String smpteTime, double frameRate) {
		long nanos = 0;
		long tokenValue = 0;
		long resolutionFactor = 0;
		
		StringTokenizer tokens = new StringTokenizer(smpteTime, ":");
		// i counts down from the number of fields minus 1, so the rightmost field is always frames
		// and fewer fields shift meaning, e.g. "42:16" is seconds and frames.
		for (int i = tokens.countTokens() - 1; i >= 0; i--) {
			// A non-numeric field throws NumberFormatException to the caller; there is no default
			// here.
			tokenValue = Long.parseLong(tokens.nextToken().trim());
			switch (i) {
			  case 3:
			    // Get as hours in the example call.
				resolutionFactor = 60 * 60 * nanosPerSecond; // 60 min * 60 sec * nanos per sec
				break;
			  case 2:
				// Get as minutes in the example call.
				resolutionFactor = 60 * nanosPerSecond; // 60 sec * nanos per sec
				break;
			  case 1:
				// Get as seconds in the example call.
				resolutionFactor = nanosPerSecond; // 1 sec * nanos per sec
				break;
			  case 0: // number of frames -- floating point number of seconds
				// Exact double equality: only 29.97 written as such triggers the drop-frame
				// stretch, and it applies to the hours, minutes and seconds already summed before
				// frames.
				if (frameRate == dropFrameRate) {
					// Stretch the time counted so far to the drop frame rate.
					nanos = (long) (nanos * 30.00 / frameRate);
				} // if drop frame rate
				
				resolutionFactor = 1;
				// E.g. 16 frames at 25 fps gives 0.64 s, so 640000000 nanos.
				tokenValue = (long) ((tokenValue / frameRate) * nanosPerSecond);
				break;
			  default:
				// Further leading elements are added as they are.
				resolutionFactor = 1;
				break;
			} // switch
			
			nanos += tokenValue * resolutionFactor;
		} // for
		
		return nanos;
	}
	
	
	
	public static int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
		// Big-endian: b1 is the most significant byte; masking stops sign extension of each byte.
		return ((b1 & 0xff) << 24) | ((b2 & 0xff) << 16) | ((b3 & 0xff) << 8) | (b4 & 0xff);
	}
	
	
	
	private static short bytesToShort(byte b1, byte b2) {
		return (short) (((b1 & 0xff) << 8) | (b2 & 0xff));
	}
	
	
	
	private static char bytesToChar(byte b1, byte b2) {
		return (char) (((b1 & 0xff) << 8) | (b2 & 0xff));
	}

	
	
}
