package com.draratro.util;

import com.aacsla.bluray.online.DeviceAttribute;
import com.aacsla.bluray.online.MediaAttribute;
import com.draratro.io.FileConnectable;
import com.draratro.qdparser.QDElement;
import com.draratro.qdparser.QDParser;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.SystemCodeStatus;

import java.io.File;
import java.util.Enumeration;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.storage.StorageManager;
import org.bluray.ti.DiscManager;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.bluray.vfs.PreparingFailedException;
import org.bluray.vfs.VFSManager;
import org.dvb.application.AppAttributes;
import org.dvb.application.AppProxy;
import org.dvb.application.AppsDatabase;
import org.dvb.application.CurrentServiceFilter;

/**
 * Collection of helper methods for Xlet properties, disc information and VFS handling.
 */
public class XletUtility implements SystemCodeStatus {
    // Various properties that can be used
    public XletContext context;

    public String orgID;

    public String appID;

    public String pmsn;

    public String discID;

    public String vfsRoot;

    public String persistentRoot;

    public String buRoot;

    public String deviceID;

    public String discContentID;

    // When set, some getters return fixed emulation values on failure
    public static boolean isEmulate = false;

    /**
     * Only context is set; getProperties derives orgID and appID from it.
     */
    public XletUtility(XletContext context) {
        this.context = context;
    }

    /**
     * Leaves context null, so later calls that need it get no value from it.
     */
    public XletUtility(String orgID, String appID) {
        this.orgID = orgID;
        this.appID = appID;
    }

    public static String getProperty(String property) {
        String value = null;
        try {
            value = System.getProperty(property);
        } catch (Exception e) {
        }
        return value;
    }

    // Fills in every property that is still null
    public void getProperties() {
        if (vfsRoot == null) {
            vfsRoot = getVFSRoot();
        }
        if (persistentRoot == null) {
            persistentRoot = getPersistentRoot();
        }
        if (buRoot == null) {
            buRoot = getBURoot();
        }
        if (discID == null) {
            discID = getDiscID();
        }
        if (orgID == null) {
            orgID = getOrgID(context);
        }
        if (appID == null) {
            appID = getAppID(context);
        }
        if (pmsn == null)
        {
            pmsn = getDiscPMSN(discID);
        }
        if (deviceID == null) {
            deviceID = getDeviceID();
        }
        if (discContentID == null)
        {
            discContentID = getDiscContentID(discID);
        }
    }

    // This version requires a context object
    public static XletUtility getProperties(XletContext context) {
        XletUtility xu = new XletUtility(context);
        xu.getProperties();
        return xu;
    }

    // This version takes the organisation and application IDs instead of a context object
    public static XletUtility getProperties(String orgID, String appID) {
        XletUtility xu = new XletUtility(orgID, appID);
        xu.getProperties();
        return xu;
    }

    public static String getDiscContentID(String discID) {
        String contentID = discID;
        // Only this disc ID has its content ID read from the AACS mcmf.xml under the VFS root; any
        // other ID is returned as is.
        if (discID != null && discID.equalsIgnoreCase("800000000000000168EC00000000000A")) {
            try {
                String prop = System.getProperty("bluray.vfs.root");
                String path = prop + File.separator + "AACS" + File.separator + "mcmf.xml";
                File file = new File(path);
                if (file.exists()) {
                    QDElement tree = QDParser.parse(new FileConnectable(), file.getAbsolutePath());
                    if (tree != null) {
                        contentID = tree.getValue("contentID");
                        // getting contentID in separate format
                        if (contentID != null && contentID.startsWith("0x"))
                            contentID = contentID.substring(2);

                    }
                }
            } catch (Exception e) {
            }
        }
        return contentID;
    }

    public static String getVFSRoot() {
        String vfsRoot = null;
        try {
            vfsRoot = getProperty("bluray.vfs.root");
        } catch (Exception e) {
        }
        return vfsRoot;
    }

    public static String getPersistentRoot() {
        String persistentRoot = null;
        try {
            persistentRoot = getProperty("dvb.persistent.root");
        } catch (Exception e) {
        }
        return persistentRoot;
    }

    public static String getBURoot() {
        String buRoot = null;
        try {
            buRoot = getProperty("bluray.bindingunit.root");
        } catch (Exception e) {
        }
        return buRoot;
    }

