/*
 * Keeps process-wide static configuration for a disc application: storage roots, identifiers,
 * SHA-1 hashes of the PMSN and device ID, region and language, and the account and SDK settings
 * objects. Either init method fills these once, using a null settingsRoot as its guard, then
 * caches region and language and calls loadSettings to read files under settingsRoot and the
 * activity log config under the VFS root. Getters and path builders only read the static fields,
 * so before init they return null or paths containing the text "null". saveSettings writes the
 * loaded objects back, and resetSettings clears everything so init can run again.
 */
package com.draratro.system;

import com.draratro.io.FileConnectable;
import com.draratro.util.FileUtility;
import com.draratro.util.LanguageCodes;
import com.draratro.util.ValueParser;
import com.draratro.util.XletUtility;

import java.io.File;
import java.security.MessageDigest;
import java.util.StringTokenizer;

import org.bluray.system.RegisterAccess;

public class Settings {
	public static final String SHA_1 = "SHA-1";

	public static final String DIR_BACKUP = "backup";
	public static final String DIR_SPE = "SPE";
	public static final String DIR_APP = "app";
	public static final String DIR_BUMF = "bumf";
	public static final String XML_FILE_BUMF = "mani.mf";
	public static final String XML_FILE_BUSF = "mani.sf";

	// File path infomation
	public static final String DIR_BDMV = "BDMV";
	public static final String DIR_JAR = "JAR";
	public static final String DIR_00001 = "00001";
	/**
	 * userinfo and sdkinfo live under settingsRoot, homeurl and portal under buRoot/orgID/discID,
	 * and actlog under the VFS root's BDMV/JAR/00001 directory.
	 */
	private static String userInfoFileName = "userinfo.xml";
	private static String sdkInfoFileName = "sdkinfo.xml";
	private static String homeUrlFileName = "homeurl.txt";
	private static String portalFileName = "portal.txt";
	private static String activityLogFileName = "actlog.xml";

	private static AccountManager userAccountManager;

	private static SdkInfoFile sdkSettings;

	private static String settingsRoot;

	private static String buRoot;
	private static String orgID;
	private static String discID;
	private static String vfsRoot;
	private static String persistentRoot;
	private static String pmsn;
	private static String languageCode;
	private static String deviceID;
	private static String hashedPmsn;
	private static String hashedDeviceID;

	private static String activityLogURL;

	/**
	 * -1 marks the value as not yet read; getRegionCode replaces it on its first call.
	 */
	private static int regionCode = -1;
	private static boolean enable3D;
	/**
	 * Stays true unless an activity log config with version >= 0 is found by loadSettings.
	 */
	private static boolean activityLogEnabled = true;

	public static void init(XletUtility xletUtility, boolean enabled3D) {
		// Later calls are ignored once settingsRoot is set, including their enabled3D value; a
		// null utility also skips everything.
		if ((settingsRoot == null) && (xletUtility != null)) {
			XletUtility utility = xletUtility;
			// The utility is asked to load its properties only when buRoot or orgID is still
			// missing.
			if ((utility.buRoot == null) || (utility.orgID == null)) {
				utility.getProperties();
			}
			enable3D = enabled3D;

			buRoot = utility.buRoot;
			vfsRoot = utility.vfsRoot;
			discID = utility.discID;
			orgID = utility.orgID;
			persistentRoot = utility.persistentRoot;
			pmsn = utility.pmsn;
			deviceID = utility.deviceID;

			try {
				// If SHA-1 is unavailable the exception is swallowed and both hashed values stay
				// null; reusing one digest works because digest() resets it.
				MessageDigest md = MessageDigest.getInstance(SHA_1);

				if (pmsn != null) {
					hashedPmsn = ValueParser.toHex(md.digest(pmsn.getBytes()));
				}

				if (deviceID != null) {
					hashedDeviceID = ValueParser.toHex(md.digest(deviceID
							.getBytes()));
				}
			} catch (Exception e) {
			}
			// Example: buRoot "/bu" and orgID "7" with "/" as separator give "/bu/7/SPE"; a null
			// buRoot becomes the text "null".
			StringBuffer sb = new StringBuffer(String.valueOf(buRoot))
					.append(File.separator).append(orgID).append(File.separator)
					.append(DIR_SPE);
			settingsRoot = sb.toString();

			// settingsRoot must be set before loadSettings; region and language are read now so
			// their getters return cached values later.
			getRegionCode();
			getLanguageCode();
			loadSettings();
		}
	}

