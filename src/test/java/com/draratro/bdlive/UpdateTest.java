package com.draratro.bdlive;

import static org.junit.Assert.*;

import bdlivestub.BDLiveServer;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Settings;
import com.draratro.system.SystemCodeStatus;
import com.draratro.util.FileDigest;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bluray.vfs.VFSManager;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Disc, application and full updates through the manager (update.Bootloader) on the stand-ins. */
public class UpdateTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static final String BU = BDLiveManagerTest.PROPS[0];
	static BDLiveServer server;
	static String disc, bumf, backup;

	@BeforeClass
	public static void start() throws Exception {
		server = new BDLiveServer(new File("stubs/server/data"));
		server.start(0);
		System.setProperty(BU, tmp.newFolder("bu").getPath());
		BDLiveManagerTest.restart(server.getURL());
		// These paths are derived once, after the BU property is set and the manager restarted.
		disc = Settings.parseURIDiretory("org_id/disc_id");
		bumf = Settings.getBootloaderBUMFPath();
		backup = Settings.getBootloaderBUMFBackupPath();
	}

	@AfterClass
	public static void stop() throws Exception {
		BDLiveManager.destroy();
		BDLiveManagerTest.resetSettings();
		server.stop();
		System.clearProperty(BU);
	}

	/** Each test starts from an empty binding unit of the disc. */
	@Before
	public void clear() throws Exception {
		// Reverse order puts children before their parents, so each directory is empty when it is
		// deleted.
		if (new File(disc).exists())
			Files.walk(new File(disc).toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
	}

	static String read(String dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

	@Test
	public void discAndApplicationUpdatesInstallTheirFilesInOneBUMFThatTheVFSIsAskedToTake() throws Exception {
		assertEquals(2, BDLiveManager.checkDiscUpdate().getCode());
		assertEquals(1, BDLiveManager.launchDiscUpdate().getCode());
		assertEquals("Extras pack\n", read(disc, "extras/readme.txt"));
		String mf = read(bumf, "mani.mf");
		assertTrue(mf.contains("<Asset VPFilename=\"BDMV/JAR/00001/menu.txt\" digestAlgorithm=\"SHA-1\"><BUDAFile name=\"7fff7669/disc1/extras/menu.txt\" />"));
		// mani.sf holds the SHA-1 of "7fff7669" + "disc1" followed by the whole mani.mf text.
		assertEquals(FileDigest.digestString("7fff7669disc1" + mf, "SHA-1"), read(bumf, "mani.sf"));
		assertEquals(mf, read(backup, "mani.mf"));
		// The last VFS request is the pair of BUMF paths, with mani.mf before mani.sf.
		assertArrayEquals(new String[] { bumf + File.separator + "mani.mf", bumf + File.separator + "mani.sf" },
				(String[]) VFSManager.requests.get(VFSManager.requests.size() - 1));
		CodeMessageResponse cmr = BDLiveManager.checkDiscUpdate();
		assertEquals(0, cmr.getCode());
		assertEquals("Update is not required.", cmr.getMessage());

		// The application's file joins the disc's in the BUMF.
		assertEquals(3, BDLiveManager.checkApplicationUpdate(1).getCode());
		assertEquals(1, BDLiveManager.launchApplicationUpdate(1).getCode());
		assertEquals("version=2\n", read(disc, "app/version.txt"));
		mf = read(bumf, "mani.mf");
		assertTrue(mf.contains("7fff7669/disc1/app/version.txt") && mf.contains("7fff7669/disc1/extras/readme.txt"));
		assertEquals(0, BDLiveManager.checkApplicationUpdate(1).getCode());
	}

	@Test
	public void theFullUpdateReplacesTheBUMFAndItsAsyncCheckPostsEventSix() throws Exception {
		ArrayBlockingQueue<BDLiveEvent> q = new ArrayBlockingQueue<BDLiveEvent>(1);
		BDLiveManager.checkFullUpdate(q::offer);
		BDLiveEvent e = q.poll(10, TimeUnit.SECONDS);
		assertEquals(BDLiveEvent.NOTIFY_CHECK_FULL_UPDATE, e.getCode());
		assertEquals(1, e.getCodeMessageResponse().getCode());
		// The launch of another kind checks for itself; the cached full check is kept.
		assertEquals(1, BDLiveManager.launchDiscUpdate().getCode());
		assertEquals(1, BDLiveManager.launchFullUpdate().getCode());
		String mf = read(bumf, "mani.mf");
		// The full update's BUMF drops the extras entry, but the extras file stays on disk.
		assertTrue(mf.contains("7fff7669/disc1/app/version.txt") && !mf.contains("extras"));
		assertTrue(new File(disc, "extras/readme.txt").isFile());
	}

	@Test
	public void anUpdateBeyondTheFreeSpaceAndTheServersRefusalsAreAnswered() throws Exception {
		assertEquals(2, BDLiveManager.checkDiscUpdate().getCode());
		String bu = System.getProperty(BU);
		// A BU root that does not exist fails the space check before anything is written; a retry
		// with the real root then succeeds.
		System.setProperty(BU, new File(bu, "missing").getPath());
		try {
			assertSame(SystemCodeStatus.CMR_INSUFFICIENT_MEMORY_STORAGE, BDLiveManager.launchDiscUpdate());
		} finally {
			System.setProperty(BU, bu);
		}
		assertFalse(new File(disc, "extras").exists());
		assertEquals(1, BDLiveManager.launchDiscUpdate().getCode());
		// A session the server no longer knows: its BU data and contents are refused.
		BDLiveManager.getSession().commitHandshakeP2("gone", "salt");
		try {
			assertEquals(-1, BDLiveManager.launchDiscUpdate().getCode());
			assertEquals(-1, BDLiveManager.checkDiscUpdate().getCode());
			assertEquals(-1, BDLiveManager.checkApplicationUpdate(1).getCode());
		} finally {
			BDLiveManagerTest.restart(server.getURL());
		}
	}

	@Test
	public void anApplicationUpdateWithoutAVersionNumberIsRefused() throws Exception {
		assertEquals(3, BDLiveManager.checkApplicationUpdate(2).getCode());
		// Application 2's update has no version number, so launching it fails with this status.
		assertEquals(BDLiveManager.STATUS_APP_UPDATE_INVALID_VERSION, BDLiveManager.launchApplicationUpdate(2).getCode());
		// The cached check of application 1 is not launched for application 2.
		assertEquals(3, BDLiveManager.checkApplicationUpdate(1).getCode());
		assertEquals(BDLiveManager.STATUS_APP_UPDATE_INVALID_VERSION, BDLiveManager.launchApplicationUpdate(2).getCode());
		assertFalse(new File(disc, "app").exists());
	}
}
