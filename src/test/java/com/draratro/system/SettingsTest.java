package com.draratro.system;

import static org.junit.Assert.*;

import com.draratro.util.FileUtility;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * These are the player properties Settings reads. They are cleared after each test so one test
	 * cannot leak into the next.
	 */
	private static final String[] PROPS = { "bluray.bindingunit.root", "bluray.vfs.root", "bluray.psr.20",
			"bluray.psr.18", "aacs.pmsn", "aacs.device.binding.id", "bluray.disc.id" };

	@Before
	public void player() throws Exception {
		System.setProperty(PROPS[0], new File(tmp.getRoot(), "bu").getPath());
		System.setProperty(PROPS[1], new File(tmp.getRoot(), "vfs").getPath());
		System.setProperty(PROPS[2], "2");
		System.setProperty(PROPS[3], "0x667261");
		System.setProperty(PROPS[4], "00112233445566778899aabbccddeeff");
		System.setProperty(PROPS[5], "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
		reset();
	}

	@After
	public void clear() throws Exception {
		reset();
		for (int i = 0; i < PROPS.length; i++)
			System.clearProperty(PROPS[i]);
	}

	/**
	 * resetSettings is private, so it is called by reflection. This lets every test start from
	 * uninitialised Settings.
	 */
	static void reset() throws Exception {
		Method m = Settings.class.getDeclaredMethod("resetSettings");
		m.setAccessible(true);
		m.invoke(null);
	}

	@Test
	public void initReadsThePlayerAndSettingsSurviveAReset() throws Exception {
		Settings.init("7fff7669", "disc1", true);
		// Region comes from bluray.psr.20 and language from bluray.psr.18.
		assertEquals(2, Settings.getRegionCode());
		assertEquals("fra", Settings.getLanguageCode());
		// The PMSN is returned in upper case. The true forms are 40 hex digits derived from the
		// raw values.
		assertEquals("00112233445566778899AABBCCDDEEFF", Settings.getPMSN());
		assertEquals("FE5BF04A231CA7795AEE7EC2E43B144A2BFC8215", Settings.getPMSN(true));
		assertEquals("74941167D1027EE477B7FE2A784D46F716833B8E", Settings.getDeviceID(true));
		// The settings root is the binding unit root, then the org id, then SPE.
		String root = new File(tmp.getRoot(), "bu" + File.separator + "7fff7669" + File.separator + "SPE").getPath();
		assertEquals(root, Settings.getSettingsRoot());

		Settings.setDownloadSpeed(2.5);
		Settings.setBufferSizeSD(7);
		Settings.setBufferSizeHD(9);
		Settings.saveSettings();
		// A userinfo.xml written into the settings root is picked up as the last user by the next
		// init.
		FileUtility.writeToFile(root, "userinfo.xml",
				"<user_info><last_user>ann</last_user><last_user_email>ann@example.org</last_user_email></user_info>".getBytes(), false);
		// Two rounds check that values survive a reset, and that a save made after reloading keeps
		// them.
		for (int i = 0; i < 2; i++) {
			reset();
			Settings.init("7fff7669", "disc1", true);
			assertEquals(2.5, Settings.getDownloadSpeed(), 0);
			assertEquals(7, Settings.getBufferSizeSD());
			assertEquals(9, Settings.getBufferSizeHD());
			assertEquals("ann", Settings.getUserAccountManager().getLastUser());
			assertEquals("ann@example.org", Settings.getUserAccountManager().getLastUserEmail());
			Settings.saveSettings();
		}
	}

	@Test
	public void registerFallbacksAndDiscFromThePlayer() {
		System.clearProperty("bluray.psr.20");
		System.clearProperty("bluray.psr.18");
		System.setProperty("bluray.disc.id", "8000000000000000251f000000000001");
		Settings.init("7fff7669", null, false);
		// Without psr.20 and psr.18, the region falls back to 1 and the language to "eng".
		assertEquals(1, Settings.getRegionCode());
		assertEquals("eng", Settings.getLanguageCode());
		// With a null disc id, the id comes from bluray.disc.id.
		assertEquals("8000000000000000251f000000000001", Settings.getDiscID());
		assertNull(Settings.getUserAccountManager().getLastUser());
	}

	@Test
	public void initRunsOnceAndFoldersFollowTheIds() {
		Settings.init("7fff7669", "disc1", false);
		// Only the first init takes effect. The second call's ids are ignored.
		Settings.init("other", "disc2", true);
		assertEquals("7fff7669", Settings.getOrgID());
		String s = File.separator, disc = System.getProperty(PROPS[0]) + s + "7fff7669" + s + "disc1" + s;
		// ORG_ID and Disc_Id are replaced by the ids under the binding unit root. The doubled
		// slash collapses, and the result ends with a separator.
		assertEquals(disc + "x" + s, Settings.parseURIDiretory("/ORG_ID//Disc_Id/x"));

		// A new BUMF without its signature removes the stale one; no BUMF removes both.
		File backup = new File(Settings.getBootloaderBUMFBackupPath());
		assertEquals(1, Settings.saveBackupBUMF("mf".getBytes(), "sf".getBytes()).getCode());
		assertTrue(new File(backup, "mani.sf").exists());
		assertEquals(1, Settings.saveBackupBUMF("mf2".getBytes(), null).getCode());
		assertFalse(new File(backup, "mani.sf").exists());
		assertTrue(new File(backup, "mani.mf").exists());
		// With no BUMF the call returns null rather than a response.
		assertNull(Settings.saveBackupBUMF(null, null));
		assertFalse(new File(backup, "mani.mf").exists());
	}
}
