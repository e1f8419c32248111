package com.draratro.util;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TextAndValuesTest {
	private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
			.getFontMetrics(new Font(Font.MONOSPACED, Font.PLAIN, 12));

	@Test
	public void linesWrapAtTheWidth() {
		// The width fits "aaa bbb " exactly, so the trailing space stays on the first line.
		int width = METRICS.stringWidth("aaa bbb ");
		assertArrayEquals(new String[] {"aaa bbb ", "ccc"}, TextUtility.getLines("aaa bbb ccc", METRICS, width, true));
		assertArrayEquals(new String[] {"ab", "cd"}, TextUtility.getLines("ab\ncd", METRICS, width, true));
		// A word wider than the width is cut at the width.
		assertArrayEquals(new String[] {"abcd", "efgh", "ij"},
				TextUtility.getLines("abcdefghij", METRICS, METRICS.stringWidth("abcd"), true));
		// With false there is no wrapping; only the newline splits, even at width 1.
		assertArrayEquals(new String[] {"aaa bbb ccc", "d"}, TextUtility.getLines("aaa bbb ccc\nd", METRICS, 1, false));
		assertNull(TextUtility.getLines(null, METRICS, width, false));
	}

	@Test
	public void tokensKeepTheirSpaceAndControlCharsStandAlone() {
		TokenReader tr = new TokenReader("ab cd\tx");
		// A token keeps the space after it; the tab comes back as a token of its own.
		assertEquals("ab ", tr.nextToken());
		assertEquals("cd", tr.nextToken());
		assertEquals("\t", tr.nextToken());
		assertEquals("x", tr.nextToken());
		assertFalse(tr.hasMoreTokens());
	}

	@Test
	public void valuesParseWithDefaults() {
		assertTrue(ValueParser.parseYesNo("Y", false));
		assertFalse(ValueParser.parseYesNo("no", true));
		assertTrue(ValueParser.parseYesNo("maybe", true));
		assertEquals(12, ValueParser.parseInt("12", 0));
		assertEquals(7, ValueParser.parseInt("x", 7));
		assertEquals(-1L, ValueParser.parseLong(null, -1L));
		assertEquals("FF0A", ValueParser.toHex(new byte[] {-1, 10}));
		// 3723 s plus 12/25 s gives 3723.48 s, or 3723480000000 ns.
		assertEquals(3723480000000L, ValueParser.smpteToNanos("01:02:03:12", 25));
		// A second counts as 30 frames: 300 / 29.97 s gives 10010010010 ns.
		assertEquals(10010010010L, ValueParser.smpteToNanos("00:00:10:00", 29.97));
		assertEquals("eng", LanguageCodes.fromCharCodes(('e' << 16) | ('n' << 8) | 'g'));
	}

	@Test
	public void valueRules() {
		// Fewer fields shift meaning: the last is always frames.
		assertEquals(42640000000L, ValueParser.smpteToNanos("42:16", 25));
		assertFalse(ValueParser.parseTrueFalse("yes", true));
		assertTrue(ValueParser.parseTrueFalse(null, true));
		assertEquals("007", ValueParser.padNumber(7, 3));
		// A number longer than the width is not cut.
		assertEquals("1234", ValueParser.padNumber(1234, 3));
		// The first byte becomes the highest.
		assertEquals(0x89504e47, ValueParser.bytesToInt((byte) 0x89, (byte) 'P', (byte) 'N', (byte) 'G'));
		TokenReader tr = new TokenReader("a\r\n");
		assertEquals("a", tr.nextToken());
		assertEquals("\r", tr.nextToken());
		assertEquals("\n", tr.nextToken());
		assertNull(tr.nextToken());
	}
}
