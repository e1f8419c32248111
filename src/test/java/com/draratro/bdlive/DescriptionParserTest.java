package com.draratro.bdlive;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class DescriptionParserTest {
    @Test
    public void fieldsSplitOnUnescapedBars() {
        // A backslash escapes a bar or a backslash, and a trailing bar adds no empty field.
        assertEquals(Arrays.asList("a|b", "c", "", "d\\"), DescriptionParser.parse("a\\|b|c||d\\\\|"));
        assertTrue(DescriptionParser.parse(null).isEmpty());
    }
}
