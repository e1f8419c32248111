package com.draratro.util;

import static org.junit.Assert.*;

import com.draratro.system.SystemCodeStatus;

import java.io.File;

import javax.tv.xlet.XletContext;

import org.bluray.ti.selection.TitleContext;
import org.bluray.vfs.VFSManager;
import org.dvb.application.AppsDatabase;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XletUtilityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private XletContext context = new XletContext() {
        public Object getXletProperty(String key) {
            // Any key other than "dvb.org.id" gives "4000".
            return key.equals("dvb.org.id") ? "7fff7669" : "4000";
        }
    };

    @After
    public void clear() {
        // The stubs keep their state in system properties and static fields, so each test clears
        // it for the next.
        System.clearProperty("bluray.vfs.root");
        System.clearProperty("bluray.bindingunit.root");
        System.clearProperty("bluray.apps");
        AppsDatabase.started.clear();
        XletUtility.isEmulate = false;
    }

    private static Object last(java.util.List list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void vfsRequestsReachThePlayerAndRestartTheTitle() throws Exception {
        String mf = tmp.newFile("mani.mf").getPath(), sf = tmp.newFile("mani.sf").getPath();
        assertTrue(XletUtility.bindVFS_CMR(10, context, mf, sf, false).getCode() > 0);
        // The bind request reaches the VFS manager as the manifest and signature paths, and title
        // 10 is started.
        assertArrayEquals(new String[] { mf, sf }, (String[]) last(VFSManager.requests));
        assertEquals(new Integer(10), last(TitleContext.started));

        assertTrue(XletUtility.unbindVFS_CMR(3, context).getCode() > 0);
        // Unbinding sends a request with both paths null.
        assertArrayEquals(new String[] { null, null }, (String[]) last(VFSManager.requests));
        assertEquals(new Integer(3), last(TitleContext.started));

        int titles = TitleContext.started.size();
        assertTrue(XletUtility.prepareBindVFS(mf, sf, false));
        assertEquals(VFSManager.PREPARED, VFSManager.getInstance().getState());
        assertEquals(SystemCodeStatus.CMR_EXCEPTION_VFS_PREPARATION_FAILED.getCode(),
                XletUtility.bindVFS_CMR(1, context, mf + ".missing", null, false).getCode());
        // A failed preparation starts no title.
        assertEquals(titles, TitleContext.started.size());
    }

    @Test
    public void playerValues() throws Exception {
        System.setProperty("bluray.bindingunit.root", tmp.getRoot().getPath());
        // Free disk space changes while tests run, hence the 1e8-byte margin.
        assertEquals(tmp.getRoot().getUsableSpace(), XletUtility.getAvailableBUDASpace(), 1e8);

        System.setProperty("bluray.vfs.root", tmp.getRoot().getPath());
        FileUtility.writeToFile(new File(tmp.getRoot(), "AACS").getPath(), "mcmf.xml",
                "<mcmf><contentID>0x0123456789ABCDEF0123456789ABCDEF</contentID></mcmf>".getBytes(), false);
        // The 32-digit argument gives the contentID from AACS/mcmf.xml, 0x dropped; the 16-digit
        // one comes back as it is.
        assertEquals("0123456789ABCDEF0123456789ABCDEF", XletUtility.getDiscContentID("800000000000000168EC00000000000A"));
        assertEquals("8000000000000001", XletUtility.getDiscContentID("8000000000000001"));

        assertEquals("7fff7669", XletUtility.getOrgID(context));
        assertEquals("4000", XletUtility.getAppID(context));
        assertNull(XletUtility.getOrgID(null));
        XletUtility.isEmulate = true;
        // In emulation a null context still gives an application id, padded to five digits.
        assertEquals("04000", XletUtility.getAppID(null));
    }

    @Test
    public void exitXletStartsTheNamedApplication() {
        // Each application is name:org id:app id, separated by commas.
        System.setProperty("bluray.apps", "Menu:7fff7669:4000,Game:7fff7669:4001");
        assertTrue(XletUtility.exitXlet("Game"));
        assertEquals(java.util.Arrays.asList(new String[] { "Game" }), AppsDatabase.started);
        // A running application or an unknown name starts nothing and is no error.
        assertTrue(XletUtility.exitXlet("Game"));
        assertTrue(XletUtility.exitXlet("None"));
        assertEquals(1, AppsDatabase.started.size());
    }
}
