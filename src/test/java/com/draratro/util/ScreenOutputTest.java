package com.draratro.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.havi.ui.HScene;
import org.junit.Before;
import org.junit.Test;

public class ScreenOutputTest {
    private HScene scene = new HScene() {
    };

    @Before
    public void blankScreen() {
        // HScene.screen is static, so each test gets a fresh, fully transparent 1920x1080 screen.
        HScene.screen = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
    }

    /** The number of drawn (not transparent) pixels in the rectangle. */
    private static int ink(int x, int y, int w, int h) {
        int n = 0;
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++)
                if ((HScene.screen.getRGB(i, j) >>> 24) != 0)
                    n++;
        return n;
    }

    @Test
    public void messagePanelShowsAndClearsMessages() {
        MessagePanel panel = new MessagePanel(5, "Dialog", Color.white, scene);
        panel.setLocation(100, 200);
        panel.setWidth(800);
        panel.setHeight(300);
        panel.addMessage("first");
        panel.addMessage("second");
        // the second line has its baseline at 200 + 70
        assertTrue(ink(150, 250, 400, 25) > 0);
        // Nothing is drawn above the panel's top at y 200.
        assertEquals(0, ink(0, 0, 1920, 200));
        panel.clear();
        assertEquals(0, ink(150, 250, 400, 25));
    }

    @Test
    public void screenLoggerPrintsAndClears() {
        ScreenLogger logger = new ScreenLogger(scene);
        logger.log("a logged line");
        assertTrue(ink(50, 0, 400, 30) > 0);
        // One logged line fits within the first 30 pixel rows.
        assertEquals(0, ink(0, 30, 1920, 100));
        logger.clearScreen();
        assertEquals(0, ink(0, 0, 1920, 30));
    }

    @Test
    public void arrayLoggerHandsOneEntryToEachLogger() {
        ArrayLogger all = new ArrayLogger();
        ScreenLogger a = new ScreenLogger(scene), b = new ScreenLogger(scene);
        all.setBufferLogs(true);
        a.setBufferLogs(true);
        b.setBufferLogs(true);
        all.addLogger(a);
        all.addLogger(b);
        // Adding a twice still gives it only one copy of each entry.
        all.addLogger(a);
        all.log("entry");
        assertEquals(1, a.getBufferedLogItemSize());
        // The very same entry object is handed on, not a copy.
        assertSame(all.getBufferedLogItem(0), a.getBufferedLogItem(0));
        assertSame(all.getBufferedLogItem(0), b.getBufferedLogItem(0));
        assertTrue(ink(50, 0, 400, 30) > 0);
    }

    @Test
    public void screenLoggerWipesTheScreenAfterThirtyLines() {
        ScreenLogger logger = new ScreenLogger(scene);
        for (int i = 0; i < 29; i++)
            logger.log("line " + i);
        // With 30 px lines the 29th (index 28) starts at y 28 * 30 = 840.
        assertTrue(ink(50, 840, 400, 30) > 0);
        // The 30th line ends the screen; the 31st wipes it and starts again at the top.
        logger.log(new String[] { "thirtieth", "thirty-first" });
        assertTrue(ink(50, 0, 400, 30) > 0);
        // After the wipe only the top line holds ink.
        assertEquals(0, ink(0, 30, 1920, 1050));
    }

    @Test
    public void messagePanelDrawsOnlyTheNewestLines() {
        MessagePanel panel = new MessagePanel(2, "Dialog", Color.white, scene);
        panel.addMessage("a");
        panel.addMessage("b");
        panel.addMessage("c");
        assertTrue(ink(40, 50, 400, 25) > 0);
        // Room for two lines: "a" is dropped, and b and c stay above y 80.
        assertEquals(0, ink(0, 80, 1920, 1000));
    }
}
