package com.draratro.util;

import static org.junit.Assert.*;

import com.draratro.io.FileConnectable;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BUMFComposerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void composedManifestIsWrittenAndLoadedBack() throws Exception
    {
        BUMFComposer b = new BUMFComposer("1A", "D15C", "0RG");
        b.addAsset("BDMV/JAR/00001.jar", "a\\b.jar", "SHA-1", false);
        b.addAsset("BDMV/STREAM/1.m2ts", "1.m2ts", "MD5", false);
        b.addProgressiveAsset("BDMV/STREAM/2.m2ts", "p/2.m2ts", false);
        String path = new File(tmp.getRoot(), "x.bumf").getPath();
        assertEquals(1, b.toFile(path).getCode());

        BUMFComposer l = new BUMFComposer("0", "0", "0");
        assertEquals(1, l.load(new FileConnectable(), path, true).getCode());
        assertEquals("1A", l.id);
        assertEquals("D15C", l.disc_id);
        assertEquals("0RG", l.org_id);
        assertEquals(2, l.assets.size());
        StringTriple a = (StringTriple) l.assets.get(0);
        assertEquals("BDMV/JAR/00001.jar", a.first);
        assertEquals("a/b.jar", a.second);
        assertEquals("SHA-1", a.third);
        assertEquals(1, l.progressive_assets.size());
        assertTrue(l.hasAsset("BDMV/STREAM/2.m2ts"));
        assertEquals(b.toString(), l.toString());
        assertEquals(-9, l.load(new FileConnectable(), path + ".none", true).getCode());
    }
}
