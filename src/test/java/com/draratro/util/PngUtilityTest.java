package com.draratro.util;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PngUtilityTest
{
    @Test
    public void headerOfAPngStreamIsReadAndOtherDataRefused() throws Exception
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A TYPE_BYTE_BINARY image is written with one bit per pixel, so bitDepth() must give 1.
        ImageIO.write(new BufferedImage(300, 70, BufferedImage.TYPE_BYTE_BINARY), "png", png);
        PngUtility p = new PngUtility(new ByteArrayInputStream(png.toByteArray()));
        assertTrue(p.isPNG());
        assertEquals(300, p.width());
        assertEquals(70, p.height());
        assertEquals(1, p.bitDepth());
        PngUtility gif = new PngUtility(new ByteArrayInputStream("GIF89a not a png".getBytes()));
        assertFalse(gif.isPNG());
        // Data that is not a PNG leaves the sizes at 0.
        assertEquals(0, gif.width());
    }
}