	public static void init(String orgID, String discID, boolean enabled3D) {
		// Same single-run guard as the other init, but orgID comes from the caller and the rest
		// from XletUtility's static lookups.
		if (settingsRoot == null) {
			enable3D = enabled3D;

			Settings.orgID = orgID;
			Settings.buRoot = XletUtility.getBURoot();
			Settings.vfsRoot = XletUtility.getVFSRoot();
			// discID must be resolved before the PMSN lookup below, which is keyed on it.
			Settings.discID = discID != null ? discID : XletUtility.getDiscID();
			Settings.persistentRoot = XletUtility.getPersistentRoot();
			Settings.pmsn = XletUtility.getDiscPMSN(Settings.discID);
			Settings.deviceID = XletUtility.getDeviceID();

			try {
				MessageDigest md = MessageDigest.getInstance(SHA_1);
				if (pmsn != null) {
					hashedPmsn = ValueParser.toHex(md.digest(pmsn.getBytes()));
				}

				if (deviceID != null) {
					hashedDeviceID = ValueParser.toHex(md.digest(deviceID
							.getBytes()));
				}
			} catch (Exception e) {
			}
			StringBuffer sb = new StringBuffer(String.valueOf(buRoot))
					.append(File.separator).append(Settings.orgID).append(File.separator)
					.append(DIR_SPE);
			settingsRoot = sb.toString();

			getRegionCode();
			getLanguageCode();
			loadSettings();
		}
	}

	private static void loadSettings() {
		try {
			File setdir;
			// A missing directory is created and nothing is loaded from it; any load failure is
			// swallowed.
			if (!(setdir = new File(settingsRoot)).exists())
				setdir.mkdirs();
			else {
				userAccountManager = AccountManager.load(settingsRoot,
						userInfoFileName);
				sdkSettings = SdkInfoFile.fromFile(settingsRoot, sdkInfoFileName);
			}
		} catch (Exception e) {
		}
		// Whatever failed to load is replaced by a new instance bound to the same directory and
		// file name, so both fields are non-null afterwards.
		if (userAccountManager == null)
			userAccountManager = new AccountManager(settingsRoot,
					userInfoFileName);
		if (sdkSettings == null) {
			sdkSettings = new SdkInfoFile(settingsRoot, sdkInfoFileName);
		}

		// Example: vfsRoot "/vfs" gives "/vfs/BDMV/JAR/00001/actlog.xml"; without that file the
		// activity log values keep their current settings.
		StringBuffer sb = new StringBuffer(String.valueOf(getVSFRoot())).append(
				File.separator).append(DIR_BDMV).append(
				File.separator).append(DIR_JAR).append(
				File.separator).append(DIR_00001);
		File file = new File(sb.toString(), activityLogFileName);
		if (file.exists()) {
			ActivityLogConfig config = new ActivityLogConfig(
					new FileConnectable(), file.getAbsolutePath());
			// A negative version leaves the URL and the enabled flag as they were.
			if (config.version >= 0) {
				activityLogURL = config.url;
				activityLogEnabled = config.enabled;
			}
		}
	}

	public static String getActivityLogURL() {
		return activityLogURL;
	}

	public static boolean isActivityLogEnable() {
		return activityLogEnabled;
	}

	public static int getRegionCode() {
		// PSR 20 is read only while the cached value is negative; if RegisterAccess throws, 1 is
		// stored and returned from then on.
		if (regionCode < 0) {
			try {
				regionCode = RegisterAccess.getInstance().getPSR(20);
			} catch (Exception e) {
				regionCode = 1;
			}
		}
		return regionCode;
	}

	public static String getLanguageCode() {
		// PSR 18 is converted through LanguageCodes on the first call; any failure caches "eng".
		if (languageCode == null) {
			try {
				languageCode = LanguageCodes
						.fromCharCodes(RegisterAccess.getInstance().getPSR(18));
			} catch (Exception e) {
				languageCode = "eng";
			}
		}
		return languageCode;
	}

	public static boolean is3DCapable() {
		return enable3D;
	}