    public static String getDiscID() {
        String discID = null;
        try {
            discID = DiscManager.getDiscManager().getCurrentDisc().getId();
        } catch (Exception e) {
            // The fixed values are used only when reading fails and isEmulate is set; otherwise
            // null is returned.
            if (isEmulate) {
                discID = "80000000000000000000000000000000";
            }
        }
        return discID;
    }

    public static String getOrgID(XletContext context) {
        String orgID = null;
        try {
            orgID = (String) context.getXletProperty("dvb.org.id");
        } catch (Exception e) {
            if (isEmulate) {
                orgID = "7fff7669";
            }
        }
        return orgID;
    }

    public static String getAppID(XletContext context) {
        String appID = null;
        try {
            appID = (String) context.getXletProperty("dvb.app.id");
        } catch (Exception e) {
            if (isEmulate) {
                appID = "04000";
            }
        }
        return appID;
    }

    public static String getDiscPMSN() {
        String pmsn = null;
        try {
            pmsn = getDiscPMSN(DiscManager.getDiscManager().getCurrentDisc().getId());
        } catch (Exception e) {
        }
        return pmsn;
    }

    public static String getDiscPMSN(String discID) {
        String pmsn = null;
        try {

            // Fixed PMSNs for known disc IDs; they stay when the player PMSN cannot be read
            if ("8000000000000001bc5d000000000001".equalsIgnoreCase(discID))
                pmsn = "040002FF000000000001BC5D00000100";
            else if ("8000000000000000251f000000000001".equalsIgnoreCase(discID))
                pmsn = "040002ff000000000000251f00000100";
            else if ("8000000000000001c64a000000000001".equalsIgnoreCase(discID))
                pmsn = "040002ff000000000001C64A00000100";
            else if ("80000000000000007307000000000001".equalsIgnoreCase(discID))
                pmsn = "040002ff000000000000730700000100";
            else if ("8000000000000001b806000000000001".equalsIgnoreCase(discID))
                pmsn = "040002ff000000000001b80600000100";

            // Any fixed PMSN is non-empty, so this condition is always true and the value read
            // from the player replaces it when that read succeeds.
            if (pmsn == null || pmsn.length() > 0) {
                pmsn = ValueParser.toHex(new MediaAttribute().getPMSN());
            }
        } catch (Exception e) {
        }

        return pmsn;
    }

    public static String getDeviceID() {
        String deviceID = null;
        try {
            deviceID = ValueParser.toHex(new DeviceAttribute().getDeviceBindingID());
        } catch (Exception e) {
        }
        return deviceID;
    }

    public boolean unbindVFS(int sTitleID) {
        CodeMessageResponse cmr = XletUtility.unbindVFS_CMR(sTitleID, context);
        // Codes above zero count as success.
        return cmr.getCode() > 0;
    }

    // static version that takes a context
    public static boolean unbindVFS(int sTitleID, XletContext context) {
        CodeMessageResponse cmr = XletUtility.unbindVFS_CMR(sTitleID, context);
        return cmr.getCode() > 0;
    }

    public static CodeMessageResponse unbindVFS_CMR(int sTitleID, XletContext context) {
        CodeMessageResponse result = CMR_SUCCESS;
        VFSManager vfsm = VFSManager.getInstance();
        try {
            // Null roots with reset false clear the binding before the title is restarted.
            vfsm.requestUpdating(null, null, false);
            result = XletUtility.exitTitle_CMR(sTitleID, context);

        } catch (PreparingFailedException pfe) {
            result = CMR_EXCEPTION_VFS_PREPARATION_FAILED;
        } catch (Exception e) {
            String message = "XletUtility#unbindVFS - " + e + " :" + e.getMessage();
            result = new CodeMessageResponse(STATUS_EXCEPTION_ERROR, MESSAGE_EXCEPTION_ERROR + message);
        }

        return result;
    }

    public boolean bindVFS(int sTitleID, String vfsRoot, String buRoot, boolean reset) {
        CodeMessageResponse cmr = XletUtility.bindVFS_CMR(sTitleID, context, vfsRoot, buRoot, reset);
        return cmr.getCode() > 0;
    }

