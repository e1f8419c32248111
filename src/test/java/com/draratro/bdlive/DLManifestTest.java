package com.draratro.bdlive;

import static org.junit.Assert.*;

import com.draratro.io.FileConnectable;
import com.draratro.qdparser.QDParser;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DLManifestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void manifestFileIsReadThroughTheParser() throws Exception {
        // The manifest covers the edge cases: an empty vpfilename, an empty filename, a file with
        // no zip flag, and a progressivefile with no vpfilename.
        File f = tmp.newFile("dlmanifest.xml");
        Files.write(f.toPath(), ("<manifest><sharing>true</sharing><subdir>sub</subdir><bumf>m.bumf</bumf>"
                + "<file><fileid>F1</fileid><zip>true</zip><folder>dir</folder>"
                + "<filename>a.jar</filename><vpfilename/><filename>b.txt</filename><filename/></file>"
                + "<file><fileid>F2</fileid><filename>c.m2ts</filename><vpfilename>BDMV/STREAM/c.m2ts</vpfilename></file>"
                + "<progressivefile><filename>p1.m2ts</filename><vpfilename>v1</vpfilename></progressivefile>"
                + "<progressivefile><filename>p2.m2ts</filename></progressivefile></manifest>").getBytes("UTF-8"));
        DLManifest m = DLManifest.parseDLManifest(QDParser.parse(new FileConnectable(), f.getAbsolutePath()), true);
        assertTrue(m.isShared);
        assertEquals("sub", m.sub_dir);
        assertEquals("m.bumf", m.bumf);
        // No busf element is present, so busf stays null.
        assertNull(m.busf);
        assertEquals(2, m.getFileSize());
        DLManifestFile f1 = m.getFile(0), f2 = m.getFile(1);
        assertEquals("F1", f1.file_id);
        assertTrue(f1.isZip);
        // F2 has no zip element, so isZip is false.
        assertFalse(f2.isZip);
        assertEquals("dir", f1.folder);
        // F1 lists three filename elements, but the empty one yields no pair.
        assertEquals(2, f1.getFilePairSize());
        // a.jar's vpfilename is empty, yet it still gets a path under BDMV/JAR/00001; b.txt has no
        // vpfilename at all and keeps null.
        assertEquals("BDMV/JAR/00001/a.jar", f1.getFilePair(0).vp_name);
        assertEquals("b.txt", f1.getFilePair(1).file_name);
        assertNull(f1.getFilePair(1).vp_name);
        assertEquals("BDMV/STREAM/c.m2ts", f2.getFilePair(0).vp_name);
        assertEquals(2, m.prog_file.getFilePairSize());
        assertEquals("v1", m.prog_file.getFilePair(0).vp_name);
        assertEquals("p2.m2ts", m.prog_file.getFilePair(1).file_name);
        // A path that does not exist gives a null manifest, not an exception.
        assertNull(DLManifest.parseDLManifest(QDParser.parse(new FileConnectable(), f.getAbsolutePath() + ".none"), true));
    }
}
