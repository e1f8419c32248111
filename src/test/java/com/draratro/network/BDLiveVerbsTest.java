package com.draratro.network;

import static org.junit.Assert.*;

import bdlivestub.BDLiveServer;
import com.draratro.bdlive.BDLGACRequest;
import com.draratro.bdlive.BDLGACResponse;
import com.draratro.bdlive.BDLGFileResponse;
import com.draratro.bdlive.BDLResponse;
import com.draratro.io.FileConnectable;
import com.draratro.qdparser.QDElement;
import com.draratro.qdparser.QDParser;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.UserAccount;
import com.draratro.util.StreamUtility;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests share one stub server for the whole class. Each test gets a session whose handshake has
 * just been done.
 */
public class BDLiveVerbsTest {

    static BDLiveServer server;
    BDLiveNetSession session;

    @BeforeClass
    public static void startServer() throws Exception {
        // The stub serves the tree under stubs/server/data. Tests that read a file directly, such
        // as the trailer chunk, must read it from this same tree.
        server = new BDLiveServer(new File("stubs/server/data"));
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void handshake() {
        session = new BDLiveNetSession(server.getURL(), "org1", "disc1", "vol1");
        assertEquals(1, BDLiveProtocols.doHandshakeP1(session).getCode());
        assertEquals(1, BDLiveProtocols.doHandshakeP2(session).getCode());
    }

    @Test
    public void handshakeCommitsTheSessionAndRefusesAWrongChallengeDigest() throws Exception {
        assertEquals(3, session.getSaltVersion());
        assertNotNull(session.getSessionId());
        // After P2 the committed session id must differ from the id that P1 handed out.
        assertNotEquals(session.handshakeSessionId, session.getSessionId());

        BDLiveNetSession forged = new BDLiveNetSession(server.getURL(), "org1", "disc1", "vol1");
        BDLiveProtocols.doHandshakeP1(forged);
        // Changing the challenge between the two phases makes the P2 digest wrong. The server
        // refuses it with -3 and the session never gets an id.
        forged.challenge = "guessed";
        assertEquals(-3, BDLiveProtocols.doHandshakeP2(forged).getCode());
        assertNull(forged.getSessionId());

        // P1 carries the disc's identity: its volume id with the org and disc ids.
        final String[] p1 = new String[1];
        // This throwaway server only records the raw P1 body. It answers 404 with no body, because
        // only what was sent is checked.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            // A one-element array is used because the lambda can only write through a final
            // reference.
            p1[0] = new String(StreamUtility.readAllBytes(exchange.getRequestBody()), "UTF-8");
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        capture.start();
        try {
            BDLiveProtocols.doHandshakeP1(new BDLiveNetSession("http://127.0.0.1:" + capture.getAddress().getPort() + "/", "org1", "disc1", "vol1"));
        } finally {
            // The server is stopped in finally so the port is released even when the handshake
            // throws.
            capture.stop(0);
        }
        assertTrue(p1[0], p1[0].contains("volumeid=vol1"));
    }

    @Test
    public void serverTimeAndABDLinkThroughAnOpenAppToken() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The server date is expected to match the test clock's calendar day in UTC.
        assertEquals(day.format(new Date()), BDLiveProtocols.doGetTime(session).getDate());

        CodeMessageResponse token = BDLiveProtocols.doOpenApp(session, "817");
        assertEquals(1, token.getCode());
        // The open-app message is the token passed on to getBDLink. A token the server never
        // issued, such as "stale", gives -1.
        CodeMessageResponse link = BDLiveProtocols.doGetBDLink(session, server.getOpenAppURL(), token.getMessage(), "7001", null, null, "disc1", null);
        assertEquals("Companion app linked", link.getMessage());
        assertEquals(-1, BDLiveProtocols.doGetBDLink(session, server.getOpenAppURL(), "stale", "7001", null, null, null, null).getCode());
    }

    @Test
    public void availableContentsComeByPage() {
        BDLGACRequest gac = new BDLGACRequest(session, 2, "1", "eng");
        gac.setContentInfo("11", null, null);
        gac.setPageNumber(2);
        // Three items match content info "11", and page 2 holds only the last one. So the total is
        // 3 while this page has 1 item.
        BDLGACResponse page = BDLiveProtocols.doGetAvailableContents(session, gac);
        assertEquals(3, page.getTotalContentSize());
        assertEquals(1, page.getContentSize());
        assertEquals("mmp-link", page.getContent(0).getContentID());
    }

    @Test
    public void fileBytesFromAnOffsetThenAStaleStepAndAWrongDigestAreRefused() throws Exception {
        byte[] chunk = Files.readAllBytes(new File("stubs/server/data/files/trailer-15-1.m2ts").toPath());
        BDLGFileResponse file = BDLiveProtocols.doGetFile(session, "trailer-15-1.m2ts", 5);
        // Offset 5 means the reply starts at byte 5 of the file. It is compared with bytes 5 to
        // the end of the file.
        assertArrayEquals(Arrays.copyOfRange(chunk, 5, chunk.length), read(file.getInputStream()));
        file.closeInputStream();
        // Reopening sends the same request again, with a step already used.
        assertNull(file.getInputStream());

        // Recommitting the same id with another salt makes the next digest disagree with the
        // server, so the call is refused with -3.
        session.commitHandshakeP2(session.getSessionId(), "other salt");
        assertEquals(-3, BDLiveProtocols.doGetTime(session).getStatus());
    }

