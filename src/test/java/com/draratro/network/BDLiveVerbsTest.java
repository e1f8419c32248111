package com.draratro.network;

import static org.junit.Assert.*;

import bdlivestub.BDLiveServer;
import com.draratro.bdlive.BDLGACRequest;
import com.draratro.bdlive.BDLGACResponse;
import com.draratro.bdlive.BDLGFileResponse;
import com.draratro.bdlive.BDLResponse;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.UserAccount;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BDLiveVerbsTest {

    static BDLiveServer server;
    BDLiveNetSession session;

    @BeforeClass
    public static void startServer() throws Exception {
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
    public void handshakeCommitsTheSessionAndRefusesAWrongChallengeDigest() {
        assertEquals(3, session.getSaltVersion());
        assertNotNull(session.getSessionId());
        assertNotEquals(session.handshakeSessionId, session.getSessionId());

        BDLiveNetSession forged = new BDLiveNetSession(server.getURL(), "org1", "disc1", "vol1");
        BDLiveProtocols.doHandshakeP1(forged);
        forged.challenge = "guessed";
        assertEquals(-3, BDLiveProtocols.doHandshakeP2(forged).getCode());
        assertNull(forged.getSessionId());
    }

    @Test
    public void serverTimeAndABDLinkThroughAnOpenAppToken() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(day.format(new Date()), BDLiveProtocols.doGetTime(session).getDate());

        CodeMessageResponse token = BDLiveProtocols.doOpenApp(session, "817");
        assertEquals(1, token.getCode());
        CodeMessageResponse link = BDLiveProtocols.doGetBDLink(session, server.getOpenAppURL(), token.getMessage(), "7001", null, null, "disc1", null);
        assertEquals("Companion app linked", link.getMessage());
        assertEquals(-1, BDLiveProtocols.doGetBDLink(session, server.getOpenAppURL(), "stale", "7001", null, null, null, null).getCode());
    }

    @Test
    public void availableContentsComeByPage() {
        BDLGACRequest gac = new BDLGACRequest(session, 2, "1", "eng");
        gac.setContentInfo("11", null, null);
        gac.setPageNumber(2);
        BDLGACResponse page = BDLiveProtocols.doGetAvailableContents(session, gac);
        assertEquals(3, page.getTotalContentSize());
        assertEquals(1, page.getContentSize());
        assertEquals("mmp-link", page.getContent(0).getContentID());
    }

    @Test
    public void fileBytesFromAnOffsetThenAStaleStepAndAWrongDigestAreRefused() throws Exception {
        byte[] chunk = Files.readAllBytes(new File("stubs/server/data/files/trailer-15-1.m2ts").toPath());
        BDLGFileResponse file = BDLiveProtocols.doGetFile(session, "trailer-15-1.m2ts", 5);
        assertArrayEquals(Arrays.copyOfRange(chunk, 5, chunk.length), read(file.getInputStream()));
        file.closeInputStream();
        // Reopening sends the same request again, with a step already used.
        assertNull(file.getInputStream());

        session.commitHandshakeP2(session.getSessionId(), "other salt");
        assertEquals(-3, BDLiveProtocols.doGetTime(session).getStatus());
    }

    @Test
    public void anAccountWalksThroughEveryUserVerb() {
        UserAccount acc = new UserAccount("neo", "pw1", null, "neo@example.org");
        acc.first_name = "Thomas";
        acc.city = "Capital";
        acc.opt_ins = new int[] {1, 0};
        assertEquals(1, BDLiveProtocols.doUserRegistration(session, acc, "fan", "eng", new String[] {"f1"}).getStatus());

        BDLResponse refused = BDLiveProtocols.doUserLogin(session, new UserAccount("neo", "bad", null), "eng", null);
        assertTrue(refused.getStatus() <= 0);
        assertEquals("Wrong user id or password", refused.getMessage());
        assertEquals(1, BDLiveProtocols.doUserLogin(session, acc, "eng", null).getStatus());

        UserAccount got = new UserAccount("neo", null, null);
        assertEquals(1, BDLiveProtocols.doUserAccountRetrieve(session, got).getCode());
        assertEquals("Thomas", got.first_name);
        assertEquals("neo@example.org", got.email);
        assertEquals(1, got.opt_ins[0]);
        assertEquals(-1, got.opt_ins[2]);
        assertEquals("f1", got.fields[0]);

        acc.city = "Zion";
        assertEquals(1, BDLiveProtocols.doUserRegistrationUpdate(session, acc, "fan", "eng", null).getStatus());
        BDLiveProtocols.doUserAccountRetrieve(session, got);
        assertEquals("Zion", got.city);

        assertEquals(1, BDLiveProtocols.doUserPasswordUpdate(session, acc, "pw2").getStatus());
        assertTrue(BDLiveProtocols.doUserLogin(session, acc, "eng", null).getStatus() <= 0);
        acc.setPWD("pw2");

        assertEquals(1, BDLiveProtocols.doDiscRegistration(session, acc, null).getStatus());
        assertEquals(1, BDLiveProtocols.doDiscRegistrationCheck(session, acc, null).getStatus());
        assertEquals(1, BDLiveProtocols.doGetBlurayClupPoint(session, acc).getStatus());
        assertEquals(150, acc.getPoints());
        assertEquals(1, BDLiveProtocols.doDiscUnRegistration(session, acc, null).getStatus());
        assertTrue(BDLiveProtocols.doDiscRegistrationCheck(session, acc, null).getStatus() <= 0);

        assertEquals(2, BDLiveProtocols.doGetAvailableAvatars(session, "1", "10", null).getAvatarSize());
        assertEquals(1, BDLiveProtocols.doUserLogout(session, acc).getStatus());
        assertEquals(1, BDLiveProtocols.doUserPasswordReset(session, acc, "eng").getStatus());
        assertEquals(1, BDLiveProtocols.doUserAccountDeletion(session, acc).getStatus());
        assertTrue(BDLiveProtocols.doUserLogin(session, acc, "eng", null).getStatus() <= 0);
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;) out.write(b);
        in.close();
        return out.toByteArray();
    }
}
