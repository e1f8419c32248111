package com.draratro.system;

import static org.junit.Assert.*;

import com.draratro.io.FileConnectable;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActivityLogConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each config is written to its own file in the temporary folder.
	 */
	private ActivityLogConfig read(String xml) throws Exception {
		File f = File.createTempFile("actlog", ".xml", tmp.getRoot());
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		return new ActivityLogConfig(new FileConnectable(), f.getAbsolutePath());
	}

	@Test
	public void enableFlagAndUrlAreRead() throws Exception {
		ActivityLogConfig c = read("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><activitylog version=\"1\">"
				+ "<enable>true</enable><url>http://127.0.0.1:1/log</url></activitylog></config>");
		assertEquals(1, c.getVersion());
		assertTrue(c.isEnabled());
		assertEquals("http://127.0.0.1:1/log", c.getUrl());
	}

	@Test
	public void missingVersionOrFileLeavesDefaults() throws Exception {
		// There is no version attribute and no config wrapper. So enable and url are not taken
		// either, and all three keep their defaults.
		ActivityLogConfig c = read("<activitylog><enable>true</enable><url>u</url></activitylog>");
		assertEquals(-1, c.getVersion());
		assertFalse(c.isEnabled());
		assertNull(c.getUrl());
		// A missing file also leaves the version at -1.
		assertEquals(-1, new ActivityLogConfig(new FileConnectable(), tmp.getRoot() + "/none.xml").getVersion());
	}
}