    @Test
    public void anAccountWalksThroughEveryUserVerb() {
        UserAccount acc = new UserAccount("neo", "pw1", null, "neo@example.org");
        acc.first_name = "Thomas";
        acc.city = "Capital";
        acc.country = "FR";
        acc.opt_ins = new int[] {1, 0};
        // Two opt-ins are sent here. The retrieve below shows how the rest are filled.
        assertEquals(1, BDLiveProtocols.doUserRegistration(session, acc, "fan", "eng", new String[] {"f1"}).getStatus());

        // A wrong password gives a status of at most 0, and the server's message is passed through
        // unchanged.
        BDLResponse refused = BDLiveProtocols.doUserLogin(session, new UserAccount("neo", "bad", null), "eng", null);
        assertTrue(refused.getStatus() <= 0);
        assertEquals("Wrong user id or password", refused.getMessage());
        assertEquals(1, BDLiveProtocols.doUserLogin(session, acc, "eng", null).getStatus());

        // Only the id is set. Retrieve fills the other fields in place.
        UserAccount got = new UserAccount("neo", null, null);
        assertEquals(1, BDLiveProtocols.doUserAccountRetrieve(session, got).getCode());
        assertEquals("Thomas", got.first_name);
        assertEquals("FR", got.country);
        assertEquals("neo@example.org", got.email);
        assertEquals(1, got.opt_ins[0]);
        // Only two opt-ins were registered, yet slot 2 exists and reads -1. Unset slots come back
        // as -1.
        assertEquals(-1, got.opt_ins[2]);
        assertEquals("f1", got.fields[0]);

        acc.city = "Zion";
        assertEquals(1, BDLiveProtocols.doUserRegistrationUpdate(session, acc, "fan", "eng", null).getStatus());
        BDLiveProtocols.doUserAccountRetrieve(session, got);
        assertEquals("Zion", got.city);

        assertEquals(1, BDLiveProtocols.doUserPasswordUpdate(session, acc, "pw2").getStatus());
        // After the update the old password no longer logs in. The local account gets the new one
        // before the disc verbs use it.
        assertTrue(BDLiveProtocols.doUserLogin(session, acc, "eng", null).getStatus() <= 0);
        acc.setPWD("pw2");

        assertEquals(1, BDLiveProtocols.doDiscRegistration(session, acc, null).getStatus());
        assertEquals(1, BDLiveProtocols.doDiscRegistrationCheck(session, acc, null).getStatus());
        assertEquals(1, BDLiveProtocols.doGetBlurayClupPoint(session, acc).getStatus());
        // The club point call stores the stub's count of 150 on the account.
        assertEquals(150, acc.getPoints());
        assertEquals(1, BDLiveProtocols.doDiscUnRegistration(session, acc, null).getStatus());
        assertTrue(BDLiveProtocols.doDiscRegistrationCheck(session, acc, null).getStatus() <= 0);

        assertEquals(2, BDLiveProtocols.doGetAvailableAvatars(session, "1", "10", null).getAvatarSize());
        assertEquals(1, BDLiveProtocols.doUserLogout(session, acc).getStatus());
        assertEquals(1, BDLiveProtocols.doUserPasswordReset(session, acc, "eng").getStatus());
        assertEquals(1, BDLiveProtocols.doUserAccountDeletion(session, acc).getStatus());
        // Once the account is deleted, logging in fails.
        assertTrue(BDLiveProtocols.doUserLogin(session, acc, "eng", null).getStatus() <= 0);
    }

    @Test
    public void poorRequestsAndANullSessionAreAnsweredWithoutUsingAStep() {
        // The step is captured first. The last assert then proves that no refused call below
        // advanced it.
        String step = session.getStep();
        // A null session is refused with -3, without any request.
        assertEquals(-3, BDLiveProtocols.doHandshakeP1(null).getCode());
        assertEquals(-3, BDLiveProtocols.doGetTime(null).getResponse().getCode());
        // A request with no content info set is refused locally with -11.
        assertEquals(-11, BDLiveProtocols.doGetAvailableContents(session, new BDLGACRequest(session)).getResponse().getCode());
        assertEquals(-11, BDLiveProtocols.doGetContentDescription(session, "mmp-news", null).getResponse().getCode());
        // A negative offset is refused locally.
        assertEquals(-11, BDLiveProtocols.doGetFile(session, "thumb.png", -1).getResponse().getCode());
        assertEquals(-11, BDLiveProtocols.doGetLatestVersion(session, "app-main", null, "eng", null).getResponse().getCode());
        assertEquals(-11, BDLiveProtocols.doUserLogin(session, new UserAccount("neo", null, null), "eng", null).getResponse().getCode());
        assertEquals(-11, BDLiveProtocols.doUserPasswordUpdate(session, new UserAccount("neo", "pw", null), null).getResponse().getCode());
        CodeMessageResponse noId = BDLiveProtocols.doUserPasswordUpdate(session, new UserAccount(null, "pw", null), "n3wSecret").getResponse();
        assertEquals(-11, noId.getCode());
        // The refusal message must not echo the new password.
        assertFalse(noId.getMessage().contains("n3wSecret"));
        assertEquals(-11, BDLiveProtocols.doGetBDLink(session, server.getOpenAppURL(), null, "7001", null, null, null, null).getCode());
        // Every refusal above happened before a request used a step.
        assertEquals(step, session.getStep());
    }

