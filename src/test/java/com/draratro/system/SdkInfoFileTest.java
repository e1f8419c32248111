package com.draratro.system;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SdkInfoFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedValuesAreReadBack() {
        String dir = new File(tmp.getRoot(), "new/dir").getPath();
        // Saving creates the missing "new/dir" directories.
        SdkInfoFile info = new SdkInfoFile(dir, "sdkinfo.xml");
        info.setSdMinChunks(3);
        info.setHdMinChunks(5);
        info.setDlSpeed(1.5);
        assertTrue(info.save());
        SdkInfoFile read = SdkInfoFile.fromFile(dir, "sdkinfo.xml");
        assertEquals(3, read.getSdMinChunks());
        assertEquals(5, read.getHdMinChunks());
        assertEquals(1.5, read.getDlSpeed(), 0);
        // A missing file gives null.
        assertNull(SdkInfoFile.fromFile(dir, "none.xml"));
    }

    @Test
    public void missingSpeedGivesMinusOneAndOtherVersionsLoadNothing() throws Exception {
        Files.write(tmp.newFile("v1.xml").toPath(), "<sdk_info><version>1</version></sdk_info>".getBytes());
        // A version 1 file without dl_speed reads the speed as -1.
        assertEquals(-1.0, SdkInfoFile.fromFile(tmp.getRoot().getPath(), "v1.xml").getDlSpeed(), 0);
        Files.write(tmp.newFile("v2.xml").toPath(),
                "<sdk_info><version>2</version><streaming><sd><minchunks>4</minchunks></sd></streaming></sdk_info>".getBytes());
        // A version 2 file loads nothing, so the SD chunk count stays 0.
        assertEquals(0, SdkInfoFile.fromFile(tmp.getRoot().getPath(), "v2.xml").getSdMinChunks());
    }

    @Test
    public void topLevelValuesLoadAndAnUnreadableFileGivesDefaults() throws Exception {
        String dir = tmp.getRoot().getPath();
        Files.write(tmp.newFile("bare.xml").toPath(),
                "<x><version>1</version><streaming/><hd><minchunks>6</minchunks></hd><dl_speed>2.5</dl_speed></x>".getBytes());
        // Values are found even at the top level, outside streaming, and under any root name.
        SdkInfoFile bare = SdkInfoFile.fromFile(dir, "bare.xml");
        assertEquals(6, bare.getHdMinChunks());
        assertEquals(2.5, bare.getDlSpeed(), 0);
        Files.write(tmp.newFile("bad.xml").toPath(), "not xml".getBytes());
        // An unparsable file still gives an object holding defaults, unlike a missing file, which
        // gives null.
        assertEquals(0, SdkInfoFile.fromFile(dir, "bad.xml").getSdMinChunks());
    }
}
