package com.draratro.bdlive;

import static org.junit.Assert.*;

import bdlivestub.BDLiveServer;
import com.draratro.network.HTTPConnectable;
import com.draratro.system.CMRImageData;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.SdkInfoFile;
import com.draratro.system.Settings;
import com.draratro.system.SystemCodeStatus;
import com.draratro.util.FileDigest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The manager as a disc application calls it, on the player and server stand-ins; one instance shared by the class. */
public class BDLiveManagerTest {
	/**
	 * One folder for the whole class, deleted after the last test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static final String ORG = "7fff7669", DISC = "disc1";
	/**
	 * Set in start and cleared in stop, so the manager reads them from init on.
	 */
	static final String[] PROPS = { "bluray.bindingunit.root", "bluray.vfs.root", "aacs.pmsn", "bdlive.openapp.url" };
	static final File FILES = new File("stubs/server/data/files");
	static BDLiveServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new BDLiveServer(new File("stubs/server/data"));
		// Port 0 picks a free port.
		server.start(0);
		System.setProperty(PROPS[0], tmp.newFolder("bu").getPath());
		System.setProperty(PROPS[1], tmp.newFolder("vfs").getPath());
		System.setProperty(PROPS[2], "00112233445566778899aabbccddeeff");
		System.setProperty(PROPS[3], server.getOpenAppURL());
		// Written before init so the manager starts with activity logging enabled.
		actlog(true);
		restart(server.getURL());
	}

	@AfterClass
	public static void stop() throws Exception {
		// Destroy first: it writes the settings file, which must happen before the settings are
		// reset.
		BDLiveManager.destroy();
		resetSettings();
		server.stop();
		for (int i = 0; i < PROPS.length; i++)
			System.clearProperty(PROPS[i]);
	}

	static void resetSettings() throws Exception {
		// Reached by reflection because the method is private.
		Method m = Settings.class.getDeclaredMethod("resetSettings");
		m.setAccessible(true);
		m.invoke(null);
		// The open-app token outlives the instance; a token of another server must not be reused.
		Field f = BDLiveManager.class.getDeclaredField("openAppToken");
		f.setAccessible(true);
		f.set(null, null);
	}

	static void restart(String url) throws Exception {
		BDLiveManager.destroy();
		resetSettings();
		assertTrue(BDLiveManager.init(url, ORG, DISC, "vol1"));
	}

	static void actlog(boolean enabled) throws Exception {
		// The manager reads the log settings from actlog.xml under BDMV/JAR/00001 of the VFS root.
		File dir = new File(System.getProperty(PROPS[1]), "BDMV/JAR/00001");
		dir.mkdirs();
		Files.write(new File(dir, "actlog.xml").toPath(), ("<activitylog version=\"1\"><enable>" + enabled
				+ "</enable><url>" + server.getLogURL() + "</url></activitylog>").getBytes("UTF-8"));
	}

	/** The event of an async call; a listener that is also registered gets it once. */
	static BDLiveEvent event(boolean deck) throws Exception {
		// Room for two, so a second delivery is kept and caught by the isEmpty check instead of
		// being dropped.
		final ArrayBlockingQueue<BDLiveEvent> q = new ArrayBlockingQueue<BDLiveEvent>(2);
		// The same listener is registered and passed to the call, to show it is told only once.
		BDLiveListener l = q::offer;
		BDLiveManager.addListener(l);
		if (deck)
			BDLiveManager.retrieveMMPreviewDeck(l);
		else
			BDLiveManager.checkBDLiveAvailable(l);
		BDLiveEvent e = q.poll(10, TimeUnit.SECONDS);
		// Leaves time for a late second delivery before checking that none came.
		Thread.sleep(200);
		BDLiveManager.removeListener(l);
		assertTrue(q.isEmpty());
		return e;
	}

	/** Restarts the manager on a server stand-in holding these catalog contents; stop it and restart after. */
	static BDLiveServer other(String contents) throws Exception {
		File data = tmp.newFolder();
		Files.write(new File(data, "catalog.xml").toPath(), ("<catalog saltid=\"3\">" + contents + "</catalog>").getBytes());
		BDLiveServer other = new BDLiveServer(data);
		other.start(0);
		// The manager now talks to this server; the caller stops it and restarts on the shared
		// one.
		restart(other.getURL());
		return other;
	}

	/** The first post the log server got whose field has this value, waiting up to 5 s. */
	static Map<String, String> logged(String field, String value) throws Exception {
		// 100 tries 50 ms apart make the 5 s wait.
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			for (Map<String, String> m : server.getLogEntries())
				if (value.equals(m.get(field)))
					return m;
		return null;
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;)
			out.write(b);
		return out.toByteArray();
	}

	static byte[] file(String name) throws Exception {
		return Files.readAllBytes(new File(FILES, name).toPath());
	}

	@Test
	public void aDeckRefusedByAServerThatForgotTheSessionIsAFailure() throws Exception {
		// Two servers on the same data: the second takes the first's port, so the URL stays the
		// same but the session is unknown to it.
		BDLiveServer first = new BDLiveServer(new File("stubs/server/data")), second = new BDLiveServer(new File("stubs/server/data"));
		int port = first.start(0);
		restart(first.getURL());
		try {
			assertEquals(1, BDLiveManager.checkBDLiveAvailable().getCode());
			first.stop();
			second.start(port);
			BDLDeckData deck = BDLiveManager.retrieveMMPreviewDeck();
			assertEquals(-1, deck.getResponse().getCode());
			assertEquals("Unknown session", deck.getResponse().getMessage());
			// A failed fetch leaves no deck cached.
			assertNull(BDLiveManager.getMMPreviewDeck());
		} finally {
			second.stop();
			restart(server.getURL());
		}
	}

	@Test
	public void initOnceAnswersOtherValuesFalseAndDestroySavesTheSettings() throws Exception {
		assertTrue(BDLiveManager.hasInitialized());
		// The same values answer true again; other values answer false while initialized.
		assertTrue(BDLiveManager.init(server.getURL(), ORG, DISC, "vol1"));
		assertFalse(BDLiveManager.init("http://127.0.0.1:1/other", ORG, DISC, "vol1"));
		assertFalse(BDLiveManager.init(server.getURL(), ORG, "disc2", "vol1"));
		assertTrue(BDLiveManager.getModuleVersion().matches("0\\.9\\.20 - \\d+\\.\\d+\\.\\d+"));

		// Set before destroy and read back from sdkinfo.xml, to show that destroy saved it.
		Settings.setBufferSizeSD(7);
		BDLiveManager.destroy();
		assertFalse(BDLiveManager.hasInitialized());
		assertEquals("0.9.20 - X.X.X", BDLiveManager.getModuleVersion());
		assertEquals(7, SdkInfoFile.fromFile(Settings.getSettingsRoot(), "sdkinfo.xml").getSdMinChunks());
		assertSame(BDLiveManager.CMR_BDLIVE_MANAGER_NOT_INITIALIZED, BDLiveManager.retrieveMMPreviewDeck().getResponse());
		restart(server.getURL());
	}

	@Test
	public void handshakeRunsOnceAndItsAsyncFormDeliversEventZero() throws Exception {
		assertTrue(BDLiveManager.checkBDLiveAvailable().getCode() > 0);
		String session = BDLiveManager.getSession().getSessionId();
		// The handshake is not repeated; the shared success response comes back.
		assertSame(SystemCodeStatus.CMR_SUCCESS, BDLiveManager.checkBDLiveAvailable());
		BDLiveEvent e = event(false);
		assertEquals(BDLiveEvent.NOTIFY_CHECK_BDLIVE_AVAILABLE, e.getCode());
		assertTrue(e.getValueInt() > 0);
		// The asynchronous check keeps the session made by the first handshake.
		assertEquals(session, BDLiveManager.getSession().getSessionId());
	}

	@Test
	public void mmPreviewDeckResolvesItsBDLinkIsCachedAndComesAsEventThree() throws Exception {
		BDLDeckData data = BDLiveManager.retrieveMMPreviewDeck();
		assertTrue(data.getResponse().getCode() > 0);
		BDLDeck deck = data.getBDLDeck();
		assertEquals(3, deck.getTotalSize());
		assertEquals("mmp-link", deck.getBDLCard(2).getContentID());
		assertEquals("Companion app linked", deck.getBDLCard(2).getButtonText());
		assertSame(deck, BDLiveManager.getMMPreviewDeck());
		BDLiveEvent e = event(true);
		assertEquals(BDLiveEvent.NOTIFY_GET_MMPREVIEW_DECK, e.getCode());
		assertSame(deck, ((BDLDeckData) e.getValue()).getBDLDeck());
	}

	@Test
	public void portalTreeIsFilledWithAnExitCardAndAWrongRootIsRefused() throws Exception {
		BDLDeck portal = BDLiveManager.retrievePortalDeck().getBDLDeck();
		assertSame(portal, BDLiveManager.getPortalDeck());
		assertEquals(4, portal.parseDescription());
		assertEquals("portal-trailer", ((BDLDeck) portal.getBDLCard(0)).getBDLCard(0).getContentID());
		assertEquals(3, ((BDLDeck) portal.getBDLCard(1)).parseDescription());
		assertEquals(30, portal.getBDLCard(3).getContentType());

		// A root whose content type is not the portal type is refused with -12.
		BDLiveServer other = other("<content request_type=\"50\" cid=\"root\" content_type=\"6\"/>");
		try {
			assertEquals(-12, BDLiveManager.retrievePortalDeck().getResponse().getCode());
		} finally {
			other.stop();
			restart(server.getURL());
		}
	}

	@Test
	public void browserAndPortalCardsWriteTheirFilesAndOtherActionsAreRefused() throws Exception {
		BDLDeck extras = (BDLDeck) BDLiveManager.retrievePortalDeck().getBDLDeck().getBDLCard(1);
		BDLCard site = extras.getBDLCard(1), home = extras.getBDLCard(2);
		assertTrue(BDLiveManager.actionBrowser(site, 3).getCode() > 0);
		String config = new String(Files.readAllBytes(new File(Settings.getBrowserFilePath()).toPath()));
		// The URL runs through the open-app address with a hex token, and the title is the number
		// passed in.
		assertTrue(config, config.matches("url=\\Q" + BDLiveManager.OPEN_APP_URL + "/\\E[0-9a-f]+/http://127\\.0\\.0\\.1/disc1\ntitle=3\n"));
		assertTrue(BDLiveManager.actionPortal(home).getCode() > 0);
		assertEquals("urn:bdlive:portal:home", new String(Files.readAllBytes(new File(Settings.getPortalFilePath()).toPath())));
		// A card of another action is refused with -11.
		assertEquals(-11, BDLiveManager.actionPortal(site).getCode());
		assertEquals(-11, BDLiveManager.actionBrowser(home, 3).getCode());
	}

	@Test
	public void aFailedBDLinkKeepsItsCardAndLogsAnErrorAndAnExitCardIsNotAddedTwice() throws Exception {
		BDLiveServer other = other("<content request_type=\"11\" cid=\"bad-link\" content_type=\"8\" description=\"buttontext=Open|action=4|param1=9\"/>"
				+ "<content request_type=\"50\" cid=\"root\" content_type=\"12\"><content cid=\"bye\" content_type=\"30\" description=\"label=Bye\"/></content>");
		try {
			assertEquals("Open", BDLiveManager.retrieveMMPreviewDeck().getBDLDeck().getBDLCard(0).getButtonText());
			assertTrue(logged("event", "ERROR").get("param2").contains("cid:bad-link"));
			BDLDeck portal = BDLiveManager.retrievePortalDeck().getBDLDeck();
			assertEquals(1, portal.parseDescription());
			assertEquals("Bye", portal.getBDLCard(0).getHeader());
		} finally {
			other.stop();
			restart(server.getURL());
		}
	}

	static BDLCard card(int type, String description) {
		return new BDLCard(new BDLContentItem(type, "c", description, null));
	}

	@Test
	public void cardFieldsComeFromTheirDescriptionKeys() {
		// Keys ignore case, param10 is read by getParam(9), an action that is not a number gives
		// 0, and an empty key or a part without "=" is skipped.
		BDLCard c = card(7, "TITLE=T|fullheader=H|label=L|helptext=B|brieftext=b|action=x|param10=p|=z|junk");
		assertEquals("T L B b 0 p null", c.getTitle() + " " + c.getHeader() + " " + c.getBody() + " " + c.getBriefBody()
				+ " " + c.getAction() + " " + c.getParam(9) + " " + c.getParam(0));
	}

	@Test
	public void browserTokensTakeTheLastUsersValuesAndAFailedOpenAppSavesNothing() throws Exception {
		// Destroyed before the user file is written, so the restart loads it.
		BDLiveManager.destroy();
		File info = new File(Settings.getSettingsRoot(), "userinfo.xml");
		Files.write(info.toPath(), "<user_info><last_user>u1</last_user><last_user_email>u1@example.com</last_user_email></user_info>".getBytes());
		try {
			restart(server.getURL());
			File home = new File(Settings.getBrowserFilePath());
			// The spaces around the URL are trimmed, and $3d gives false.
			assertTrue(BDLiveManager.actionBrowser(card(10, "action=3|param1= http://127.0.0.1/$username/$email/$discid/$pmsn/$3d "), 2).getCode() > 0);
			String config = "url=http://127.0.0.1/u1/u1@example.com/" + DISC + "/" + Settings.getPMSN() + "/false\ntitle=2\n";
			assertEquals(config, new String(Files.readAllBytes(home.toPath())));
			// Not handshaked yet: the open-app call fails and the file keeps what it held.
			assertTrue(BDLiveManager.actionBrowser(card(10, "action=3|param1=http://x/|param2=7001"), 1).getCode() <= 0);
			assertEquals(config, new String(Files.readAllBytes(home.toPath())));
		} finally {
			BDLiveManager.destroy();
			info.delete();
			restart(server.getURL());
		}
	}

	@Test
	public void contentInformationComesFromTheServersManifests() throws Exception {
		BDLDeck mmp = BDLiveManager.retrieveMMPreviewDeck().getBDLDeck();
		BDLCard trailer = mmp.getBDLCard(0), news = mmp.getBDLCard(1);
		assertTrue(BDLiveManager.retrieveContentDescription(trailer, 1).getCode() > 0);
		assertEquals("trailer-25.xml", trailer.getRendition(1).getGCDescription().getManifest());
		assertEquals(file("trailer-25-1.m2ts").length, trailer.getRendition(1).getGCDescription().getFileInfo("trailer-25-1.m2ts").getFileSize());
		assertTrue(BDLiveManager.retrieveContentRenManiText(news, 0).getCode() > 0);
		assertEquals("News", news.getRendition(0).getRenManiText().getContentName());
		// A rendition index past the last is answered with the out-of-bound response.
		assertSame(SystemCodeStatus.CMR_EXCEPTION_ARRAY_OUT_OF_BOUND, BDLiveManager.retrieveContentDescription(trailer, 2));

		BDLCard portalNews = ((BDLDeck) BDLiveManager.retrievePortalDeck().getBDLDeck().getBDLCard(1)).getBDLCard(0);
		RenManiText text = BDLiveManager.getPortalFormattedText(portalNews).getRenManiText();
		assertEquals("The extras pack is out. Sign in to collect club points.", text.getTextBody());
		assertEquals(-11, BDLiveManager.getPortalFormattedText(trailer).getResponse().getCode());
	}

	@Test
	public void contentInfoFailuresAreAnsweredAndARefusedDescriptionIsNotKept() throws Exception {
		BDLCard news = BDLiveManager.retrieveMMPreviewDeck().getBDLDeck().getBDLCard(1);
		assertSame(SystemCodeStatus.CMR_EXCEPTION_NULL, BDLiveManager.retrieveContentInfo(null, 0, 0));
		assertEquals(0, BDLiveManager.retrieveContentInfo(news, 0, 9).getCode());
		// A rendition manifest is no download manifest.
		assertSame(SystemCodeStatus.CMR_PARSE_RESPONSE_ERROR, BDLiveManager.retrieveContentDLManifest(news, 0));
		// A manifest file the server lacks gives no XML.
		BDLGLVResponse glv = new BDLGLVResponse(SystemCodeStatus.CMR_SUCCESS);
		glv.setManifest("none.xml");
		assertSame(SystemCodeStatus.CMR_POOR_RESPONSE_ERROR, BDLiveManager.retrieveContentDLManifest(BDLiveManager.appContentToStaticContent(glv), 0));
		// The server refuses an unknown content with its status.
		BDLContentItem none = new BDLContentItem(7, "none", null, null);
		none.addRendition(new BDLRendition(1, 0, "none-text", null));
		assertEquals(-6, BDLiveManager.retrieveContentDescription(none, 0).getCode());
		assertNull(none.getRendition(0).getGCDescription());
	}

	@Test
	public void buDataLatestVersionAndTheAppContentsDownloadManifest() throws Exception {
		BDLiveManager.checkBDLiveAvailable();
		// The test server's BUSF is the SHA-1 of org, disc and BUMF text.
		assertEquals(FileDigest.digestString(ORG + DISC + "<bumf/>", "SHA-1"), BDLiveManager.retrieveBUSF("<bumf/>").getBUSF());
		BDLGLVResponse glv = BDLiveManager.retrieveLatestVersion("app-main");
		assertEquals(2, glv.getVersionNumber());
		BDLStaticContent app = BDLiveManager.appContentToStaticContent(glv);
		assertTrue(app.isAppContent());
		// The application rendition's size is its manifest plus its zip.
		assertEquals(file("app-dl.xml").length + file("app.zip").length, app.getRendition(0).getFileSize());
		assertTrue(BDLiveManager.retrieveContentDLManifest(app, 0).getCode() > 0);
		DLManifestFile f = app.getRendition(0).getDLManifest().getFile(0);
		assertEquals("app.zip", f.file_id);
		assertTrue(f.isZip);
	}

	@Test
	public void filesAreSavedUnzippedAndReadAndThumbnailsDecode() throws Exception {
		BDLiveManager.checkBDLiveAvailable();
		BDLGLVResponse glv = BDLiveManager.retrieveLatestVersion("app-main");
		File dir = tmp.newFolder();
		File saved = new File(dir, "app-dl.xml");
		assertTrue(BDLiveManager.retrieveFile(glv, "app-dl.xml", saved.getPath(), false).getCode() > 0);
		assertArrayEquals(file("app-dl.xml"), Files.readAllBytes(saved.toPath()));
		// ZipExtractor makes no folders: the zip's folder is made first.
		new File(dir, "app").mkdir();
		assertTrue(BDLiveManager.retrieveFile(glv, "app.zip", dir.getPath(), true).getCode() > 0);
		assertTrue(new File(dir, "app/version.txt").isFile());

		BDLGFileResponse thumb = BDLiveManager.retrieveFileInputStream("thumb.png", 0);
		assertArrayEquals(file("thumb.png"), read(thumb.getInputStream()));
		thumb.closeInputStream();

		BDLDeck mmp = BDLiveManager.retrieveMMPreviewDeck().getBDLDeck();
		// The thumbnail's Base64 decodes to the file's bytes.
		assertArrayEquals(file("thumb.png"), mmp.getBDLCard(1).getImageBase64());
		for (int i = 0; i < 2; i++)
			assertNotNull(mmp.getBDLCard(i).retrieveImage().getImage());
	}

	@Test
	public void aMissingFileOrFolderSavesNothingAndAThumbnailFailsByItsType() throws Exception {
		BDLiveManager.checkBDLiveAvailable();
		File dir = tmp.newFolder();
		assertTrue(BDLiveManager.retrieveFile(null, "none.xml", new File(dir, "a").getPath(), false).getCode() <= 0);
		assertFalse(new File(dir, "a").exists());
		// A folder that does not exist is refused with -6.
		assertEquals(-6, BDLiveManager.retrieveFile(null, "app-dl.xml", new File(dir, "no/a").getPath(), false).getCode());
		// A file of download type 1 comes from its download URL.
		BDLGCDResponse cdn = new BDLGCDResponse(SystemCodeStatus.CMR_SUCCESS);
		// The download URL points at the file path of the same server.
		cdn.addFileInfo(new BDLFileInfo(1, "cdn", server.getURL().replace("/bdlive", "/files/app-dl.xml"), 0));
		assertTrue(BDLiveManager.retrieveFile(cdn, "cdn", new File(dir, "b").getPath(), false).getCode() > 0);
		assertArrayEquals(file("app-dl.xml"), Files.readAllBytes(new File(dir, "b").toPath()));
		BDLContentItem item = new BDLContentItem(9, "none", null, null);
		item.setThumbnail(0, "png", "none.png");
		CMRImageData image = item.retrieveImage();
		assertTrue(image.getResponse().getCode() <= 0);
		assertNull(image.getImage());
		item.setThumbnail(5, "png", "thumb.png");
		// An unsupported thumbnail type is refused with -11.
		assertEquals(-11, item.retrieveImage().getResponse().getCode());
		// With a scene the image is waited for, and one of corrupt data is a failure.
		item.setThumbnail(2, "png", java.util.Base64.getEncoder().encodeToString("not an image".getBytes()));
		image = item.retrieveImage(new org.havi.ui.HScene() {});
		assertTrue(image.getResponse().getCode() <= 0);
		assertNull(image.getImage());
	}

	@Test
	public void activityIsPostedToTheLogURLOfActlogUnlessDisabled() throws Exception {
		BDLiveManager.logActivity("APP1", "PLAY", "start", "cid", "mmp-trailer", "bd");
		Map<String, String> entry = logged("appid", "APP1");
		assertEquals("SETEVENT", entry.get("a"));
		assertEquals("PLAY", entry.get("event"));
		assertEquals("start", entry.get("param"));
		assertEquals("bd", entry.get("param4"));
		assertEquals(DISC, entry.get("pcid"));
		assertEquals(Settings.getPMSN(true), entry.get("psid"));
		// The first field is cut to 200 characters; a null field is left out, the others keep their numbers.
		char[] a = new char[300];
		Arrays.fill(a, 'a');
		// 300 characters, to show the cut at 200.
		BDLiveManager.logActivity("APP3", "EV", new String(a), null, "m", null);
		entry = logged("appid", "APP3");
		assertEquals(new String(a, 0, 200), entry.get("param"));
		assertFalse(entry.containsKey("param2"));
		assertEquals("m", entry.get("param3"));
		// The device id fills the sixth parameter.
		assertEquals(Settings.getDeviceID(true), entry.get("param5"));

		actlog(false);
		try {
			restart(server.getURL());
			BDLiveManager.logActivity("APP2", "PLAY", null, null, null, null);
			// Time for a post that must not come.
			Thread.sleep(300);
			for (Map<String, String> m : server.getLogEntries())
				assertNotEquals("APP2", m.get("appid"));
		} finally {
			actlog(true);
			restart(server.getURL());
		}
	}

	@Test
	public void checkConnectionAnswersForTheServerAndFailsForAClosedPort() throws Exception {
		assertTrue(BDLiveManager.checkConnection(new HTTPConnectable(), server.getURL()).getCode() > 0);
		int port;
		// Closed at once, so nothing listens on the port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		CodeMessageResponse cmr = BDLiveManager.checkConnection(new HTTPConnectable(), "http://127.0.0.1:" + port + "/", 2000);
		assertTrue(cmr.getCode() <= 0);
		// A socket that never answers: the manager's time-out ends the check.
		long before = BDLiveManager.getConnectionTimeOut();
		try (ServerSocket s = new ServerSocket(0)) {
			// The socket queues the connection but never replies, so only the read time-out ends
			// the wait.
			BDLiveManager.setConnectionTimeOut(500);
			assertSame(SystemCodeStatus.CMR_CONNECTION_TIME_OUT, BDLiveManager.checkConnection(new HTTPConnectable(), "http://127.0.0.1:" + s.getLocalPort() + "/"));
		} finally {
			// Restored in finally because the time-out is shared by the other tests.
			BDLiveManager.setConnectionTimeOut(before);
		}
	}
}