    @Test
    public void poorOrRefusedRepliesGiveTheirCodesAndLeaveTheAccount() throws Exception {
        // A null reply element gives -10.
        assertEquals(-10, BDLiveProtocols.getBDLResponse(null, true).getResponse().getCode());
        // A reply without protocol_version is refused with -12, and its extended status stays 0.
        BDLResponse noVersion = BDLiveProtocols.getBDLResponse(xml("<response><status>1</status></response>"), true);
        assertEquals(-12, noVersion.getResponse().getCode());
        assertEquals(0, noVersion.getExtendedStatus());
        String ok = "<response><protocol_version>1</protocol_version><status>1</status>";
        // Even with sessionid, saltid and step present, this P1 reply is refused with -12.
        assertEquals(-12, BDLiveProtocols.getBDLHandShakeP1Response(
                xml(ok + "<sessionid>h</sessionid><saltid>3</saltid><step>4</step></response>"), true).getResponse().getCode());
        assertEquals(-12, BDLiveProtocols.getBDLHandShakeP2Response(xml(ok + "<sessionid>s</sessionid></response>"), true).getResponse().getCode());
        // Group id -2 is skipped and 4 is kept, so one group remains. The reply as a whole is
        // still -12.
        BDLGACResponse gac = BDLiveProtocols.getBDLGACResponse(xml(ok + "<num_content_items_in_response>1</num_content_items_in_response>"
                + "<content_items><content_item><cid>a</cid><groups><groupid>-2</groupid><groupid>4</groupid></groups></content_item></content_items></response>"), true);
        assertEquals(-12, gac.getResponse().getCode());
        assertEquals(1, gac.getContent(0).getGroupSize());

        QDElement refused = xml("<response><protocol_version>1</protocol_version><status>-7</status><message>Not logged in</message></response>");
        UserAccount acc = new UserAccount("neo", null, null);
        acc.city = "Zion";
        // A refused retrieve returns the server's status and message but leaves the account fields
        // as they were.
        CodeMessageResponse uar = BDLiveProtocols.getUARResponse(acc, refused, true);
        assertEquals(-7, uar.getCode());
        assertEquals("Not logged in", uar.getMessage());
        assertEquals("Zion", acc.city);
        // With no account to fill, the same refused reply gives code 0.
        assertEquals(0, BDLiveProtocols.getUARResponse(null, refused, true).getCode());
        assertEquals(-7, BDLiveProtocols.getOpenAppResponse(refused, true).getCode());
        // A reply with only bdlink and no status gives code 0, with the link as the message.
        CodeMessageResponse link = BDLiveProtocols.getBDLinkResponse(xml("<response><bdlink>L</bdlink></response>"), true);
        assertEquals(0, link.getCode());
        assertEquals("L", link.getMessage());
    }

    @Test
    public void transportFailuresTimeOutOrGiveANullResponseAndStillUseTheStep() throws Exception {
        // Nothing ever accepts on this socket. Connections reach the backlog but no reply comes,
        // so the 300 ms calls time out with -2.
        ServerSocket mute = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        try {
            BDLiveNetSession silent = new BDLiveNetSession("http://127.0.0.1:" + mute.getLocalPort() + "/", "org1", "disc1", "vol1");
            assertEquals(-2, BDLiveProtocols.doHandshakeP1(silent, 300).getCode());
            assertEquals(-2, BDLiveProtocols.doGetTime(silent, 300).getResponse().getCode());
            // After both timed-out calls the step reads "0".
            assertEquals("0", silent.getStep());
        } finally {
            mute.close();
        }
        // A path the stub does not serve gives no parsable reply, which is -10.
        assertEquals(-10, BDLiveProtocols.doHandshakeP1(new BDLiveNetSession(server.getURL() + "/none", "org1", "disc1", "vol1")).getCode());
        BDLGFileResponse missing = BDLiveProtocols.doGetFile(session, "missing.bin", 0);
        // A missing file gives code 0 and no stream to read.
        assertEquals(0, missing.getResponse().getCode());
        assertNull(missing.getInputStream());
    }

    /**
     * Writes the reply to a temporary file so QDParser can read it through a FileConnectable. The
     * file is deleted when the JVM exits.
     */
    static QDElement xml(String text) throws Exception {
        File f = File.createTempFile("reply", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return QDParser.parse(new FileConnectable(), f.getPath());
    }

    /**
     * Reads one byte at a time until end of stream, then closes the stream.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;) out.write(b);
        in.close();
        return out.toByteArray();
    }
}
