package com.draratro.media;

/**
 * Text cipher of the key assembler. The key strings stay hidden: this library has no decoder for
 * them, so transform decodes nothing.
 */
public final class TextCipher
{
	/**
	 * @throws UnsupportedOperationException always
	 */
	public static String transform(char[] text, char[] key)
	{
		// Every call ends here, so a caller must catch the exception.
		throw new UnsupportedOperationException("The key strings are not decoded.");
	}
}
