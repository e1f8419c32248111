package com.draratro.network;

/**
 * Base64 decoding over the JDK's decoder.
 */
public final class Base64 {
    /**
     * Decodes a Base64 string.
     * 
     * @param data
     * @return the decoded bytes
     */
    public static byte[] decode(String data) {
        // Invalid Base64 throws IllegalArgumentException and null throws NullPointerException.
        return java.util.Base64.getDecoder().decode(data);
    }
}
