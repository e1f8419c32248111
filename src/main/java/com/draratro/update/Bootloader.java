package com.draratro.update;

import com.draratro.bdlive.BDLBootloaderData;
import com.draratro.bdlive.BDLFileInfo;
import com.draratro.bdlive.BDLGACRequest;
import com.draratro.bdlive.BDLGACResponse;
import com.draratro.bdlive.BDLGBUDataResponse;
import com.draratro.bdlive.BDLGLVResponse;
import com.draratro.bdlive.BDLRendition;
import com.draratro.bdlive.BDLStaticContent;
import com.draratro.bdlive.BDLiveManager;
import com.draratro.bdlive.BDLiveProfile;
import com.draratro.bdlive.DLManiFilePair;
import com.draratro.bdlive.DLManifest;
import com.draratro.bdlive.DLManifestFile;
import com.draratro.io.FileConnectable;
import com.draratro.network.BDLiveProtocols;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Settings;
import com.draratro.system.SystemCodeStatus;
import com.draratro.util.BUMFComposer;
import com.draratro.util.FileUtility;
import com.draratro.util.XletUtility;

import java.io.File;

/**
 * Bootloader checks the BDLive server for disc partial, full and application updates and launches
 * them: the files are downloaded into the binding unit, listed in the BUMF, signed by the BUSF and
 * handed to the player's VFS. It works through the BDLiveManager session.
 */
