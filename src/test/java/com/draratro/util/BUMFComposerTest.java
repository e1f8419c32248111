package com.draratro.util;

import static org.junit.Assert.*;

import com.draratro.io.FileConnectable;
import com.draratro.system.SystemCodeStatus;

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
        // The backslash comes back as a slash after the round trip.
        b.addAsset("BDMV/JAR/00001.jar", "a\\b.jar", "SHA-1", false);
        b.addAsset("BDMV/STREAM/1.m2ts", "1.m2ts", "MD5", false);
        b.addProgressiveAsset("BDMV/STREAM/2.m2ts", "p/2.m2ts", false);
        String path = new File(tmp.getRoot(), "x.bumf").getPath();
        // 1 is the success code, for writing and for loading alike.
        assertEquals(1, b.toFile(path).getCode());

        BUMFComposer l = new BUMFComposer("0", "0", "0");
        assertEquals(1, l.load(new FileConnectable(), path, true).getCode());
        assertEquals("1A", l.id);
        assertEquals("D15C", l.disc_id);
        assertEquals("0RG", l.org_id);
        // Progressive assets are kept in their own list, apart from these two.
        assertEquals(2, l.assets.size());
        StringTriple a = (StringTriple) l.assets.get(0);
        assertEquals("BDMV/JAR/00001.jar", a.first);
        assertEquals("a/b.jar", a.second);
        assertEquals("SHA-1", a.third);
        assertEquals(1, l.progressive_assets.size());
        assertTrue(l.hasAsset("BDMV/STREAM/2.m2ts"));
        assertEquals(b.toString(), l.toString());
        // A file that does not exist gives -9.
        assertEquals(-9, l.load(new FileConnectable(), path + ".none", true).getCode());
    }

    @Test
    public void laterEntriesReplaceEarlierOnesAndAWrappedManifestLoads() throws Exception
    {
        BUMFComposer b = new BUMFComposer("1", "2", "3");
        b.addAsset("v/a", "x", "SHA-1", false);
        b.addAsset("v/a", "y", "MD5", false);
        b.addProgressiveAsset("v/p", "p", false);
        // The second entry for v/a replaced the first rather than being added.
        assertEquals(1, b.assets.size());
        assertEquals("y", ((StringTriple) b.assets.get(0)).second);
        assertTrue(b.removeAsset("v/p"));
        // A name already removed gives false.
        assertFalse(b.removeAsset("v/p"));
        assertEquals(0, b.progressive_assets.size());
        // A name changing kind leaves the other list.
        b.addProgressiveAsset("v/a", "p", false);
        assertEquals(0, b.assets.size());
        b.addAsset("v/a", "y", "MD5", false);
        assertEquals(0, b.progressive_assets.size());

        // The update's form: no descendant search, the manifest one level down.
        String xml = b.toString(), dir = tmp.getRoot().getPath();
        // Drops the XML declaration so the manifest can sit inside <doc>.
        FileUtility.writeToFile(dir, "w.xml", ("<doc>" + xml.substring(xml.indexOf("?>") + 2) + "</doc>").getBytes(), false);
        BUMFComposer l = new BUMFComposer("0", "0", "0");
        assertEquals(1, l.load(new FileConnectable(), dir + "/w.xml", false).getCode());
        assertEquals("1", l.id);
        assertTrue(l.hasAsset("v/a"));
        FileUtility.writeToFile(dir, "e.xml", "<doc><bumf:manifest ID=\"0x9\"/></doc>".getBytes(), false);
        // A bare manifest element gives STATUS_POOR_RESPONSE_ERROR, yet id is already set from it,
        // its 0x prefix dropped.
        assertEquals(SystemCodeStatus.STATUS_POOR_RESPONSE_ERROR, l.load(new FileConnectable(), dir + "/e.xml", false).getCode());
        assertEquals("9", l.id);
    }
}
