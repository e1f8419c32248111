/*
 * Example: what a disc application does with the library, run here on the stand-ins (the player in
 * stubs/bdj, the BD-Live server in stubs/server). Start the server first, then:
 *   java -cp target/test-classes:target/classes BDLiveExample http://127.0.0.1:8080/bdlive
 */
import com.draratro.bdlive.BDLCard;
import com.draratro.bdlive.BDLDeck;
import com.draratro.bdlive.BDLDeckData;
import com.draratro.bdlive.BDLPPManagerData;
import com.draratro.bdlive.BDLRMTextData;
import com.draratro.bdlive.BDLiveManager;
import com.draratro.bdlive.BDLiveProfile;
import com.draratro.media.ProgressivePlayerManager;
import com.draratro.network.ProgressiveStreamEvent;
import com.draratro.network.ProgressiveStreamListener;
import com.draratro.system.CodeMessageResponse;

import java.io.File;
import java.nio.file.Files;

public class BDLiveExample {
	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "http://127.0.0.1:8080/bdlive";
		String root = url.substring(0, url.lastIndexOf('/'));

		// The player: its folders, menu language (PSR 18), region (PSR 20) and PMSN.
		File dir = Files.createTempDirectory("bdlive-example").toFile();
		// Every player folder lives under a fresh temp directory, so each run starts with empty
		// folders.
		System.setProperty("bluray.vfs.root", new File(dir, "vfs").getPath());
		System.setProperty("bluray.bindingunit.root", new File(dir, "bu").getPath());
		System.setProperty("dvb.persistent.root", new File(dir, "persistent").getPath());
		System.setProperty("bluray.psr.18", "0x656e67");
		System.setProperty("bluray.psr.20", "1");
		System.setProperty("aacs.pmsn", "00112233445566778899aabbccddeeff");
		System.setProperty("bdlive.openapp.url", root + "/openapp");
		// The disc's activity-log configuration points at the server's log.
		File jar = new File(dir, "vfs/BDMV/JAR/00001");
		// Files.write does not create parent folders, so the JAR folder is made first.
		jar.mkdirs();
		Files.write(new File(jar, "actlog.xml").toPath(), ("<activitylog version=\"1\"><enable>true</enable><url>"
				+ root + "/actlog</url></activitylog>").getBytes("UTF-8"));

		System.out.println("init: " + BDLiveManager.init(url, "7fff7669", "disc1", "vol1")
				+ ", version " + BDLiveManager.getModuleVersion());
		print("handshake", BDLiveManager.checkBDLiveAvailable());

		BDLDeckData mmp = BDLiveManager.retrieveMMPreviewDeck();
		print("MMP deck", mmp.getResponse());
		BDLDeck deck = mmp.getBDLDeck();
		BDLCard streamCard = null, textCard = null;
		// A failed retrieval can leave the deck null, and then no cards are listed.
		for (int i = 0; deck != null && i < deck.getTotalSize(); i++) {
			BDLCard card = deck.getBDLCard(i);
			System.out.println("  card " + i + ": " + card.getTitle() + " (content type " + card.getContentType()
					+ ", action " + card.getAction() + ", button " + card.getButtonText() + ")");
			// Only the first card of each kind is kept. Either may stay null, and the null is then
			// passed on to the later calls.
			if (card.getAction() == BDLiveProfile.ACTION_STREAM && streamCard == null) streamCard = card;
			if (card.getContentType() == BDLiveProfile.CONTENT_TYPE_FORMATTED_TEXT && textCard == null) textCard = card;
		}

		BDLDeckData portal = BDLiveManager.retrievePortalDeck();
		print("portal deck", portal.getResponse());
		printTree(portal.getBDLDeck(), "  ");
		BDLCard browserCard = find(portal.getBDLDeck(), BDLiveProfile.ACTION_BROWSER);

		BDLRMTextData text = BDLiveManager.getPortalFormattedText(textCard);
		print("formatted text", text.getResponse());
		if (text.getRenManiText() != null)
			System.out.println("  " + text.getRenManiText().getContentName() + ": " + text.getRenManiText().getTextBody());

		BDLPPManagerData stream = BDLiveManager.actionStream(streamCard);
		print("stream", stream.getResponse());
		final ProgressivePlayerManager player = stream.getProgressivePlayerManager();
		if (player != null) {
			final Object done = new Object();
			player.setListener(new ProgressiveStreamListener() {
				public void progressiveStreamNotify(ProgressiveStreamEvent event) {
					System.out.println("  stream event " + event.getNotifyCode() + ", value " + event.getNotifyValue());
					if (event.getNotifyCode() == ProgressiveStreamEvent.NOTIFY_COMPLETE
							|| event.getNotifyCode() == ProgressiveStreamEvent.NOTIFY_INCOMPLETE)
						synchronized (done) { done.notify(); }
				}
			});
			// startDownload runs while the lock is held. The listener's notify needs the same
			// lock, so it cannot fire before wait has started.
			synchronized (done) {
				player.startDownload();
				// wait also returns after 30 seconds without an event, so completion is checked
				// separately.
				done.wait(30000);
			}
			System.out.println("  download completed: " + player.isDownloadCompleted());
		}

		print("browser card", BDLiveManager.actionBrowser(browserCard, 1));

		BDLiveManager.logActivity("SPEMMPV20", "1", "2", "3", "example", "player");
		BDLiveManager.flushActivityLogs();
		System.out.println("activity logged");

		print("check disc update", BDLiveManager.checkDiscUpdate());
		print("launch disc update", BDLiveManager.launchDiscUpdate());

		System.out.println("destroy: " + BDLiveManager.destroy());
		System.exit(0);
	}

	static void print(String step, CodeMessageResponse cmr) {
		System.out.println(step + ": " + cmr.getCode() + " " + cmr.getMessage());
	}

	static void printTree(BDLDeck deck, String indent) {
		for (int i = 0; deck != null && i < deck.getTotalSize(); i++) {
			BDLCard card = deck.getBDLCard(i);
			System.out.println(indent + card.getContentID() + " (content type " + card.getContentType()
					+ ", action " + card.getAction() + ")");
			// A card that is itself a deck is printed first, then its cards are listed one level
			// deeper.
			if (card instanceof BDLDeck) printTree((BDLDeck) card, indent + "  ");
		}
	}

	/** The first card of the given action in the deck tree. */
	static BDLCard find(BDLDeck deck, int action) {
		for (int i = 0; deck != null && i < deck.getTotalSize(); i++) {
			BDLCard card = deck.getBDLCard(i);
			// A card is checked before the cards inside it, so the first match in depth-first
			// order wins.
			if (card.getAction() == action) return card;
			BDLCard found = card instanceof BDLDeck ? find((BDLDeck) card, action) : null;
			if (found != null) return found;
		}
		return null;
	}
}