	public static String getOrgID() {
		return orgID;
	}

	public static String getBURoot() {
		return buRoot;
	}

	public static String getVSFRoot() {
		return vfsRoot;
	}

	public static String getDiscID() {
		return discID;
	}

	public static String getPMSN() {
		return pmsn;
	}

	public static String getDeviceID() {
		return deviceID;
	}

	/**
	 * The hashed form is the hex SHA-1 computed in init, null when hashing failed or the raw value
	 * was null.
	 */
	public static String getPMSN(boolean hashed) {
		return hashed ? hashedPmsn : pmsn;
	}

	public static String getDeviceID(boolean hashed) {
		return hashed ? hashedDeviceID : deviceID;
	}

	public static String getPersistentRoot() {
		return persistentRoot;
	}

	public static String getSettingsRoot() {
		return settingsRoot;
	}

	public static AccountManager getUserAccountManager() {
		return userAccountManager;
	}

	public static int getBufferSizeSD() {
		int res = 0;
		// Returns 0 when sdkSettings is null or the call throws, since every exception is caught.
		try {
			res = sdkSettings.getSdMinChunks();
		} catch (Exception e) {
		}
		return res;
	}

	public static int setBufferSizeSD(int chunks) {
		int res = 0;
		try {
			// This method itself does not call save, unlike setDownloadSpeed; persist with
			// saveSDKSettings or saveSettings.
			res = sdkSettings.setSdMinChunks(chunks);
		} catch (Exception e) {
		}
		return res;
	}

	public static int getBufferSizeHD() {
		int res = 0;
		try {
			res = sdkSettings.getHdMinChunks();
		} catch (Exception e) {
		}
		return res;
	}

	public static int setBufferSizeHD(int chunks) {
		int res = 0;
		try {
			res = sdkSettings.setHdMinChunks(chunks);
		} catch (Exception e) {
		}
		return res;
	}

	public static double getDownloadSpeed() {
		double res = 0.0D;
		try {
			res = sdkSettings.getDlSpeed();
		} catch (Exception e) {
		}
		return res;
	}

	public static double setDownloadSpeed(double speed) {
		double res = 0.0D;
		try {
			// Saves right after setting; if save throws, res already holds the value returned by
			// setDlSpeed.
			res = sdkSettings.setDlSpeed(speed);
			sdkSettings.save();
		} catch (Exception e) {
		}
		return res;
	}

	public static boolean saveSDKSettings() {
		boolean result = false;

		// true only means sdkSettings existed; the outcome of save is not inspected.
		if (sdkSettings != null) {
			sdkSettings.save();
			result = true;
		}

		return result;
	}

	public static String parseURIDiretory(String mpURI) {
		// Example: mpURI "org_id/disc_id/data" with buRoot "/bu" gives "/bu/ORG/DISC/data/",
		// always ending in a separator.
		StringBuffer sbd = new StringBuffer(String.valueOf(buRoot)).append(File.separator);
		for (StringTokenizer st = new StringTokenizer(mpURI, "/"); st
				.hasMoreTokens();) {
			String subDir = st.nextToken();
			// The placeholders are matched case-insensitively; StringTokenizer skips empty
			// segments, so leading or doubled slashes add nothing.
			if ("disc_id".equalsIgnoreCase(subDir)) {
				sbd.append(Settings.discID);
				sbd.append(File.separator);
			} else if ("org_id".equalsIgnoreCase(subDir)) {
				sbd.append(Settings.orgID);
				sbd.append(File.separator);
			} else if ((subDir != null) && (subDir.length() > 0)) {
				sbd.append(subDir);
				sbd.append(File.separator);
			}

		}
		return sbd.toString();
	}

	public static String getBrowserFilePath() {
		StringBuffer sbd = new StringBuffer(String.valueOf(buRoot))
				.append(File.separator).append(orgID).append(File.separator)
				.append(discID).append(File.separator).append(homeUrlFileName);
		return sbd.toString();
	}

	public static CodeMessageResponse saveBrowserURL(byte[] data) {
		StringBuffer sbd = new StringBuffer(String.valueOf(buRoot)).append(
				File.separator).append(orgID).append(File.separator).append(
				discID);
		// null data is passed on as an empty array.
		return FileUtility.writeToFile(sbd.toString(), homeUrlFileName,
				data != null ? data : new byte[0], false);
	}