    // static version that takes a context
    public static boolean bindVFS(int sTitleID, XletContext context, String vfsRoot, String buRoot, boolean reset) {
        CodeMessageResponse cmr = XletUtility.bindVFS_CMR(sTitleID, context, vfsRoot, buRoot, reset);
        return cmr.getCode() > 0;
    }

    public static CodeMessageResponse bindVFS_CMR(int sTitleID, XletContext context, String vfsRoot, String buRoot,
            boolean reset) {
        CodeMessageResponse result = CMR_SUCCESS;
        VFSManager vfsm;
        try {
            vfsm = VFSManager.getInstance();
            vfsm.requestUpdating(vfsRoot, buRoot, reset);

            // wait at most ten times 100 ms while the state stays 2
            int count = 0;
            int limit = 10;
            // The wait ends after about one second even when preparation is still running.
            while (vfsm.getState() == VFSManager.PREPARING && count++ < limit) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
            }
            // The title is restarted only when state 3 is reached; otherwise the binding is not
            // applied and this fails.
            if (vfsm.getState() == VFSManager.PREPARED)
                result = XletUtility.exitTitle_CMR(sTitleID, context);
            else
                result = CMR_FAILED;

        } catch (PreparingFailedException pfe) {
            result = CMR_EXCEPTION_VFS_PREPARATION_FAILED;
        } catch (Exception e) {
            String message = "XletUtility#bindVFS - " + e + " :" + e.getMessage();
            result = new CodeMessageResponse(STATUS_EXCEPTION_ERROR, MESSAGE_EXCEPTION_ERROR + message);
        }

