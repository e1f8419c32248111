package com.draratro.util;

import static org.junit.Assert.*;

import com.draratro.system.CodeMessageResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesAndZipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * entries alternate name and content, so its length must be even.
	 */
	private static ByteArrayInputStream zip(String[] entries) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bytes);
		for (int i = 0; i < entries.length; i += 2) {
			zos.putNextEntry(new ZipEntry(entries[i]));
			zos.write(entries[i + 1].getBytes("UTF-8"));
		}
		zos.close();
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void zipIsExtractedAndItsDataDigested() throws Exception {
		File dir = tmp.newFolder("out");
		CodeMessageResponse r = ZipExtractor.unzipFiles(zip(new String[] {"a.txt", "hello", "b.txt", "world"}),
				MessageDigest.getInstance("SHA-1"), dir.getPath(), null);
		assertEquals(1, r.getCode());
		// The message is the hex digest of all entry data in order: "hello" then "world".
		assertEquals(FileDigest.digestString("helloworld", "SHA-1"), r.getMessage());
		assertEquals("hello", read(new File(dir, "a.txt")));
		assertEquals("world", read(new File(dir, "b.txt")));

		// Folder entries and files in folders not made yet are extracted too.
		r = ZipExtractor.unzipFiles(zip(new String[] {"sub/", "", "sub/x.txt", "x", "deep/er/y.txt", "y"}), null, dir.getPath(), null);
		// A null digest is accepted and the code is still 1.
		assertEquals(1, r.getCode());
		assertEquals("x", read(new File(dir, "sub/x.txt")));
		assertEquals("y", read(new File(dir, "deep/er/y.txt")));
	}

	@Test
	public void entryClimbingOutOfTheFolderIsRefused() throws Exception {
		File dir = tmp.newFolder("out");
		CodeMessageResponse r = ZipExtractor.unzipFiles(zip(new String[] {"../evil.txt", "x", "ok.txt", "y"}), null,
				dir.getPath(), null);
		// The refused entry gives -5, writes nothing outside dir, and the entries after it are
		// still extracted.
		assertEquals(-5, r.getCode());
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		assertEquals("y", read(new File(dir, "ok.txt")));
	}

	@Test
	public void filesAreWrittenAppendedAndCopied() throws Exception {
		// The folder s/t does not exist yet; writeToFile makes it.
		String src = new File(tmp.getRoot(), "s/t").getPath(), dst = new File(tmp.getRoot(), "d").getPath();
		assertEquals(1, FileUtility.writeToFile(src, "f", "ab".getBytes(), false).getCode());
		FileUtility.writeToFile(src, "f", "cd".getBytes(), true);
		assertEquals(1, FileUtility.copy(src, "f", dst, "g").getCode());
		assertEquals("abcd", read(new File(dst, "g")));
		// A missing source gives 0, not a negative code.
		assertEquals(0, FileUtility.copy(src, "none", dst, "h").getCode());
		// digestString gives lowercase hex, 40 digits for SHA-1.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", FileDigest.digestString("abc", "SHA-1"));
	}

	@Test
	public void failuresGiveTheirCodesAndTheRestGoesOn() throws Exception {
		File dir = tmp.newFolder("out");
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// A file in the way of an entry's folder: the entry cannot be opened.
		CodeMessageResponse r = ZipExtractor.unzipFiles(zip(new String[] {"ok.txt", "y", "ok.txt/x.txt", "x"}), md, dir.getPath(), null);
		assertEquals(-6, r.getCode());
		// The message ends with the name of the entry that failed.
		assertTrue(r.getMessage().endsWith("ok.txt/x.txt"));
		assertEquals("y", read(new File(dir, "ok.txt")));
		// The entry that could not be written is still digested.
		assertEquals(FileDigest.digestString("yx", "SHA-1"), ValueParser.toHex(md.digest()).toLowerCase());

		// A folder path that is a file gives 0.
		assertEquals(0, FileUtility.writeToFile(new File(dir, "ok.txt").getPath(), "f", new byte[1], false).getCode());
		// readAllBytes gives null on an IOException instead of throwing it.
		assertNull(StreamUtility.readAllBytes(new java.io.InputStream() {
			public int read() throws java.io.IOException { throw new java.io.IOException(); }
		}));
	}
}