public class Bootloader 
implements BDLiveProfile, 
			SystemCodeStatus 
{

	/**
	 * Bootloader version
	 */
	private static final String VERSION = "1.0.0";

	private String url;
	private String orgId;
	private String discId;
	private String volumeId;
	/**
	 * Index of the last application check
	 */
	private int appIndex;

	/**
	 * Bootloader for the disc of the given session values.
	 * 
	 * @param url valid BDLive server URL
	 * @param orgId BDLive organization ID
	 * @param discId Blu-ray Disc ID
	 * @param volumeId Blu-ray Disc volume ID, the ID of the composed BUMF
	 */
	public Bootloader(String url, String orgId, String discId, String volumeId) {
		this.url = url;
		this.orgId = orgId;
		this.discId = discId;
		this.volumeId = volumeId;
	}

	/**
	 * Get the bootloader version
	 * 
	 * @return version, e.g. "1.0.0"
	 */
	public String getModuleVersion() {
		return VERSION;
	}

	/**
	 * Check for disc partial updates: the disc bonus contents of the server.
	 * 
	 * @return BDLBootloaderData, never null
	 */
	public BDLBootloaderData checkPartialUpdate() {
		return checkUpdate(BDLiveProtocols.GAC_REQUEST_TYPE_DISC_BONUS, false);
	}

	/**
	 * Launch disc partial updates.
	 * 
	 * @param data result of the last check, checked again when null or of another kind
	 * @return CodeMessageResponse
	 */
	public CodeMessageResponse doPartialUpdate(BDLBootloaderData data) {
		// A full or application check is redone as a partial one.
		if(data == null || data.getBUMFOverwrite() || data.getAppUpdate())
			data = checkPartialUpdate();
		return doUpdate(data);
	}

	/**
	 * Check for the full update: the BDLive application contents of the server, whose BUMF
	 * replaces the one the player has.
	 * 
	 * @return BDLBootloaderData, never null
	 */
	public BDLBootloaderData checkFullUpdate() {
		return checkUpdate(BDLiveProtocols.GAC_REQUEST_TYPE_BDLIVE_APP, true);
	}

	/**
	 * Launch the full update.
	 * 
	 * @param data result of the last check, checked again when null or of another kind
	 * @return CodeMessageResponse
	 */
	public CodeMessageResponse doFullUpdate(BDLBootloaderData data) {
		if(data == null || !data.getBUMFOverwrite())
			data = checkFullUpdate();
		return doUpdate(data);
	}

	/**
	 * Check for the latest version of the application at the index.
	 * 
	 * @param index application/java index, sent as the application of the latest version request
	 * @return BDLBootloaderData, never null
	 */
	public BDLBootloaderData checkAppUpdate(int index) {
		BDLBootloaderData data = createData(false);
		data.setAppUpdate(true);
		// Remembered so doAppUpdate can tell that a check was made for another index.
		appIndex = index;

		CodeMessageResponse cmr = BDLiveManager.checkBDLiveAvailable();
		if(cmr.getCode() > 0) {
			BDLGLVResponse bdlGLV = BDLiveManager.retrieveLatestVersion(Integer.toString(index));
			if((cmr = bdlGLV.getServedResponse()).getCode() > 0) {
				data.setAppVersion(bdlGLV.getVersionNumber());
				// A latest version without a manifest has nothing to update.
				if(bdlGLV.getManifest() != null)
					cmr = addContent(data, BDLiveManager.appContentToStaticContent(bdlGLV), bdlGLV.getPriority());
			}
		}

		return respond(data, cmr);
	}

	/**
	 * Launch the update of the application at the index.
	 * 
	 * @param index application/java index
	 * @param data result of the last check, checked again when null, of another kind or of
	 *             another application
	 * @return CodeMessageResponse
	 */
	public CodeMessageResponse doAppUpdate(int index, BDLBootloaderData data) {
		// A check of another application index is redone for this one, since its contents would be
		// wrong.
		if(data == null || !data.getAppUpdate() || index != appIndex)
			data = checkAppUpdate(index);
		// An update whose version number is missing (-1) or not positive is refused.
		if(data.getResponse().getCode() > 0 && data.getAppVersion() <= 0)
			return new CodeMessageResponse(BDLiveManager.STATUS_APP_UPDATE_INVALID_VERSION, "Invalid application version: " + data.getAppVersion());
		return doUpdate(data);
	}

	/**
	 * Create the check data with its BUMF composer. Unless the BUMF is overwritten, the composer
	 * starts from the backup of the BUMF the player took last.
	 */
	private BDLBootloaderData createData(boolean overwrite) {
		BDLBootloaderData data = new BDLBootloaderData();
		BUMFComposer composer = new BUMFComposer(volumeId, discId, orgId);
		// A missing backup leaves the composer empty.
		if(!data.setBUMFOverwrite(overwrite))
			composer.load(new FileConnectable(), Settings.getBootloaderBUMFBackupPath() + File.separator + Settings.XML_FILE_BUMF, false);
		data.setBUMFComposer(composer);
		return data;
	}

	/**
	 * Check the server contents of the request type.
	 */
	private BDLBootloaderData checkUpdate(int requestType, boolean overwrite) {
		BDLBootloaderData data = createData(overwrite);

		CodeMessageResponse cmr = BDLiveManager.checkBDLiveAvailable();
		// A positive code means the server answered the handshake; otherwise its failure becomes
		// the check response.
		if(cmr.getCode() > 0) {
			BDLGACRequest request = new BDLGACRequest(
					BDLiveManager.getSession(), 
					-1, 
					Integer.toString(Settings.getRegionCode()), 
					Settings.getLanguageCode());
			request.setContentInfo(Integer.toString(requestType), null, null);

			BDLGACResponse bdlGAC = BDLiveProtocols.doGetAvailableContents(BDLiveManager.getSession(), request);
			// The first content whose manifest cannot be read ends the check with its response.
			cmr = bdlGAC.getServedResponse();
			// The loop stops at the first failed response, and that response is the check's
			// answer.
			for(int i = 0; cmr.getCode() > 0 && i < bdlGAC.getContentSize(); i++) {
				BDLStaticContent content = new BDLStaticContent(bdlGAC.getContent(i));
				cmr = addContent(data, content, content.getPriority());
			}
		}

		return respond(data, cmr);
	}

	/**
	 * Read the download manifest of the content's first rendition. When some of its files are not
	 * in the binding unit yet, the content is added with the size of those files and its priority,
	 * and all its files go into the BUMF. Priority 0 (not required) or less adds nothing.
	 */
	private static CodeMessageResponse addContent(BDLBootloaderData data, BDLStaticContent content, int priority) {
		CodeMessageResponse cmr = CMR_SUCCESS;

		// No manifest is fetched for a priority of 0 or less, and cmr then stays success.
		if(priority > 0 && (cmr = BDLiveManager.retrieveContentDLManifest(content, 0)).getCode() > 0) {
			BDLRendition rendition = content.getRendition(0);
			DLManifest manifest = rendition.getDLManifest();
			BUMFComposer composer = data.getBUMFComposer();
			boolean missing = false;
			long size = 0;

			for(int i = 0; i < manifest.getFileSize(); i++) {
				DLManifestFile file = manifest.getFile(i);
				String directory = getDirectory(manifest, file.folder);
				if(!exists(directory, file)) {
					missing = true;
					// A file the description does not list adds no size.
					BDLFileInfo fileInfo = rendition.getGCDescription().getFileInfo(file.file_id);
					size += fileInfo != null ? fileInfo.getFileSize() : 0;
				}
				// Files already there are listed too, so an overwritten BUMF keeps them; entries
				// loaded from the backup are replaced without a duplicate report.
				for(int j = 0; j < file.getFilePairSize(); j++) {
					DLManiFilePair pair = file.getFilePair(j);
					// BUMF paths are relative to the binding unit root, so the root prefix is cut
					// off.
					composer.addAsset(pair.vp_name, getBUFileName(directory + pair.file_name), BUMFComposer.TEXT_SHA_1, false);
				}
			}
			if(manifest.getProgressiveFiles() != null) {
				String directory = getDirectory(manifest, null);
				for(int j = 0; j < manifest.getProgressiveFiles().getFilePairSize(); j++) {
					DLManiFilePair pair = manifest.getProgressiveFiles().getFilePair(j);
					composer.addProgressiveAsset(pair.vp_name, getBUFileName(directory + pair.file_name), false);
				}
			}

			if(missing) {
				data.addStaticContent(content);
				data.setTotalByteSize(data.getTotalByteSize() + size);
				// The check answers the highest priority found.
				if(priority > data.getCheckPriorityLevel())
					data.setCheckPriorityLevel(priority);
			}
		}

		return cmr;
	}

	/**
	 * Set the check response: a failure as it is, else the priority level, or 0 when no content
	 * needs an update.
	 */
	private static BDLBootloaderData respond(BDLBootloaderData data, CodeMessageResponse cmr) {
		// E.g. contents of priority 2 and 3 found missing give response code 3; none give the
		// not-required code.
		int level = data.getCheckPriorityLevel();
		if(cmr.getCode() <= 0)
			data.setResponse(cmr);
		else if(level > 0)
			data.setResponse(new CodeMessageResponse(level, BDLiveManager.MESSAGE_UPDATE_PRIORITY + level));
		else
			data.setResponse(new CodeMessageResponse(STATUS_DISC_UPDATE_NOT_REQUIRED, BDLiveManager.MESSAGE_UPDATE_NOT_REQUIRED));
		return data;
	}

	/**
	 * Download the checked contents' missing files, write the BUMF and its BUSF, and request the
	 * VFS update. The BUMF the player took is kept as the backup.
	 */
	private static CodeMessageResponse doUpdate(BDLBootloaderData data) {
		CodeMessageResponse cmr = data.getResponse();

		// Only a check that found an update (a priority) is launched; any other response is
		// returned as it is.
		if(cmr.getCode() > 0) {
			// Checked before any download, so nothing is written when the space is short; the size
			// counts only files missing at check time.
			if(data.getTotalByteSize() > XletUtility.getAvailableBUDASpace())
				return CMR_INSUFFICIENT_MEMORY_STORAGE;

			BUMFComposer composer = data.getBUMFComposer();
			int missing = 0, failed = 0;
			for(int i = 0; i < data.getStaticContentSize(); i++) {
				BDLRendition rendition = data.getStaticContent(i).getRendition(0);
				DLManifest manifest = rendition.getDLManifest();
				for(int j = 0; j < manifest.getFileSize(); j++) {
					DLManifestFile file = manifest.getFile(j);
					String directory = getDirectory(manifest, file.folder);
					// Existence is checked again at launch, so files that arrived after the check
					// are not downloaded again.
					if(!exists(directory, file)) {
						missing++;
						// A zip is unzipped into the folder, any other file saved under its name;
						// the folders of the names are made first, e.g. "extras" of "extras/a.txt".
						for(int k = 0; k < file.getFilePairSize(); k++)
							new File(directory, file.getFilePair(k).file_name).getParentFile().mkdirs();
						if((cmr = BDLiveManager.retrieveFile(
								rendition.getGCDescription(), 
								file.file_id, 
								file.isZip ? directory : directory + file.getFilePair(0).file_name, 
								file.isZip)).getCode() <= 0) {
							failed++;
							// A file that failed is left out of the BUMF.
							for(int k = 0; k < file.getFilePairSize(); k++)
								composer.removeAsset(file.getFilePair(k).vp_name);
						}
					}
				}
			}

			// When every download failed, the last failure is returned and the BUMF stays.
			if(missing == 0 || failed < missing) {
				String bumfPath = Settings.getBootloaderBUMFPath();
				String mf = bumfPath + File.separator + Settings.XML_FILE_BUMF;
				String sf = bumfPath + File.separator + Settings.XML_FILE_BUSF;
				String bumf = composer.toString();
				// The server signs this exact text, and the same string is written as the BUMF, so
				// the BUSF matches the file.
				BDLGBUDataResponse bdlBUD = BDLiveManager.retrieveBUSF(bumf);
				new File(bumfPath).mkdirs();

				// Each step runs only after the one before succeeded; cmr holds the first failure.
				if((cmr = bdlBUD.getServedResponse()).getCode() > 0
					&& (cmr = composer.toFile(mf)).getCode() > 0
					&& (cmr = FileUtility.writeToFile(bumfPath, Settings.XML_FILE_BUSF, bdlBUD.getBUSF().getBytes(), false)).getCode() > 0
					&& (cmr = XletUtility.prepareBindVFS_CMR(mf, sf, false)).getCode() > 0) {
					// The backup is saved only after the VFS request succeeded, so the next
					// createData starts from a BUMF the player took.
					Settings.saveBackupBUMF(bumf.getBytes(), bdlBUD.getBUSF().getBytes());
					if(failed > 0)
						cmr = new CodeMessageResponse(BDLiveManager.STATUS_DISC_UPDATE_PARTIAL_FAILURE, BDLiveManager.MESSAGE_DISC_UPDATE_PARTIAL_FAILURE);
				}
			}
		}

		return cmr;
	}

	/**
	 * Folder of a manifest file: its own folder, else the manifest's sub-directory, else the disc
	 * folder. E.g. "org_id/disc_id" gives buRoot/org/disc/.
	 */
	private static String getDirectory(DLManifest manifest, String folder) {
		return Settings.parseURIDiretory(folder != null ? folder
				: manifest.sub_dir != null ? manifest.sub_dir : "org_id/disc_id");
	}

	/**
	 * The BUMF names a file by its path under the binding unit root, e.g. "org/disc/app/a.txt".
	 */
	private static String getBUFileName(String path) {
		// The path must start with the root and one separator; e.g. root "/bu" and
		// "/bu/org/disc/a.txt" give "org/disc/a.txt".
		return path.substring(String.valueOf(Settings.getBURoot()).length() + 1);
	}

	/**
	 * Whether all the file names of the manifest file are in the folder.
	 */
	private static boolean exists(String directory, DLManifestFile file) {
		boolean exists = true;
		// A manifest file with no names counts as existing, so it is never downloaded.
		for(int i = 0; exists && i < file.getFilePairSize(); i++)
			exists = new File(directory, file.getFilePair(i).file_name).exists();
		return exists;
	}
}