	public static String getPortalFilePath() {
		StringBuffer sbd = new StringBuffer(String.valueOf(buRoot))
				.append(File.separator).append(orgID).append(File.separator)
				.append(discID).append(File.separator).append(portalFileName);
		return sbd.toString();
	}

	public static CodeMessageResponse savePortalURN(byte[] data) {
		StringBuffer sbd = new StringBuffer(String.valueOf(buRoot)).append(
				File.separator).append(orgID).append(File.separator).append(
				discID);
		return FileUtility.writeToFile(sbd.toString(), portalFileName,
				data != null ? data : new byte[0], false);
	}

	public static CodeMessageResponse saveBackupBUMF(byte[] mfData, byte[] sfData) {
		CodeMessageResponse res = null;

		// A null manifest is treated as a request to clear the backup: both files are removed and
		// null is returned.
		if (mfData != null) {
			StringBuffer sbd = new StringBuffer(String.valueOf(buRoot)).append(
					File.separator).append(orgID).append(File.separator)
					.append(discID).append(File.separator).append(DIR_BACKUP);
			res = FileUtility.writeToFile(sbd.toString(), XML_FILE_BUMF, mfData, false);
			// mani.sf is written or deleted only after the manifest write reports a positive code,
			// so a null sfData never leaves an older mani.sf beside the new mani.mf.
			if (res.getCode() > 0){
				if (sfData != null){
					res = FileUtility.writeToFile(sbd.toString(), XML_FILE_BUSF, sfData, false);
				}
				else{
					File sf = new File(sbd.toString(), XML_FILE_BUSF);
					if (sf.exists()){
						sf.delete();
					}
				}
			}
		} else {
			removeBackupBUMF();
		}
		// When mfData is given, this is the response of the last write performed, so a failed
		// mani.sf write is reported even though mani.mf was saved.
		return res;
	}

	/*
	 * delete mani.mf and mani.sf in backup folder
	 */
	public static void removeBackupBUMF(){
		StringBuffer sbd = new StringBuffer(String.valueOf(buRoot)).append(
				File.separator).append(orgID).append(File.separator)
				.append(discID).append(File.separator).append(DIR_BACKUP);
		File mf = new File(sbd.toString(), XML_FILE_BUMF);
		if (mf.exists()) {
			mf.delete();
		}
		File sf = new File(sbd.toString(), XML_FILE_BUSF);
		if (sf.exists()) {
			sf.delete();
		}
	}

	public static String getBootloaderBUMFBackupPath(){
		// Builds the same backup directory that saveBackupBUMF and removeBackupBUMF use, but
		// through the getters.
		StringBuffer sbd = new StringBuffer(String.valueOf(getBURoot()))
			.append(File.separator)
			.append(getOrgID())
			.append(File.separator)
			.append(getDiscID())
			.append(File.separator)
			.append(Settings.DIR_BACKUP);
		return sbd.toString();
	}

	public static String getBootloaderBUMFPath(){
		StringBuffer sbd = new StringBuffer(String.valueOf(getBURoot()))
			.append(File.separator)
			.append(getOrgID())
			.append(File.separator)
			.append(getDiscID())
			.append(File.separator)
			.append(Settings.DIR_BUMF);
		return sbd.toString();
	}

	public static void saveSettings() {
		try {
			// The SDK settings are saved first; an exception from either save stops the method
			// silently.
			if (sdkSettings != null) {
				sdkSettings.save();
			}
			if (userAccountManager == null) {
				return;
			}
			userAccountManager.save();
		} catch (Exception e) {
		}
	}
	/**
	 * Restores every static field to its starting value, including the -1 region marker and the
	 * true activity-log default, so a following init call runs fully again.
	 */
	private static synchronized void resetSettings() {
		userAccountManager = null;
		sdkSettings = null;

		settingsRoot = null;
		buRoot = null;
		orgID = null;
		discID = null;
		vfsRoot = null;
		persistentRoot = null;
		pmsn = null;
		languageCode = null;
		deviceID = null;
		hashedPmsn = null;
		hashedDeviceID = null;
		
		activityLogURL = null;

		regionCode = -1;
		enable3D = false;
		activityLogEnabled = true;
	}
}
