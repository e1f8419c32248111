package com.draratro.bdlive;

import static org.junit.Assert.*;

import bdlivestub.BDLiveServer;
import com.draratro.media.ProgressivePlayerManager;
import com.draratro.network.ProgressiveStreamEvent;
import com.draratro.network.ProgressiveStreamManager;
import com.draratro.network.ProgressiveStreamRequest;
import com.draratro.system.Settings;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bluray.vfs.VFSManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Progressive streaming and the rendition manifest, on the player and server stand-ins. */
public class StreamingTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static final String BU = BDLiveManagerTest.PROPS[0];
	static BDLiveServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new BDLiveServer(new File("stubs/server/data"));
		server.start(0);
		System.setProperty(BU, tmp.newFolder("bu").getPath());
		System.setProperty(BDLiveManagerTest.PROPS[1], tmp.newFolder("vfs").getPath());
		System.setProperty(BDLiveManagerTest.PROPS[2], "00112233445566778899aabbccddeeff");
		BDLiveManagerTest.restart(server.getURL());
	}

	@AfterClass
	public static void stop() throws Exception {
		BDLiveManager.destroy();
		BDLiveManagerTest.resetSettings();
		server.stop();
		// The three properties set in start are cleared so later test classes do not inherit them.
		for (int i = 0; i < 3; i++)
			System.clearProperty(BDLiveManagerTest.PROPS[i]);
	}

	@Test
	public void theAVCardStreamsEveryChunkIntoTheBUDAAsAnEnabledClipUntilDestroyed() throws Exception {
		BDLCard trailer = BDLiveManager.retrieveMMPreviewDeck().getBDLDeck().getBDLCard(0);
		BDLPPManagerData data = BDLiveManager.actionStream(trailer);
		assertTrue(data.getResponse().getCode() > 0);
		ProgressivePlayerManager player = data.getProgressivePlayerManager();
		ProgressiveStreamRequest psr = BDLiveManager.getProgressiveStreamManager().getPSRequest();
		assertEquals(15, psr.getProfile());
		// getURL takes a zero-based index, so index 1 is the second chunk.
		assertEquals("trailer-15-2.m2ts", psr.getURL(1));

		// offer never blocks; an event that arrives while ten are pending is dropped.
		ArrayBlockingQueue<ProgressiveStreamEvent> events = new ArrayBlockingQueue<ProgressiveStreamEvent>(10);
		player.setListener(events::offer);
		assertTrue(player.startDownload());
		HashSet<Integer> chunks = new HashSet<Integer>();
		// poll returns null after ten seconds, so a stalled download fails with an exception
		// instead of hanging.
		for (ProgressiveStreamEvent e; (e = events.poll(10, TimeUnit.SECONDS)).getNotifyCode() != ProgressiveStreamEvent.NOTIFY_COMPLETE;)
			if (e.getNotifyCode() == ProgressiveStreamEvent.NOTIFY_DOWNLOADED)
				chunks.add(e.getNotifyValue());
		// A set counts distinct chunk indices, so a repeated event for one chunk is not counted
		// twice.
		assertEquals(2, chunks.size());
		assertTrue(player.isDownloadCompleted());
		for (int i = 0; i < 2; i++) {
			// Chunks are numbered from 1 on disk: i = 0 maps to stream/00001.m2ts.
			File chunk = new File(Settings.getBURoot(), BDLiveManagerTest.ORG + "/" + BDLiveManagerTest.DISC + "/stream/0000" + (i + 1) + ".m2ts");
			assertEquals(chunk.getPath(), new File(psr.getPath(i)).getPath());
			assertArrayEquals(BDLiveManagerTest.file("trailer-15-" + (i + 1) + ".m2ts"), Files.readAllBytes(chunk.toPath()));
			assertTrue(VFSManager.enabledClips.contains(psr.getPath(i)));
		}

		player.stopDownload();
		// The download is stopped before its chunks are destroyed.
		player.destroyClipChunkAll();
		for (int i = 0; i < 2; i++) {
			assertFalse(VFSManager.enabledClips.contains(psr.getPath(i)));
			assertFalse(new File(psr.getPath(i)).exists());
		}
	}

	@Test
	public void aStreamDownloadedFastEnoughIsPlayableBeforeItsLastChunk() throws Exception {
		File data = tmp.newFolder("long"), files = new File(data, "files");
		files.mkdir();
		StringBuffer ids = new StringBuffer(), entries = new StringBuffer();
		// Five chunks of chunklength 60000 make up the medialength of 300000, with one
		// prerequisite chunk.
		for (int i = 0; i < 5; i++) {
			Files.write(new File(files, "long-" + i).toPath(), new byte[300000]);
			ids.append(" long-" + i);
			entries.append("<file><fileid>long-" + i + "</fileid><filename>0000" + i + ".m2ts</filename></file>");
		}
		Files.write(new File(files, "long.xml").toPath(), ("<renditionmanifest><folder>org_id/disc_id/long</folder><chunklength>60000</chunklength>"
				+ "<medialength>300000</medialength><prereqchunks>1</prereqchunks><maxwaittime>3600000</maxwaittime>"
				+ "<chunkchecktime>1000</chunkchecktime>" + entries + "</renditionmanifest>").getBytes("UTF-8"));
		// The files attribute is space separated: "long.xml long-0 long-1 long-2 long-3 long-4".
		Files.write(new File(data, "catalog.xml").toPath(), ("<catalog saltid=\"3\"><content request_type=\"11\" cid=\"long\" content_type=\"9\" "
				+ "description=\"title=Long|action=1\"><rendition renditionid=\"long-15\" profile=\"15\" manifest=\"long.xml\" "
				+ "files=\"long.xml" + ids + "\"/></content></catalog>").getBytes("UTF-8"));
		BDLiveServer longServer = new BDLiveServer(data);
		longServer.start(0);
		try {
			BDLiveManagerTest.restart(longServer.getURL());
			BDLCard card = BDLiveManager.retrieveMMPreviewDeck().getBDLDeck().getBDLCard(0);
			ProgressivePlayerManager player = BDLiveManager.actionStream(card).getProgressivePlayerManager();
			// A one-element array lets the lambda hand its result back.
			final boolean[] playableAtLastChunk = new boolean[1];
			final ArrayBlockingQueue<ProgressiveStreamEvent> events = new ArrayBlockingQueue<ProgressiveStreamEvent>(10);
			player.setListener(e -> {
				// The chunk event is sent before the chunk counts as loaded, so only an estimate made
				// before the last chunk can have set the stream playable here.
				if (e.getNotifyCode() == ProgressiveStreamEvent.NOTIFY_DOWNLOADED && e.getNotifyValue() == 4)
					playableAtLastChunk[0] = BDLiveManager.getProgressiveStreamManager().isPlayable();
				events.offer(e);
			});
			assertTrue(player.startDownload());
			while (events.poll(10, TimeUnit.SECONDS).getNotifyCode() != ProgressiveStreamEvent.NOTIFY_COMPLETE);
			assertTrue(playableAtLastChunk[0]);
			player.destroyClipChunkAll();
		} finally {
			// The manager is pointed back at the shared server before this one stops, so later
			// tests reach a live server.
			BDLiveManagerTest.restart(server.getURL());
			longServer.stop();
		}
	}

	@Test
	public void aMissingRendition25FallsBackTo15AndAStreamBeyondTheFreeSpaceIsRefused() throws Exception {
		// The portal deck's first card is itself a deck, and its first card is the trailer.
		BDLCard trailer = ((BDLDeck) BDLiveManager.retrievePortalDeck().getBDLDeck().getBDLCard(0)).getBDLCard(0);
		String bu = System.getProperty(BU);
		Settings.setDownloadSpeed(1.0);
		try {
			assertNotNull(BDLiveManager.getPortalStream(trailer).getProgressivePlayerManager());
			assertEquals(15, BDLiveManager.getProgressiveStreamManager().getPSRequest().getProfile());
			// A BU root that does not exist is reported as insufficient storage, and no player is
			// made.
			System.setProperty(BU, new File(bu, "missing").getPath());
			BDLPPManagerData data = BDLiveManager.getPortalStream(trailer);
			assertSame(BDLiveManager.CMR_INSUFFICIENT_MEMORY_STORAGE, data.getResponse());
			assertNull(data.getProgressivePlayerManager());
		} finally {
			System.setProperty(BU, bu);
			Settings.setDownloadSpeed(0.0);
		}
	}

	@Test
	public void aCardThatDoesNotStreamIsRefusedAndAChunkTheServerLacksEndsTheStreamIncomplete() throws Exception {
		BDLCard news = BDLiveManager.retrieveMMPreviewDeck().getBDLDeck().getBDLCard(1);
		assertEquals(-11, BDLiveManager.actionStream(news).getResponse().getCode());
		assertNull(BDLiveManager.getPortalStream(news).getProgressivePlayerManager());
		// This card is built here with a single profile-15 rendition.
		BDLCard trailer = new BDLCard(new BDLContentItem(9, "mmp-trailer", "action=1", null));
		trailer.addRendition(new BDLRendition(15, 0, "trailer-15", null));
		ProgressivePlayerManager player = BDLiveManager.actionStream(trailer).getProgressivePlayerManager();
		ProgressiveStreamRequest psr = trailer.getStreamRequest(0);
		// Renaming the second chunk to one the server lacks makes the stream end incomplete; the
		// first chunk stays enabled.
		psr.urls[1] = "none.m2ts";
		ArrayBlockingQueue<ProgressiveStreamEvent> events = new ArrayBlockingQueue<ProgressiveStreamEvent>(10);
		player.setListener(events::offer);
		assertTrue(player.startDownload());
		ProgressiveStreamEvent e;
		// The loop skips every code from DOWNLOADED up to, but not including, COMPLETE. It stops
		// at the first code outside that range, which must then be INCOMPLETE.
		while ((e = events.poll(10, TimeUnit.SECONDS)).getNotifyCode() >= ProgressiveStreamEvent.NOTIFY_DOWNLOADED
				&& e.getNotifyCode() < ProgressiveStreamEvent.NOTIFY_COMPLETE);
		assertEquals(ProgressiveStreamEvent.NOTIFY_INCOMPLETE, e.getNotifyCode());
		assertFalse(player.isDownloadCompleted());
		assertTrue(VFSManager.enabledClips.contains(psr.getPath(0)));
		assertFalse(VFSManager.enabledClips.contains(psr.getPath(1)));
		player.destroyClipChunkAll();

		// A server that cannot be reached: the failed handshake is answered.
		int port;
		// The socket is closed before use, so nothing listens on the port and the handshake fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		BDLiveManagerTest.restart("http://127.0.0.1:" + port + "/bdlive");
		try {
			assertTrue(BDLiveManager.actionStream(trailer).getResponse().getCode() <= 0);
		} finally {
			BDLiveManagerTest.restart(server.getURL());
		}
	}

	@Test
	public void aChunkStillBeingWrittenDoesNotCountAsLoaded() {
		ProgressiveStreamRequest psr = new ProgressiveStreamRequest(new String[] {"a", "b"}, new String[] {"a", "b"}).setSpecs(1, 0, -1, 0);
		ProgressiveStreamManager psm = new ProgressiveStreamManager(psr);
		// A flag of 0.5 marks chunk 1 as still being written. Index 0 becomes playable only once
		// chunk 1 reaches 1.0.
		psr.setChunkFlag(0, 1.0f);
		psr.setChunkFlag(1, 0.5f);
		assertFalse(psm.isPlayableIndex(0));
		psr.setChunkFlag(1, 1.0f);
		assertTrue(psm.isPlayableIndex(0));
	}

	@Test
	public void aStreamRequestByRenditionIndexIsBuiltFromItsManifestAndCached() throws Exception {
		BDLCard trailer = BDLiveManager.retrieveMMPreviewDeck().getBDLDeck().getBDLCard(0);
		// The cache is cleared so the request must be built from the manifest; assertSame then
		// shows the built one is cached.
		trailer.clearStreamRequest(1);
		BDLPSRequestData data = trailer.retrieveStreamRequest(1);
		assertTrue(data.getResponse().getCode() > 0);
		assertEquals("trailer-25-2.m2ts", data.getPSRequest().getURL(1));
		assertEquals(25, data.getPSRequest().getProfile());
		assertSame(data.getPSRequest(), trailer.getStreamRequest(1));
	}

	@Test
	public void theRenditionManifestListsTheChunksAndTheStreamSpecs() throws Exception {
		BDLCard trailer = BDLiveManager.retrieveMMPreviewDeck().getBDLDeck().getBDLCard(0);
		assertTrue(BDLiveManager.retrieveContentRenManifest(trailer, 1).getCode() > 0);
		RenManifest rm = trailer.getRendition(1).getRenManifest();
		assertEquals(2, rm.getFileSize());
		// file_id holds the chunk's file name.
		assertEquals("trailer-25-2.m2ts", rm.getFile(1).file_id);
		assertEquals(5000, rm.chunk_length);
		assertEquals(1, rm.prereq_chunks);
	}
}