        return result;
    }

    /**
     * Requests a VFS update with the given roots and waits shortly while it is being prepared.
     * 
     * @param vfsRoot the path of the Bluray BU
     * @param buRoot the path of the Bluray Binding Unit Data
     * @param reset indicates whether to reset the Bluray BU data,
     * @return boolean value to indecate the operation is success or not.
     */
    public static boolean prepareBindVFS(String vfsRoot, String buRoot, boolean reset) {
        boolean result = false;
        CodeMessageResponse cmr = prepareBindVFS_CMR(vfsRoot, buRoot, reset);
        if (cmr.getCode() > 0)
            result = true;
        return result;
    }

    /**
     * Requests a VFS update with the given roots and waits shortly while it is being prepared.
     * 
     * @param vfsRoot the path of the Bluray BU
     * @param buRoot the path of the Bluray Binding Unit Data
     * @param reset indicates whether to reset the Bluray BU data,
     * @return the response describing the result of the operation.
     */
    public static CodeMessageResponse prepareBindVFS_CMR(String vfsRoot, String buRoot, boolean reset) {
        CodeMessageResponse result = CMR_SUCCESS;
        VFSManager vfsm;
        try {
            vfsm = VFSManager.getInstance();
            vfsm.requestUpdating(vfsRoot, buRoot, reset);

            // wait at most ten times 100 ms while the state stays 2
            int count = 0;
            int limit = 10;
            while (vfsm.getState() == VFSManager.PREPARING && count++ < limit) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
            }

        } catch (PreparingFailedException pfe) {
            result = CMR_EXCEPTION_VFS_PREPARATION_FAILED;
        } catch (Exception e) {
            String message = "XletUtility#prepareVFS - " + e + " :" + e.getMessage();
            result = new CodeMessageResponse(STATUS_EXCEPTION_ERROR, MESSAGE_EXCEPTION_ERROR + message);
        }

        return result;
    }

    /**
     * Unbinds all Bluray BU.
     * <p>
     * This method calls {@link VFSManager#requestUpdating(String vfsRoot, String buRoot, boolean reset)} with both paths
     * null and boolean value false.
     * 
     * @return boolean value to indecate the operation is success or not.
     */
    public static boolean prepareUnbindVFS() {
        boolean result = false;
        CodeMessageResponse cmr = prepareUnbindVFS_CMR();
        if (cmr.getCode() > 0)
            result = true;
        return result;
    }

    /**
     * Unbinds all Bluray BU.
     * <p>
     * This method calls {@link VFSManager#requestUpdating(String vfsRoot, String buRoot, boolean reset)} with both paths
     * null and boolean value false.
     * 
     * @return the response describing the result of the operation.
     */
    public static CodeMessageResponse prepareUnbindVFS_CMR() {
        CodeMessageResponse result = CMR_SUCCESS;
        VFSManager vfsm = VFSManager.getInstance();
        try {
            vfsm.requestUpdating(null, null, false);
        } catch (PreparingFailedException pfe) {
            result = CMR_EXCEPTION_VFS_PREPARATION_FAILED;
        } catch (Exception e) {
            String message = "XletUtility#unbindVFS - " + e + " :" + e.getMessage();
            result = new CodeMessageResponse(STATUS_EXCEPTION_ERROR, MESSAGE_EXCEPTION_ERROR + message);
        }

        return result;
    }

    public static boolean exitTitle(int sTitleID, XletContext context) {
        CodeMessageResponse cmr = XletUtility.exitTitle_CMR(sTitleID, context);
        return cmr.getCode() > 0;
    }

    public static CodeMessageResponse exitTitle_CMR(int sTitleID, XletContext context) {
        CodeMessageResponse result = CMR_SUCCESS;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("bd://");
            sb.append(Integer.toHexString(sTitleID));
            TitleContext myContext = (TitleContext) ServiceContextFactory.getInstance().getServiceContext(context);
            SIManager siManager = SIManager.createInstance();
            BDLocator locator = new BDLocator(sb.toString());
            Title title = (Title) siManager.getService(locator);

            // Starting a title replaces the running one, so code after this may not run in the
            // same title.
            myContext.start(title, true);
        } catch (Exception e) {
            String message = "XletUtility#exitTitle - " + e + " :" + e.getMessage();
            result = new CodeMessageResponse(STATUS_EXCEPTION_ERROR, MESSAGE_EXCEPTION_ERROR + message);
        }
        return result;
    }

    /**
     * Looks up the application with the specified name in the current service and calls start() on its proxy
     * when the proxy state is 2.
     * 
     * @param appName the application name
     * @return true, when the operation is success, otherwise false.
     */
    public static boolean exitXlet(String appName) {
        boolean result = false;

        CodeMessageResponse cmr = XletUtility.exitXlet_CMR(appName);
        if (cmr.getCode() > 0)
            result = true;

        return result;
    }

    /**
     * Looks up the application with the specified name in the current service and calls start() on its proxy
     * when the proxy state is 2.
     * 
     * @param appName the application name
     * @return the response describing the result of the operation.
     */
    public static CodeMessageResponse exitXlet_CMR(String appName) {
        AppsDatabase appdb = AppsDatabase.getAppsDatabase();
        AppAttributes attribute = null;
        CodeMessageResponse result = CMR_SUCCESS;

        if (appdb != null) {
            // Get application enumuration from AppDatabase
            Enumeration enu = appdb.getAppAttributes(new CurrentServiceFilter());

            if (enu != null) {
                while (enu.hasMoreElements()) {
                    // The cast requires Blu-ray attributes; any other type throws
                    // ClassCastException out of this method.
                    attribute = (org.bluray.application.AppAttributes) enu.nextElement();
                    String name = attribute.getName();
                    if (name.equals(appName)) {
                        AppProxy proxy = appdb.getAppProxy(attribute.getIdentifier());
                        if (proxy != null) {
                            int state = proxy.getState();
                            if (state == AppProxy.NOT_LOADED) {
                                proxy.start();
                            }
                        }
                        // Only the first application with a matching name is handled.
                        break;
                    }
                }

            } else {
               String message = "XletUtility#exitXlet_CMR - No attributes found in application name list - appName:" + appName;
               result = new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, MESSAGE_POOR_REQUEST_ERROR + message);
            }
        } else {
           String message = "XletUtility#exitXlet_CMR - AppsDatabase equals null - appName:" + appName;
           result = new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, MESSAGE_POOR_REQUEST_ERROR + message);
        }

        return result;
    }

    public static long getAvailableBUDASpace() {
        // About 1000 MB is returned when the storage query fails.
        long space = 1000 * 1024000;

        try {
            space = StorageManager.getInstance().getBindingunitDataAreaInfo().getFreeSpace();
        } catch (Exception e) {
        }

        return space;
    }

}
