package com.draratro.bdlive;

import com.draratro.debug.Debug;
import com.draratro.media.ProgressivePlayerManager;
import com.draratro.network.BDLiveNetSession;
import com.draratro.network.BDLiveProtocols;
import com.draratro.network.ProgressiveStreamManager;
import com.draratro.network.ProgressiveStreamRequest;
import com.draratro.qdparser.QDElement;
import com.draratro.qdparser.QDParser;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;
import com.draratro.system.Settings;
import com.draratro.system.SystemCodeStatus;
import com.draratro.system.Task;
import com.draratro.system.TimeOutTask;
import com.draratro.update.Bootloader;
import com.draratro.util.Logger;
import com.draratro.util.XletUtility;
import com.draratro.util.ValueParser;

import java.util.ArrayList;

/**
 * BDLiveManager is the main class for processing transactions and communications with the BDLive server 
 * and also controls stream downloading and disc update processes. 
 * <p>
 * There are two major ways to communicate with the BDLiveManager. The first way is by listening for BDLiveEvents fired 
 * by the BDLiveManager as a result of method calls sent to BDLiveManager. The second way is by interpreting a CodeMessageResponse returned 
 * by the BDLiveManager as a result of method calls sent to BDLiveManager.
 */
public class BDLiveManager 
implements BDLiveLogProfile, 
			BDLiveProfile, 
			SystemCodeStatus 
{

	/**
	 * Constants for version type
	 */
	public static final int VERSION_TYPE_MAJOR = 0;
	public static final int VERSION_TYPE_MINOR = 1;
	public static final int VERSION_TYPE_SERVICE = 2;

	/**
	 * Status codes
	 */
	public static final int STATUS_BDLIVE_MANAGER_NOT_INITIALIZED = -1000;
	public static final int STATUS_DISC_UPDATE_PARTIAL_FAILURE = -1001;
	public static final int STATUS_APP_UPDATE_INVALID_VERSION = -1002;
	
	public static final String MESSAGE_UPDATE_NOT_REQUIRED = "Update is not required.";
	public static final String MESSAGE_UPDATE_PRIORITY = "Update priority: ";
	public static final String MESSAGE_BDLIVE_MANAGER_NOT_INITIALIZED = "BDLiveManager has not been initialized.";
	public static final String MESSAGE_DISC_UPDATE_PARTIAL_FAILURE = "Disc update was not fully successful.";
	
	/**
	 * CodeMessageResponse
	 */
	public static final CodeMessageResponse CMR_BDLIVE_MANAGER_NOT_INITIALIZED = new CodeMessageResponse(STATUS_BDLIVE_MANAGER_NOT_INITIALIZED, MESSAGE_BDLIVE_MANAGER_NOT_INITIALIZED);

	/**
	 * Module version
	 */
	private static String majorVersion = "0"; // major component
	private static String minorVersion = "9"; // minor component
	private static String serviceVersion = "20"; // service component

	/**
	 * Content request type
	 */
    public static final int REQUEST_TYPE_PORTAL_DECK = 50;
	public static final int REQUEST_TYPE_MMP_DECK = 11;

	/** 
	 * Content size
	 */
	public static final int MMP_PAGE_SIZE_MAX = 20;
	public static final int PORTAL_ROOT_SIZE_MAX = 1;
	public static final int PORTAL_CONTENT_SIZE_MAX = 200;
	public static final int PORTAL_PAGE_SIZE_MAX = 200;
	
	/** 
	 * BDLive URL - secured
	 */
	public static final String OPEN_APP_URL = "https://apps.discportal.example";
	public static final String BDLIVE_URL = "https://discportal.example";
	public static final int BDLINK_APP_ID = 817;

	public static final int BDLINK_INDEX_APPID = 0;
	public static final int BDLINK_INDEX_USERID = 1;
	public static final int BDLINK_INDED_EMAIL = 2;
	public static final int BDLINK_INDEX_DISCID = 3;
	public static final int BDLINK_INDEX_PMSN = 4;

	private static String openAppToken;

	/**
	 * Browser Card type
	 */
	public static final String BROWSER_ASSIGN_URL = "url=";
	public static final String BROWSER_ASSIGN_TITLE = "title=";
	public static final String BROWSER_USERNAME = "$username";
	public static final String BROWSER_DISCID = "$discid";
	public static final String BROWSER_EMAIL = "$email";
	public static final String BROWSER_PMSN = "$pmsn";
	public static final String BROWSER_3D = "$3d";

	public static final String[] BROWSER_TOKENS = {
		BROWSER_USERNAME,
		BROWSER_DISCID,
		BROWSER_EMAIL,
		BROWSER_PMSN,
		BROWSER_3D
	};

	public static final int BROWSER_INDEX_URL = 0;
	public static final int BROWSER_INDEX_OPEN_APP_ID = 1;

	/**
	 * Portal Card URN reference 
	 */
	public static final int PORTAL_INDEX_URN = 0;

	/**
	 * Static members
	 */
	private static BDLiveManager instance = null;
	private static ArrayList tasks = new ArrayList();

	private BDLiveNetSession netSession;
	private ArrayList listeners;
	private Connectable connectable;
	private BDLDeck cachedMMPreviewDeck;
	
	private boolean handshaked;
	private Bootloader bootloader;
	private BDLBootloaderData bootloaderData;
	
	private ProgressiveStreamManager streamManager;
	private ProgressivePlayerManager playerManager;
	private BDLDeck cachedPortalDeck;
	
	/**
	 * Log variables
	 */
	private Logger activityLogger;
	private BDLiveLogger defaultLogger;
	
	/**
	 * Static var
	 */
	private static String lastLogAppId = "SPEMMPV20";

	/**
	 * Content info retrieval types
	 */
	public static final int TYPE_RETRIEVE_DESCRIPTION = 0;
	public static final int TYPE_RETRIEVE_DL_MANIFEST = 1;
	public static final int TYPE_RETRIEVE_REN_MANIFEST_STREAM = 2;
	public static final int TYPE_RETRIEVE_REN_MANIFEST_TEXT = 3;
	
	/**
	 * Private contructor for BDLiveManager. Initializing variables.
	 * 
	 * @param url valid BDLive server URL
	 * @param org_id BDLive organization ID
	 * @param disc_id Blu-ray Disc ID
	 * @param volume_id Blu-ray Disc volume ID
	 */
	private BDLiveManager(String url, String org_id, String disc_id, String volume_id) {
		this.netSession = new BDLiveNetSession(url, org_id, disc_id, volume_id);
		this.netSession.setPMSN(Settings.getPMSN());
		this.listeners = new ArrayList();
		this.connectable = new BDLiveConnectable(this.netSession);
	}

	/**
	 * Get BDLiveManager instance. 
	 * 
	 * @return
	 */
	protected static synchronized BDLiveManager getInstance() {
		return instance;
	}

	/**
	 * Determine if BDLiveManager class has been initialized successfully.
	 * 
	 * @return true if successfully initialized, false otherwise 
	 */
	public static synchronized boolean hasInitialized() {
		return instance != null;
	}

	/**
	 * Initialize the BDLiveManager for all transactions with BDLive Server. Initialization only occurs once 
	 * during the lifecycle of the BDLiveManager class.
	 * 
	 * @param url valid BDLive server URL
	 * @param org_id BDLive organization ID
	 * @param disc_id Blu-ray Disc ID
	 * @param volume_id Blu-ray Disc volume ID
	 * @return true if successful, false otherwise
	 */
	public static synchronized boolean init(String url, String org_id, String disc_id, String volume_id) {
		return init(url, org_id, disc_id, volume_id, false);
	}

	/**
	 * Initialize the BDLiveManager for all transactions with BDLive Server. Initialization only occurs once 
	 * during the lifecycle of the BDLiveManager class. If already initialized, the given parameters are
	 * compared with the current session.
	 * 
	 * @param url valid BDLive server URL
	 * @param org_id BDLive organization ID
	 * @param disc_id Blu-ray Disc ID
	 * @param volume_id Blu-ray Disc volume ID
	 * @param forceLegacy flag passed on to the settings initialization
	 * @return true if successful, false otherwise
	 */
	public static synchronized boolean init(String url, String org_id, String disc_id, String volume_id, boolean forceLegacy) {
		Debug.init(org_id);
		// A null URL or org ID fails at once, before any settings are touched.
		boolean init = (url != null && org_id != null);

		if(init) {
			// Only the first successful call builds the instance; later calls just report whether
			// their arguments match the live session.
			if(init = instance == null) { 
				// Settings must be initialized before the constructor, which reads the PMSN and
				// the resolved disc ID from Settings.
				Settings.init(org_id, disc_id, forceLegacy);
				
				// The disc ID passed on is the one Settings resolved, not the raw argument, so it
				// may differ from disc_id.
				instance = new BDLiveManager(url, org_id, Settings.getDiscID(), volume_id);
				// Stream managers need the instance's connectable, so they are created only after
				// the instance exists.
				initStreamManagers();
			}
			else 
				init = instance.netSession.getURL().equalsIgnoreCase(url) &&
					   instance.netSession.getOrgId().equalsIgnoreCase(org_id) &&
					   (disc_id == null || instance.netSession.getDiscId().equalsIgnoreCase(disc_id)); 
		}

		return init;
	}

	/**
	 * Set time-out interval of any timed operation, such as connection or download 
	 * 
	 * @param timeOutInterval in milliseconds
	 */
	public static synchronized void setConnectionTimeOut(long timeOutInterval) {
		BDLiveProtocols.setTimeOutInterval(timeOutInterval);
	}

	/**
	 * Get time-out interval of any timed operation, such as connection or download
	 * 
	 * @return time-out interval in milliseconds 
	 */
	public static synchronized long getConnectionTimeOut() {
		return BDLiveProtocols.getTimeOutInterval();
	}

	/**
	 * Get the task at the given index. 
	 * 
	 * @param index task index
	 * @return the task, or null if the index is out of range
	 */
	private static synchronized Task getTask(int index) {
		// Out-of-range indexes, including negative ones, give null rather than throwing.
		return index >= 0 && index < tasks.size() ? (Task)tasks.get(index) : null;
	}

	/**
	 * Add task to the queue
	 * 
	 * @param task the task
	 */
	private static synchronized void addTask(Task task) {
		// Null and already-queued tasks are ignored, so a task is held at most once.
		if(task != null && !tasks.contains(task))
			tasks.add(task);
	}

	/**
	 * Remove the task from the queue
	 * 
	 * @param task the task
	 * @return true if successful, false otherwise
	 */
	protected static synchronized boolean removeTask(Task task) {
		return task != null ? tasks.remove(task) : false;
	}

	/**
	 * Stop the task based on the task index
	 * 
	 * @param index task index
	 * @return stopped task
	 */
	private static synchronized Task stopTask(int index) {
		Task task = getTask(index);
		if(task != null) {
			task.stop();
			// Removal is by index, so the index must still point at the task fetched above; both
			// run under the same class lock.
			tasks.remove(index);
		}
		return task;
	}

	/**
	 * Stop all tasks
	 */
	private static synchronized void stopAllTasks() {
		// Each task is removed before it is stopped, so a stop that calls removeTask finds nothing
		// left to remove.
		while(tasks.size() > 0)
			((Task)tasks.remove(0)).stop();
	}

	/**
	 * Get BDLive server URL
	 * 
	 * @return BDLive server URL
	 */
	public static synchronized String getURL() {
		return instance != null ? instance.netSession.getURL() : null;
	}
	
	/**
	 * Get 3D support
	 * 
	 * @return true if supported, false otherwise
	 */
	public static boolean is3DCapable() {
		return Settings.is3DCapable();
	}

	/**
	 * Get BI organization ID
	 * 
	 * @return BI organization ID 
	 */
	public static synchronized String getOrgId() {
		return instance != null ? instance.netSession.getOrgId() : null;
	}

	/**
	 * Get disc ID
	 * 
	 * @return disc ID
	 */
	public static synchronized String getDiscId() {
		return instance != null ? instance.netSession.getDiscId() : null;
	}

	/**
	 * Get salt version
	 * 
	 * @return salt version
	 */
	public static synchronized int getSaltVersion() {
		return instance != null ? instance.netSession.getSaltVersion() : -1;
	}

	/**
	 * Get current network session 
	 * 
	 * @return BDLiveNetSession instance
	 */
	public static synchronized BDLiveNetSession getSession() {
		return instance != null ? instance.netSession : null;
	}

	/**
	 * Destroy BDLiveManager instance. This method should be called when BDLiveManager is no longer needed. 
	 * 
	 * @return always true
	 */
	public static synchronized boolean destroy() {
		// The player manager is stopped and emptied before the references are dropped, so no
		// download keeps running against a destroyed instance.
		if(instance != null) {
			if(instance.playerManager != null) {
		    	instance.playerManager.stopDownload();
		    	instance.playerManager.destroyClipChunkAll();
		    	instance.playerManager.destroyMonitor();
		    	instance.playerManager = null;
		    }
		    instance.streamManager = null;
		    
			// Settings are saved only when an instance existed; the tracer below is destroyed in
			// every case.
			Settings.saveSettings();
		}
		instance = null;

		// Destroy debugging tracer.
		Debug.destroy();

		return true;
	}

	/**
	 * Add BDLive event listener. When an event listener has already been added, 
	 * further addition of the same listener will be ignored.
	 * 
	 * @param listener BDLiveListener object
	 */
	public static synchronized void addListener(BDLiveListener listener) {
		if(listener != null && instance != null)
			if(!instance.listeners.contains(listener))
				instance.listeners.add(listener);
	}

	/**
	 * Remove the BDLiveListener, if listener is not added, removing would be ignored.
	 * 
	 * @param listener BDLiveListener object
	 */
	public static synchronized void removeListener(BDLiveListener listener) {
		if(listener != null && instance != null) 
			instance.listeners.remove(listener);
	}

	/**
	 * Remove all registered BDLiveListeners.
	 * 
	 */
	public static synchronized void removeAllListeners() {
		if(instance != null) 
			instance.listeners.clear();
	}

	/**
	 * Notify event to a specific BDLive event listener in a separate thread.
	 * 
	 * @param listener BDLiveListener
	 * @param event BDLiveEvent
	 */
	protected static void notifyListener(final BDLiveListener listener, final BDLiveEvent event) {
		if(listener != null) {
			// Each listener gets its own thread, so one slow or failing listener cannot block or
			// break delivery to the others.
			BDLiveEventThread eventThread = new BDLiveEventThread();
			
			eventThread.listener = listener;
			eventThread.event = event;
			
			try { 
				// join(25) waits at most 25 ms, so delivery to five listeners adds at most about
				// 125 ms to the caller; a slower listener keeps running on its own.
				eventThread.start(); 
				// Wait at most 25 ms for the listener
				eventThread.join(25);
			} catch(Exception e) { }
		}
	}

	/**
	 * Notify event to all registered BDLive event listeners.
	 * 
	 * @param event BDLiveEvent
	 */
	protected static void notifyListeners(BDLiveEvent event) {
		BDLiveManager instance = BDLiveManager.getInstance();

		if(instance != null) {
			// A copy is iterated so listeners added or removed during delivery do not disturb the
			// loop; it is taken under the lock that adding and removing hold.
			ArrayList listeners;
			synchronized(BDLiveManager.class) {
				listeners = (ArrayList)(instance.listeners.clone());
			}
			for(int i = 0; i < listeners.size(); i++) {
				notifyListener((BDLiveListener)listeners.get(i), event);
			}
		}
	}

	/**
	 * Get BDLive SDK version for building java version header
	 * 
	 * @return BDLive SDK version
	 */
	public static String getSDKVersion() {
		return getModuleVersion();
	}

	/**
	 * Get the module and version definition
	 * 
	 * @param type constants for version type. Valid values:<br>
	 * 			BDLiveManager.VERSION_TYPE_MAJOR,<br>
	 * 			BDLiveManager.VERSION_TYPE_MINOR,<br>
	 * 			BDLiveManager.VERSION_TYPE_SERVICE.<br>
	 * @return corresponding version based on the type provided 
	 */
	public static String getModuleVersion(int type) {
		String version = null;
		switch(type) {
			case VERSION_TYPE_MAJOR:
				version = majorVersion;
				break;
			case VERSION_TYPE_MINOR:
				version = minorVersion;
				break;
			case VERSION_TYPE_SERVICE:
				version = serviceVersion;
				break;
		}
		return version;
	}

	/**
	 * Get the module understandable version definition
	 * 
	 * @return module version 
	 */
	public static String getModuleVersion() {
		// Example: the fields give "0.9.20", followed by " - " and the bootloader version, or " -
		// X.X.X" with no instance.
		String version = majorVersion + "." + minorVersion + "." + serviceVersion;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			// Building the version string may create and cache the bootloader as a side effect.
			Bootloader bootloader = instance.getBootloader();
			if(bootloader == null) {
				BDLiveNetSession netSession = instance.netSession;
				bootloader = new Bootloader(
						netSession.getURL(),
						netSession.getOrgId(),
						netSession.getDiscId(),
						netSession.getVolumeId());
				instance.setBootloader(bootloader);
			}
			version += " - " + bootloader.getModuleVersion();
		}
		else
			version += " - X.X.X";

		return version;
	}

	/**
	 * Cached retrieved MMP Deck reference.
	 * 
	 * @return retrieved MMP deck
	 */
	private synchronized BDLDeck getCachedMMPreviewDeck() {
		return cachedMMPreviewDeck;
	}

	/**
	 * Cached retrieved MMP Deck reference. Setter retrieving deck contents.
	 * 
	 * @param deck 
	 */
	private synchronized void setCachedMMPreviewDeck(BDLDeck deck) {
		this.cachedMMPreviewDeck = deck;
	}

	/**
	 * Determine if the handshake has been completed. 
	 * 
	 * @return true if handshake has been completed, false otherwise 
	 */
	public static synchronized boolean isHandshaked() {
		return instance != null ? instance.getHandshaked() : false;
	}

	/**
	 * Determine if the handshake has been completed. 
	 * 
	 * @return true if handshake process was complete, false otherwise 
	 */
	private synchronized boolean getHandshaked() {
		return this.handshaked;
	}

	/**
	 * Mark the handshake as complete. 
	 * 
	 * @param success not used, the handshake is always marked as complete
	 * @return always true
	 */
	private synchronized boolean markHandshaked(boolean success) {
		// The argument is ignored; callers pass true only after both handshake phases report a
		// positive code.
		this.handshaked = true;
		return true;
	}

	/**
	 * Set bootloader reference
	 * 
	 * @param bootloader bootloader
	 */
	private synchronized void setBootloader(Bootloader bootloader) {
		this.bootloader = bootloader;
	}

	/**
	 * Get bootloader reference
	 * @return
	 */
	private synchronized Bootloader getBootloader() {
		return this.bootloader;
	}

	/**
	 * Set bootloader data reference
	 * 
	 * @param bootloaderData bootloader data
	 */
	private synchronized void setBootloaderData(BDLBootloaderData bootloaderData) {
		this.bootloaderData = bootloaderData;
	}

	/**
	 * Get bootloader data reference
	 * @return
	 */
	private synchronized BDLBootloaderData getBootloaderData() {
		return this.bootloaderData;
	}

	/**
	 * Check for disc partial updates.
	 * The bootloader is created first if it has not been created yet. 
	 * 
	 * @return CodeMessageResponse if success, failed CodeMessageResponse otherwise
	 */
	public static CodeMessageResponse checkDiscUpdate() {
		CodeMessageResponse cmr = null;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			Bootloader bdlBldr = instance.getBootloader();
			// Initialize lastest bootloader only if it has not been done yet.
			if(bdlBldr == null) {
				BDLiveNetSession netSession = instance.netSession;
				bdlBldr  = new Bootloader(
						netSession.getURL(),
						netSession.getOrgId(),
						netSession.getDiscId(),
						netSession.getVolumeId());
				instance.setBootloader(bdlBldr);
			}
			// The check result is cached so a later launch of the same update kind can hand it to
			// the bootloader.
			BDLBootloaderData bootloaderData = bdlBldr.checkPartialUpdate();
			instance.setBootloaderData(bootloaderData);

			// A null response here falls through to the not-initialized response.
			cmr = bootloaderData.getResponse();
		}

		return cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
	}

	/**
	 * Asynchronously check for disc partial updates.  
	 * Listener or result is updated by method based on BDLiveEvent
	 */
	public static void checkDiscUpdate(final BDLiveListener listener) {
		// The task is started before it is queued, so a task that finishes fast may call
		// removeTask before addTask; it then stays in the queue until stopped.
		Task task = new CheckDiscUpdateTask().setup(listener);
		task.execute();
		addTask(task);
	}

	/**
	 * Launch disc partial updates. The handshake is performed first if needed, and the bootloader 
	 * is created if it has not been created yet.  
	 * 
	 * @return CodeMessageResponse if success, failed CodeMessageResponse otherwise
	 */
	public static CodeMessageResponse launchDiscUpdate() {
		CodeMessageResponse cmr = null;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			// The handshake runs only if still needed; if it fails its response is returned and no
			// update is tried.
			if(!instance.getHandshaked())
				cmr = checkBDLiveAvailable();

			if(instance.getHandshaked()) {
				Bootloader bdlBldr = instance.getBootloader();
				// Initialize lastest bootloader only if it has not been done yet.
				if(bdlBldr == null) {
					BDLiveNetSession netSession = instance.netSession;
					bdlBldr  = new Bootloader(
							netSession.getURL(),
							netSession.getOrgId(),
							netSession.getDiscId(),
							netSession.getVolumeId());
					instance.setBootloader(bdlBldr);
				}
				// This passes whatever check result was cached last, which may be null or come
				// from a different kind of check.
				cmr = bdlBldr.doPartialUpdate(instance.getBootloaderData());
			}
		}

		return cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
	}

	/**
	 * Asynchronously launch disc partial updates. 
	 * Listener or result is updated by method based on BDLiveEvent.
	 */
	public static void launchDiscUpdate(final BDLiveListener listener) {
		Task task = new LaunchDiscUpdateTask().setup(listener);
		task.execute();
		addTask(task);
	}

	/**
	 * Check for man java, full update. The bootloader is created first if it has not been created yet.  
	 * 
	 * @return CodeMessageResponse if success, failed CodeMessageResponse otherwise
	 */
	public static CodeMessageResponse checkFullUpdate() {
		CodeMessageResponse cmr = null;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			Bootloader bdlBldr = instance.getBootloader();
			// Initialize lastest bootloader only if it has not been done yet.
			if(bdlBldr == null) {
				BDLiveNetSession netSession = instance.netSession;
				bdlBldr  = new Bootloader(
						netSession.getURL(),
						netSession.getOrgId(),
						netSession.getDiscId(),
						netSession.getVolumeId());
				instance.setBootloader(bdlBldr);
			}
			BDLBootloaderData bootloaderData = bdlBldr.checkFullUpdate();
			instance.setBootloaderData(bootloaderData);

			cmr = bootloaderData.getResponse();
		}

		return cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
	}

	/**
	 * Asynchronously check for man java, full update. 
	 * Listener or result is updated by method based on BDLiveEvent.
	 */
	public static void checkFullUpdate(final BDLiveListener listener) {
		Task task = new CheckFullUpdateTask().setup(listener);
		task.execute();
		addTask(task);
	}

	/**
	 * Launch man java update. The handshake is performed first if needed, and the bootloader 
	 * is created if it has not been created yet. 
	 * 
	 * @return CodeMessageResponse if success, failed CodeMessageResponse otherwise
	 */
	public static CodeMessageResponse launchFullUpdate() {
		CodeMessageResponse cmr = null;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			if(!instance.getHandshaked())
				cmr = checkBDLiveAvailable();

			if(instance.getHandshaked()) {
				Bootloader bdlBldr = instance.getBootloader();
				// Initialize lastest bootloader only if it has not been done yet.
				if(bdlBldr == null) {
					BDLiveNetSession netSession = instance.netSession;
					bdlBldr  = new Bootloader(
							netSession.getURL(),
							netSession.getOrgId(),
							netSession.getDiscId(),
							netSession.getVolumeId());
					instance.setBootloader(bdlBldr);
				}

				cmr = bdlBldr.doFullUpdate(instance.getBootloaderData());
			}
		}

		return cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
	}

	/**
	 * Asynchronously launch man java update. 
	 * Listener or result is updated by method based on BDLiveEvent.
	 */
	public static void launchFullUpdate(final BDLiveListener listener) {
		Task task = new LaunchFullUpdateTask().setup(listener);
		task.execute();
		addTask(task);
	}

	/**
	 * Check java for updates based on the index. The bootloader is created first if it has 
	 * not been created yet. 
	 * 
	 * @param index application/java index
	 * @return CodeMessageResponse if success, failed CodeMessageResponse otherwise
	 */
	public static CodeMessageResponse checkApplicationUpdate(int index) {
		CodeMessageResponse cmr = null;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			Bootloader bdlBldr = instance.getBootloader();
			// Initialize lastest bootloader only if it has not been done yet.
			if(bdlBldr == null) {
				BDLiveNetSession netSession = instance.netSession;
				bdlBldr  = new Bootloader(
						netSession.getURL(),
						netSession.getOrgId(),
						netSession.getDiscId(),
						netSession.getVolumeId());
				instance.setBootloader(bdlBldr);
			}
			BDLBootloaderData bootloaderData = bdlBldr.checkAppUpdate(index);
			instance.setBootloaderData(bootloaderData);

			cmr = bootloaderData.getResponse();
		}

		return cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
	}

	/**
	 * Asynchronously check java for updates based on the index. 
	 * Listener or result is updated by method based on BDLiveEvent.
	 * 
	 * @param index application/java index based on disc configuration 
	 * @param listener
	 */
	public static void checkApplicationUpdate(int index, final BDLiveListener listener) {
		Task task = new CheckApplicationUpdateTask().setup(listener, index);
		task.execute();
		addTask(task);
	}

	/**
	 * Launch application/java update. The handshake is performed first if needed, and the bootloader 
	 * is created if it has not been created yet. 
	 * 
	 * @param index application/java index
	 * @return CodeMessageResponse if success, failed CodeMessageResponse otherwise
	 */
	public static CodeMessageResponse launchApplicationUpdate(int index) {
		CodeMessageResponse cmr = null;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			if(!instance.getHandshaked())
				cmr = checkBDLiveAvailable();

			if(instance.getHandshaked()) {
				Bootloader bdlBldr = instance.getBootloader();
				if(bdlBldr == null) {
					BDLiveNetSession netSession = instance.netSession;
					bdlBldr  = new Bootloader(
							netSession.getURL(),
							netSession.getOrgId(),
							netSession.getDiscId(),
							netSession.getVolumeId());
					instance.setBootloader(bdlBldr);
				}
				cmr = bdlBldr.doAppUpdate(index, instance.getBootloaderData());
			}
		}

		return cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
	}

	/**
	 * Asynchronously update application at the index provided.
	 * Listener or result is updated by method based on BDLiveEvent.
	 * 
	 * @param index application/java index based on disc configuration
	 * @param listener BDLiveListener instance.
	 */
	public static void launchApplicationUpdate(int index, final BDLiveListener listener) {
		Task task = new LaunchApplicationUpdateTask().setup(listener, index);
		task.execute();
		addTask(task);
	}

	/**
	 * Perform handshake with the BDLive server
	 * 
	 * @return CodeMessageReponse success if handshaking was complete, failed otherwise
	 */
	public static CodeMessageResponse checkBDLiveAvailable() {
		
		CodeMessageResponse cmr = null;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			boolean success = instance.getHandshaked();
			if(!success) {
				// Phase 2 runs only when phase 1 returns a positive code, and the session is
				// marked handshaked only when both succeed; a positive code means success
				// throughout this class.
				if((cmr = BDLiveProtocols.doHandshakeP1(instance.netSession)).getCode() > 0)
					if((cmr = BDLiveProtocols.doHandshakeP2(instance.netSession)).getCode() > 0)
						instance.markHandshaked(true);
			}
			else
				cmr = CMR_SUCCESS;
		}

		return cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
	}

	/**
	 * Asynchronously check if BDLive is available.
	 * Listener or result is updated by method based on BDLiveEvent.
	 * 
	 * @param listener BDLiveListener instance
	 */ 
	public static void checkBDLiveAvailable(final BDLiveListener listener) {
		Task task = new CheckBDLiveAvailableTask().setup(listener);
		task.execute();
		addTask(task);
	}
	
	/**
	 * Launch portal application for the BD-Live portal that already has portal urn.
	 */
	public static CodeMessageResponse launchBDLivePortal() {
		// Saving a null URN is how this asks for the portal to launch with the URN already stored.
		return Settings.savePortalURN(null);
	}
	
	/**
	 * Save the given URL as the browser URL.
	 *
	 * @param url
	 */
	public static CodeMessageResponse launchBrowser(String url) {
		// A null url throws NullPointerException here.
		return Settings.saveBrowserURL(url.getBytes());
	}

	/**
	 * Get MMP preview after it is successfully initialized
	 * 
	 * @return BDLDeck instance
	 */
	public static BDLDeck getMMPreviewDeck() {
		BDLiveManager instance = getInstance();
		return instance != null ? instance.getCachedMMPreviewDeck() : null;
	}

	/**
	 * Get the PMS preview deck from the retrieved deck for displaying on the PMS
	 * 
	 * @return BDLDeckData which includes the result CodeMessageResponse and the PMS preview deck
	 */
	public static BDLDeckData retrieveMMPreviewDeck() {
		BDLDeckData deckData = null;
		CodeMessageResponse cmr = null;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			BDLDeck mmDeck = instance.getCachedMMPreviewDeck();
			// The deck is fetched once per instance; later calls return the cached deck without
			// any network traffic.
			if(mmDeck == null) {
				if(!instance.getHandshaked())
					cmr = checkBDLiveAvailable();

				if(instance.getHandshaked()) { 
					BDLGACRequest request = new BDLGACRequest();
					request.pmsn = instance.netSession.getPMSN();
					request.bdj_orgid = instance.netSession.getOrgId();
					request.bdj_discid = instance.netSession.getDiscId();
					request.disc_contentid = instance.netSession.getDiscContentId();
					request.volumeid = instance.netSession.getVolumeId();
					request.player_region = Integer.toString(Settings.getRegionCode());
					request.lang_code = Settings.getLanguageCode();
					request.cid = null;
					request.groupid = null;
					request.request_type = Integer.toString(REQUEST_TYPE_MMP_DECK);
					// Page 0 of up to MMP_PAGE_SIZE_MAX (20) cards is requested.
					request.page_num = 0; request.page_size = MMP_PAGE_SIZE_MAX;
					// The 3D field is requested only on 3D-capable players.
					request.fields = !Settings.is3DCapable() ? null : new String[] {
							"3d"
					};
					request.searches = null;

					BDLGACResponse bdlGAC = BDLiveProtocols.doGetAvailableContents(instance.netSession, request);
					// A refusal of the server comes as its status and message.
					if((cmr = bdlGAC.getServedResponse()).getCode() > 0) {
						mmDeck = new BDLDeck(null);
						mmDeck.addBDLCards(bdlGAC);
                        // The deck's action value is capped at the page size, e.g. 35 available
                        // cards give 20.
                        if(mmDeck.getTotalSize() > MMP_PAGE_SIZE_MAX) mmDeck.setAction(MMP_PAGE_SIZE_MAX);
						instance.setCachedMMPreviewDeck(mmDeck);
					}	
					else {
						deckData = new BDLDeckData(cmr);
					}
				}
				else {
					deckData = new BDLDeckData(cmr);
				}	
			}

			if(mmDeck != null) {
				deckData = new BDLDeckData(CMR_SUCCESS, mmDeck);
			}
		}
	
		return deckData != null ? deckData : new BDLDeckData(CMR_BDLIVE_MANAGER_NOT_INITIALIZED);
	}

	/**
	 * Asychronously get MMP Preview after it is successfully initialized
	 * 
	 * @param listener
	 */
	public static void retrieveMMPreviewDeck(final BDLiveListener listener) {
		// Unlike the other async calls, this task is not added to the task queue, so stopAllTasks
		// cannot reach it.
		Task task = new RetrieveMMPreviewDeckTask().setup(listener);
		task.execute();
	}

	/**
	 * Request a BD link for the given card.
	 * 
	 * @param bdlCard
	 * <br>bdlCard values:
	 * <br>bdlCard.getParam(0) = appid
	 * <br>bdlCard.getParam(1) = userid (if set, include the value got from the user account manager)
	 * <br>bdlCard.getParam(2) = email (if set, include the value got from the user account manager)
	 * <br>bdlCard.getParam(3) = discid (if set, include the value got from the settings)
	 * <br>bdlCard.getParam(4) = pmsn (if set, include the value got from the settings)
	 * 
	 * @return CodeMessageResponse
	 */
	protected static CodeMessageResponse launchBDLink(BDLCard bdlCard) {
		CodeMessageResponse cmr = null;

		if(bdlCard != null) {
			BDLiveManager instance = getInstance();
			if(instance != null) {
				// The open-app token is fetched once and kept in a static field, so it survives
				// destroy() and init() of later instances.
				if(openAppToken == null && (cmr = BDLiveProtocols.doOpenApp(instance.netSession, Integer.toString(BDLINK_APP_ID))).getCode() > 0) {
					openAppToken = cmr.getMessage();
				}

				if(openAppToken != null) {
					// Each optional field is sent only when its card parameter parses as yes; a
					// missing or unreadable parameter counts as no.
					String userID = ValueParser.parseYesNo(bdlCard.getParam(BDLINK_INDEX_USERID), false) ? 
							Settings.getUserAccountManager().getLastUser() 
						: null;
					String email = ValueParser.parseYesNo(bdlCard.getParam(BDLINK_INDED_EMAIL), false) ?
							Settings.getUserAccountManager().getLastUserEmail()
						: null;
					String discID = ValueParser.parseYesNo(bdlCard.getParam(BDLINK_INDEX_DISCID), false) ?
							Settings.getDiscID()
						: null;
					String pmsn = ValueParser.parseYesNo(bdlCard.getParam(BDLINK_INDEX_PMSN), false) ?
							Settings.getPMSN()
						: null;
					cmr = BDLiveProtocols.doGetBDLink(
							instance.netSession,
							System.getProperty("bdlive.openapp.url", OPEN_APP_URL),
							openAppToken,
							bdlCard.getParam(BDLINK_INDEX_APPID),
							userID, 
							email,
							discID,
							pmsn);
				}
			}
			else
				cmr = CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
		}

		// A null card, or a token request that never returns a response, ends in the generic -11
		// response.
		return cmr != null ? cmr : new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, "Poor request was made.");
	}

	/**
	 * Save the browser configuration of the browser card.
	 * 
	 * @param bdlCard
	 * <br>bdlCard values:
	 * <br>bdlCard.getParam(0) = url, may contain placeholder tokens
	 * <br>bdlCard.getParam(1) = open app ID
	 * @param titleIndex
	 * @return CodeMessageResponse
	 **/
	private static CodeMessageResponse openBrowserCard(BDLCard bdlCard, int titleIndex) {
		CodeMessageResponse cmr = null;

		if(bdlCard != null) {
			// Success is the default; only a failed open-app call or a missing instance below
			// stops the save.
			cmr = CMR_SUCCESS;

			// Replace placeholder tokens in the URL
			String url = "";
			String param = bdlCard.getParam(BROWSER_INDEX_URL);
			if(param != null) {
				url = param.trim();
				// Only the first occurrence of each token is replaced; tokens are handled in
				// BROWSER_TOKENS order, so case numbers must stay in step with that array.
				for(int tokenIndex = 0; tokenIndex < BROWSER_TOKENS.length; tokenIndex++) {
					int index;
					if((index = url.indexOf(BROWSER_TOKENS[tokenIndex])) >= 0) {
						String value;
						switch(tokenIndex) {
						case 0:
							value = Settings.getUserAccountManager().getLastUser();
							break;
						case 1:
							value = Settings.getDiscID();
							break;
						case 2:
							value = Settings.getUserAccountManager().getLastUserEmail();
							break;
						case 3:
							value = Settings.getPMSN();
							break;
						case 4:
							value = String.valueOf(is3DCapable());
							break;
						default:
							value = null;
						}
						// Example: "a/$discid/b" with disc ID "X" becomes "a/X/b".
						url = url.substring(0, index) + value + url.substring(index + BROWSER_TOKENS[tokenIndex].length());
					}
				}
			}

			// Hook up Open App URL to the address
			String appID;
			param = bdlCard.getParam(BROWSER_INDEX_OPEN_APP_ID);
			if(param != null) {
				if((appID = param.trim()).length() > 0) {
					BDLiveManager instance = getInstance();
					if(instance != null) {
						if((cmr = BDLiveProtocols.doOpenApp(instance.netSession, appID)).getCode() > 0) {
							// On success the URL becomes OPEN_APP_URL, then the returned token,
							// then the expanded URL, joined by "/".
							url = OPEN_APP_URL + "/" + cmr.getMessage() + "/" + url;
							
							cmr = CMR_SUCCESS;
						}
					}
					else
						cmr = CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
				}
			}

			// The saved config is two lines, e.g. "url=<url>\ntitle=3\n" for title index 3.
			String config = BROWSER_ASSIGN_URL + url + "\n" +
							BROWSER_ASSIGN_TITLE + titleIndex + "\n";

			if(cmr.getCode() > 0)
				cmr = Settings.saveBrowserURL(config.getBytes());
		}

		return cmr != null ? cmr : new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, "Poor request was made.");
	}

	/**
	 * Save the portal URN of the portal card.
	 * 
	 * @param bdlCard
	 * <br>bdlCard values:
	 * <br>bdlCard.getParam(0) = urn
	 * @return CodeMessageResponse
	 */
	private static CodeMessageResponse savePortalCard(BDLCard bdlCard) {
		CodeMessageResponse cmr = null;

		if(bdlCard != null) {
			String param = bdlCard.getParam(PORTAL_INDEX_URN);
			// A null URN parameter is passed on as a null buffer, the same value
			// launchBDLivePortal uses to launch without a new URN.
			byte[] buffer = param != null ? param.trim().getBytes() : null;
			cmr = Settings.savePortalURN(buffer);
		}

		return cmr != null ? cmr : new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, "Poor request was made.");
	}

	/**
	 * Get progressive stream manager reference.
	 * 
	 * @return ProgressiveStreamManager instance
	 */
	public static ProgressiveStreamManager getProgressiveStreamManager() {
		return instance != null ? instance.streamManager : null;
	}

	/**
	 * Get progresive player manager 
	 * 
	 * @return
	 */
	public static ProgressivePlayerManager getProgressivePlayerManager() {
		return instance != null ? instance.playerManager : null;
	}

	/**
	 * Create the progressive stream and player managers once the instance exists.
	 */
	private static synchronized void initStreamManagers() {
		if(instance != null) {
			// Both managers are created together, so a non-null stream manager means the player
			// manager exists too.
			if(instance.streamManager == null) {
				instance.streamManager = new ProgressiveStreamManager();
				instance.streamManager.setConnectable(instance.connectable);
				instance.playerManager = new ProgressivePlayerManager(instance.streamManager);
				instance.playerManager.setCycleStreamPlaylist(false, null);
			}
		}
	}

	/**
	 * Retrieve the stream request from the card and prepare the progressive player manager.
	 *
	 * @param bdlCard
	 * @return BDLPPManagerData
	 */
	private static BDLPPManagerData streamRendition(
			BDLCard bdlCard
	) {
		CodeMessageResponse cmr = null;
		ProgressivePlayerManager playerMgr = null;

		if(instance != null) {
			try {
				// If the handshake fails, no player manager is returned, with the handshake's
				// response.
				if(!instance.handshaked)
					cmr = checkBDLiveAvailable();

				if(instance.handshaked) {
					// The previous download, monitor and clip chunks are cleared before a new
					// request is loaded, so old data is not mixed with the new stream.
					if(!instance.playerManager.isDownloadCompleted())
						instance.playerManager.stopDownload(true);
					instance.playerManager.stopMonitor(true);
					instance.playerManager.resetMonitor();
					instance.playerManager.destroyClipChunkAll();
				
					// Settings.getDownloadSpeed() at or above 0.000512 selects level 25, otherwise
					// level 15.
					int speedLevel = Settings.getDownloadSpeed() >= STREAM_DOWNLOAD_SPEED_THRESHOLD ? STREAM_RENDITION_720P_HD_HIGH : STREAM_RENDITION_720P_HD_LOW;
					BDLPSRequestData requestData = bdlCard.retrieveRenditionPSR(speedLevel);
					ProgressiveStreamRequest psRequest = requestData.getPSRequest();
					if((cmr = requestData.getResponse()).getCode() <= 0) {
						// Retry with the other speed level
						speedLevel = speedLevel == STREAM_RENDITION_720P_HD_HIGH ? STREAM_RENDITION_720P_HD_LOW : STREAM_RENDITION_720P_HD_HIGH;
						requestData = bdlCard.retrieveRenditionPSR(speedLevel);
						psRequest = requestData.getPSRequest();
						cmr = requestData.getResponse();
					}
					
					if(psRequest != null) {
						// Replace the stream manager while old threads are still active
						if(instance.streamManager.hasActiveOldThread()) {
							instance.streamManager = new ProgressiveStreamManager();
							instance.streamManager.setConnectable(instance.connectable);
							instance.playerManager.setProgressiveStreamManager(instance.streamManager);
						}
						
						instance.playerManager.setPSRequest(psRequest);
						instance.playerManager.resetDownload();
						
						// Needed space is chunk unzip size times chunk count when chunks are used,
						// e.g. 2 MB by 10 chunks is 20 MB; otherwise it is the total media size.
						long size = psRequest.chunkUnzipSize > 0 ? (psRequest.chunkUnzipSize * psRequest.chunkCount) : psRequest.totalMediaSize;
						// The player manager is returned only when the needed size fits in the
						// available BUDA space.
						if(size > XletUtility.getAvailableBUDASpace())
							cmr = CMR_INSUFFICIENT_MEMORY_STORAGE;
						else
							playerMgr = instance.playerManager;
					}
				}
			}
			catch(Exception e) {
				cmr = new CodeMessageResponse(STATUS_EXCEPTION_ERROR, "BDLiveManager#actionStream -- " + e + ": " + e.getMessage());
			}
		}
		else
			cmr = CMR_BDLIVE_MANAGER_NOT_INITIALIZED;

		return new BDLPPManagerData(cmr, playerMgr);
	}

	/**
	 * Action streaming card and return data which include relevant data to the caller.
	 * 
	 * @param bdlCard
	 * @return BDLPPManagerData
	 */
	public static BDLPPManagerData actionStream(
			BDLCard bdlCard) 
	{
		BDLPPManagerData playerData = null;
		
		// Only action 1 cards stream; anything else, or a null card, gets -11 with the action, or
		// -1 for a null card.
		if(bdlCard != null && bdlCard.getAction() == ACTION_STREAM) 
			playerData = streamRendition(bdlCard);
		else
			playerData = new BDLPPManagerData(new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, "Poor request was made. Action type:" + ((bdlCard != null) ? bdlCard.getAction() : -1)), null);

		return playerData;
	}

	/** 
	 * Save the browser configuration of the given browser card.
	 * 
	 * @param bdlCard
	 * @param titleIndex
	 * @return CodeMessageResponse
	 */
	public static CodeMessageResponse actionBrowser(BDLCard bdlCard, int titleIndex) {
		CodeMessageResponse cmr = null;
		
		if(bdlCard != null && bdlCard.getAction() == ACTION_BROWSER)
			cmr = openBrowserCard(bdlCard, titleIndex);
		else
			cmr = new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, "Poor request was made. Action type:" + ((bdlCard != null) ? bdlCard.getAction() : -1));
		
		return cmr;
	}

	/**
	 * Save the portal URN of the given portal card.
	 *
	 * @param bdlCard
	 * @return CodeMessageResponse
	 */
	public static CodeMessageResponse actionPortal(BDLCard bdlCard) {
		CodeMessageResponse cmr = null;

		if(bdlCard != null && bdlCard.getAction() == ACTION_PORTAL)
			cmr = savePortalCard(bdlCard);
		else
			cmr = new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, "Poor request was made. Action type:" + ((bdlCard != null) ? bdlCard.getAction() : -1));
		
		return cmr;
	}

	/**
	 * Get retrieved the portal deck.
	 * 
	 * @return BDLDeck instance
	 */
	private synchronized BDLDeck getCachedPortalDeck() {
		return cachedPortalDeck;
	}

	/**
	 * Set retrieved the portal deck.
	 * 
	 * @param deck BDLDeck instance
	 */
	private synchronized void setCachedPortalDeck(BDLDeck deck) {
		this.cachedPortalDeck = deck;
	}

	/**
	 * Get cached portal deck
     *
	 * @return
	 */
	public static synchronized BDLDeck getPortalDeck() {
		BDLiveManager instance = getInstance();
		return instance != null ? instance.getCachedPortalDeck() : null;
	}

	/**
	 * Get the portal deck from the retrieved deck for displaying on the portal
	 * 
	 * @return BDLDeckData which includes the result CodeMessageResponse and the portal deck
	 */
	public static BDLDeckData retrievePortalDeck() {
		BDLDeckData deckData = null;
		CodeMessageResponse cmr = null;

		BDLiveManager instance = getInstance();
		if(instance != null) {
			BDLDeck portalDeck = instance.getCachedPortalDeck();

			if(portalDeck == null) {
				if(!instance.getHandshaked())
					cmr = checkBDLiveAvailable();

				if(instance.getHandshaked()) {
					BDLGACRequest request = new BDLGACRequest();
					request.pmsn = instance.netSession.getPMSN();
					request.bdj_orgid = instance.netSession.getOrgId();
					request.bdj_discid = instance.netSession.getDiscId();
					request.disc_contentid = instance.netSession.getDiscContentId();
					request.volumeid = instance.netSession.getVolumeId();
					request.player_region = Integer.toString(Settings.getRegionCode());
					request.lang_code = Settings.getLanguageCode();
					request.cid = null;
					request.groupid = null;
					request.request_type = Integer.toString(REQUEST_TYPE_PORTAL_DECK);
					// The first call asks for one root item on page 1; the root must have content
					// type 12 before its tree is expanded.
					request.page_num = 1; request.page_size = PORTAL_ROOT_SIZE_MAX;
					request.fields = !Settings.is3DCapable() ? null : new String[] {
							"3d"
					};
					request.searches = null;

					BDLGACResponse bdlGAC = BDLiveProtocols.doGetAvailableTreeContents(instance.netSession, request);
					if((cmr = bdlGAC.getResponse()).getCode() > 0) {
						if(bdlGAC.getContentSize() > 0) {
							portalDeck = new BDLDeck(bdlGAC.getContent(PORTAL_INDEX_URN)); // root deck
							if(portalDeck.getContentType() == CONTENT_TYPE_ROOT) {
								// The same request object is reused, now keyed by the root's
								// content ID and a page size of 200.
								request.cid = portalDeck.getContentID();
								request.page_size = PORTAL_PAGE_SIZE_MAX;
								if((cmr = fillDeckTree(portalDeck, instance.netSession, request)).getCode() > 0) {

                                    // Look for an Exit card (content type 30)
                                    boolean exitMissing = true;
                                    // The scan ends at the first card with content type 30.
                                    for(int deckIndex = 0, deckSize = portalDeck.parseDescription(); exitMissing && deckIndex < deckSize; deckIndex++)
                                        exitMissing = !(portalDeck.getBDLCard(deckIndex).getContentType() == CONTENT_TYPE_EXIT_BUTTON);
                                    if(exitMissing) {
                                        // No Exit card found, append one.
                                        portalDeck.addCard(new BDLCard(new BDLContentItem(
                                                CONTENT_TYPE_EXIT_BUTTON,
                                                null,
                                                "label=Exit|helptext=Return to Disc|title=Default_Exit",
                                                null)));
                                        // The action count is reset after the card is added so the
                                        // new Exit card is included.
                                        portalDeck.setAction(portalDeck.parseDescription());
                                    }

									deckData = new BDLDeckData(CMR_SUCCESS, portalDeck);
									// The deck is cached only when the whole tree fills without
									// error, so a failed load is retried on the next call.
									instance.setCachedPortalDeck(portalDeck);
								}
							}
							else {
								cmr = new CodeMessageResponse(STATUS_POOR_RESPONSE_ERROR, "BDLiveManager#retrievePortalRoot -- Error incorrect root node -- content type:" + portalDeck.getContentType());
							}
						}
						else {
							cmr = new CodeMessageResponse(STATUS_POOR_RESPONSE_ERROR, "BDLiveManager#retrievePortalRoot -- Empty root node found.");
						}
					}
				}
			}
			else {
				deckData = new BDLDeckData(CMR_SUCCESS, portalDeck);
			}
		}
		
		// A handshake or server failure returns its own response instead of the not-initialized
		// one.
		return deckData != null ? deckData : new BDLDeckData(cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED);
	}

	/**
	 * Recursively fill in all the children content under the deck including branches and leaves.
	 * 
	 * @param deck root content deck to be expanded
	 * @param session network session
	 * @param request request reused for every level
	 * @return CodeMessageResponse
	 */
	private static CodeMessageResponse fillDeckTree(BDLDeck deck, BDLiveNetSession session, BDLGACRequest request) {
		CodeMessageResponse cmr;
		BDLGACResponse gacResp = BDLiveProtocols.doGetAvailableTreeContents(
			session,
			request
		);

		// A refusal of the server comes as its status and message.
		if((cmr = gacResp.getServedResponse()).getCode() > 0) {
			deck.addBDLCards(gacResp);
			// The deck's action value is capped at 200 cards, as in the MMP deck.
			if(deck.getTotalSize() > PORTAL_PAGE_SIZE_MAX) {
				deck.setAction(PORTAL_PAGE_SIZE_MAX);
			}
			// Recursively go through the process
			for(int index = 0, size = deck.parseDescription(); index < size; index++) {
				BDLCard child = deck.getBDLCard(index);
				if(child.isBranch()) {
					// The shared request is changed for each branch, so after recursing it still
					// holds the last child's content ID.
					request.cid = child.getContentID();

					try {
						CodeMessageResponse branchCmr = fillDeckTree((BDLDeck)child, session, request);
						// The first failing branch stops the walk and its response is returned;
						// exceptions from a branch are swallowed and the walk goes on.
						if(branchCmr.getCode() <= 0)
							return branchCmr;
					}
					catch(Exception ex) {
					}
				}
				// Stop at a leading leaf card
				else if(index == 0)
					break;
			}
		}

		return cmr;
	}

	/**
	 * Used getting streaming resource from the current portal card.
	 * 
	 * @param bdlCard
	 * @return
	 */
	public static BDLPPManagerData getPortalStream(
			BDLCard bdlCard
	) {
		BDLPPManagerData playerData = null;

		// Only content type 9 cards are streamed.
		if(bdlCard != null && bdlCard.getContentType() == CONTENT_TYPE_AUDIO_VISUAL_CONTENT)
			playerData = streamRendition(bdlCard);
		else
			playerData = new BDLPPManagerData(new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, "Poor request was made. Content type:" + ((bdlCard != null) ? bdlCard.getContentType() : -1)), null);

		return playerData;
	}

	/**
	 * Used getting formatted text from the current portal card.
	 * 
	 * @param bdlCard
	 * @return
	 */
	public static BDLRMTextData getPortalFormattedText(BDLCard bdlCard) {
		BDLRMTextData bdlrmtData = null;

		// Only content type 7 cards hold formatted text; rendition 0 is always used.
		if(bdlCard != null && bdlCard.getContentType() == CONTENT_TYPE_FORMATTED_TEXT)
			bdlrmtData = bdlCard.retrieveRenManiText(0);
		else
			bdlrmtData = new BDLRMTextData(new CodeMessageResponse(STATUS_POOR_REQUEST_ERROR, "Poor request was made. Content type:" + ((bdlCard != null) ? bdlCard.getContentType() : -1)));

		return bdlrmtData;
	}

	/**
	 * Ensure specified URL can be connected properly.
	 * @param connectable
	 * @param url
	 * @return CodeMessageResponse
	 */
	public static CodeMessageResponse checkConnection(Connectable connectable, String url) {
		return checkConnection(connectable, url, BDLiveProtocols.getTimeOutInterval());
	}

	/**
	 * Ensure specified URL can be connected properly.
	 * @param connectable
	 * @param url
	 * @param timeout time-out interval in milliseconds
	 * @return CodeMessageResponse
	 */
	public static CodeMessageResponse checkConnection(Connectable connectable, String url, final long timeout) {
		TimeOutTask timeTask = new TimeOutTask(timeout);
		Task connectTask = new CheckConnectionTask().setup(connectable, url);
	    // This call blocks until the connect task ends or the timeout fires; remapCMR then folds a
	    // timeout into the task's response.
	    timeTask.executeBlock(connectTask);
		TimeOutTask.remapCMR(timeTask, connectTask);

		return connectTask.getResponse();
	}

	/**
	 * Initialize the default logger if it has not been initialized yet, and use it as the activity 
	 * logger when no activity logger is set.
	 * 
	 * @param url URL, a default URL is used when null
	 */
	public static synchronized void initDefaultLogger(String url) {
		if(instance != null) {
			if(instance.defaultLogger == null) {
				instance.defaultLogger =
					new BDLiveLogger(
						url != null ? url : "http://activity-log.example/log.asp",
						"SETEVENT",
						null);
				instance.defaultLogger.setPCID(Settings.getDiscID());
				// The session ID is set from Settings.getPMSN(true), not the plain PMSN used
				// elsewhere.
				instance.defaultLogger.setPSID(Settings.getPMSN(true));
			}
			// A logger set earlier with setActivityLogger is kept; the default is used only when
			// none is set.
			if(instance.activityLogger == null)
				instance.activityLogger = instance.defaultLogger;
		}
	}

	/**
	 * Get default logger, if the default logger has not been initialized successfully, the reference will be null
	 * @return
	 */
	public static synchronized BDLiveLogger getDefaultLogger() {
		return instance != null ? instance.defaultLogger : null;
	}

	/**
	 * Set up activity logger.
	 * 
	 * @param logger to drive the process.
	 */
	public static synchronized void setActivityLogger(Logger logger) {
		if(instance != null) {
			instance.activityLogger = logger;
		}
	}

	/**
	 * Get activity logger instance
	 * 
	 * @return Logger
	 */
	public static synchronized Logger getActivityLogger() {
		return instance != null ? instance.activityLogger : null;
	}

	/**
	 * Get last log app ID set.
	 * 
	 * @return String
	 */
	public static String getLastLogAppID() {
		return lastLogAppId;
	}

	/**
	 * Log data to the activity logger.
	 * 
	 * @param pid Player ID
	 * @param eventID Event ID
	 * @param actionID Action ID
	 * @param metaID Meta ID
	 * @param metaValue Meta Value
	 * @param device Device ID name
	 */
	public static void logActivity(String pid, String eventID, String actionID, String metaID, String metaValue, String device) {
		// The device ID is read even when activity logging is off.
		String deviceID = Settings.getDeviceID(true); 
		
		if(Settings.isActivityLogEnable()) {
			
			BDLiveManager instance;
			if((instance = BDLiveManager.getInstance()) != null) {
				if(instance.activityLogger == null) {
					// Lazy initialization
					BDLiveManager.initDefaultLogger(Settings.getActivityLogURL());
					instance = BDLiveManager.getInstance();
				}
				if(instance.activityLogger != null) {
					// The app ID is recorded only when a logger exists to take the entry.
					lastLogAppId = pid;
					if(instance.activityLogger != null)
						instance.activityLogger
							.log(new String[] {
								pid, 
								eventID,
								actionID, 
								metaID, 
								metaValue,
								device,
								deviceID });
				}
			}
			
		}
	}

	/**
	 * Record an activity log entry with the given values.
	 * 
	 * @param pid
	 * @param eventID
	 * @param actionID
	 * @param metaID
	 * @param metaValue
	 * @param device
	 * @param deviceID
	 */
	private static void recordActivity(String pid, String eventID, String actionID, String metaID, String metaValue, String device, String deviceID) {
		if(Settings.isActivityLogEnable()) {
			BDLiveManager instance;
			if((instance = BDLiveManager.getInstance()) != null) {
				if(instance.activityLogger == null) {
					// Lazy initialization
					BDLiveManager.initDefaultLogger(Settings.getActivityLogURL());
					instance = BDLiveManager.getInstance();
				}
				if(instance.activityLogger != null) {
					lastLogAppId = pid;
					if(instance.activityLogger != null)
						instance.activityLogger
							.log(new String[] {
								pid, 
								eventID, 
								actionID, 
								metaID, 
								metaValue,
								device,
								deviceID });
				}
			}
		}
	}

	/**
	 * Flush recorded activity logs
	 */
	public static void flushActivityLogs() {
		BDLiveManager instance;
		if((instance = BDLiveManager.getInstance()) != null && instance.activityLogger != null) 
				instance.activityLogger.flush();
	}

	/**
	 * Convert the application content into static content with rendition included.
	 *  
	 * @param bdlGLVResponse
	 * @return BDLStaticContent
	 */
	public static BDLStaticContent appContentToStaticContent(BDLGLVResponse bdlGLVResponse) {
		BDLStaticContent staticContent = null;
		
		if(bdlGLVResponse != null) {
			// The file size is cast to int, so sizes above Integer.MAX_VALUE wrap around.
			BDLRendition rendition = new BDLRendition(0, (int)bdlGLVResponse.getFileSize(), null, null);
			rendition.setGCDescription(bdlGLVResponse);
			staticContent = new BDLStaticContent(null);
			staticContent.setAppContent(true);
			staticContent.addRendition(rendition);
		}
		
		return staticContent;
	}
	
	/**
	 * Retrieve latest version information
	 * 
	 * @param contentID
	 * @return BDLGLVResponse 
	 */
	public static BDLGLVResponse retrieveLatestVersion(String contentID) {
		BDLGLVResponse bdlGLV = null;
		
		BDLiveManager instance;
		if((instance = getInstance()) != null) {
			bdlGLV = BDLiveProtocols.doGetLatestVersion(
				instance.netSession, 
				contentID,
				Integer.toString(Settings.getRegionCode()),
				Settings.getLanguageCode(),
				null
			);
		}
		return bdlGLV != null ? bdlGLV : new BDLGLVResponse(CMR_BDLIVE_MANAGER_NOT_INITIALIZED);
	}
	
	/**
	 * Retrieve description
	 * @param bdlci
	 * @param renIndex
	 * @return CodeMessageResponse
	 */
	public static CodeMessageResponse retrieveContentDescription(BDLContentItem bdlci, int renIndex) {
		return retrieveContentInfo(bdlci, renIndex, TYPE_RETRIEVE_DESCRIPTION);
	}

	/**
	 * Retrieve manifest
	 * @param bdlci
	 * @param renIndex
	 * @return CodeMessageResponse
	 */
	public static CodeMessageResponse retrieveContentDLManifest(BDLContentItem bdlci, int renIndex) {
		return retrieveContentInfo(bdlci, renIndex, TYPE_RETRIEVE_DL_MANIFEST);
	}
	/**
	 * Retrieve manifest
	 * @param bdlci
	 * @param renIndex
	 * @return CodeMessageResponse
	 */
	public static CodeMessageResponse retrieveContentRenManifest(BDLContentItem bdlci, int renIndex) {
		return retrieveContentInfo(bdlci, renIndex, TYPE_RETRIEVE_REN_MANIFEST_STREAM);
	}
	/**
	 * Retrieve manifest
	 * @param bdlci
	 * @param renIndex
	 * @return CodeMessageResponse
	 */
	public static CodeMessageResponse retrieveContentRenManiText(BDLContentItem bdlci, int renIndex) {
		return retrieveContentInfo(bdlci, renIndex, TYPE_RETRIEVE_REN_MANIFEST_TEXT);
	}
	/**
	 * Retrieve description and, depending on the type, the manifest of a rendition
	 * @param bdlci
	 * @param renIndex
	 * @param type one of the TYPE_RETRIEVE_ constants
	 * @return CodeMessageResponse
	 */
	public static CodeMessageResponse retrieveContentInfo(BDLContentItem bdlci, int renIndex, int type) {
		CodeMessageResponse cmr = null;

		BDLiveManager instance;
		if((instance = getInstance()) != null) {
			if(bdlci != null) {
				if(renIndex >= 0 && renIndex < bdlci.getRenditionSize()) {
					try {
						BDLRendition rendition;
						BDLGCDResponse gcDescription;
						rendition = bdlci.getRendition(renIndex);
						// A description that already succeeded is reused; otherwise it is fetched
						// again and cached only on success. A refusal of the server comes as its
						// status and message.
						if((gcDescription = rendition.getGCDescription()) != null && gcDescription.getResponse() != null && gcDescription.getResponse().getCode() > 0)
							cmr = CMR_SUCCESS;
						else {
							gcDescription = BDLiveProtocols.doGetContentDescription(
											instance.netSession, 
											bdlci.getContentID(), 
											rendition.getRenditionID());
							if((cmr = gcDescription.getServedResponse()).getCode() > 0) {
								rendition.setGCDescription(gcDescription);
							}
						}
						
						if(cmr.getCode() > 0) {
							switch(type) {
							case TYPE_RETRIEVE_DESCRIPTION:
								break;
							case TYPE_RETRIEVE_DL_MANIFEST:
							case TYPE_RETRIEVE_REN_MANIFEST_STREAM:
							case TYPE_RETRIEVE_REN_MANIFEST_TEXT:
								BDLFileInfo fileInfo;
								// The manifest file entry, if one is found, is marked as a
								// manifest before the XML is read.
								if((fileInfo = gcDescription.getFileInfo(gcDescription.getManifest())) != null)
									fileInfo.setManifestFile(true);

								BDLiveConnectable connectable = new BDLiveConnectable(instance.netSession, gcDescription);
								QDElement xml;
								if((xml = QDParser.parse(
									connectable, 
									gcDescription.getManifest(), 
									"UTF-8", 
									null)) != null) 
								{
									// The parse-error response stays unless the parser for this
									// type returns a result.
									cmr = CMR_PARSE_RESPONSE_ERROR;
									switch(type) {
									case TYPE_RETRIEVE_DL_MANIFEST:
										DLManifest dlm;
										if((dlm = DLManifest.parseDLManifest(xml, true)) != null) {
											rendition.setDLManifest(dlm);
											cmr = CMR_SUCCESS;
										}
										break;
									case TYPE_RETRIEVE_REN_MANIFEST_STREAM:
										RenManifest rm;
										if((rm = RenManifest.parseRenManifest(xml, true)) != null) {
											rendition.setRenManifest(rm);
											cmr = CMR_SUCCESS;
										}
										break;
									case TYPE_RETRIEVE_REN_MANIFEST_TEXT:
										RenManiText rmt;
										if((rmt = RenManiText.parseRenManifest(xml, true)) != null) {
											rendition.setRenManiText(rmt);
											cmr = CMR_SUCCESS;
										}
										break;
									default:
										break;
									}
									
								}
								else
									cmr = CMR_POOR_RESPONSE_ERROR;

								break;
							default:
								// Code 0 is not positive, so callers read an unknown type as a
								// failure.
								cmr = new CodeMessageResponse(STATUS_FAILED, "BDLiveManager#retrieveContentInfo -- Unknown/Unsupported type:" + type);
							}
						}
					} 
					catch(Exception e) {
						cmr = new CodeMessageResponse(STATUS_EXCEPTION_ERROR, e.toString() + ": " + e.getMessage());
					}
				}
				else
					cmr = CMR_EXCEPTION_ARRAY_OUT_OF_BOUND;

			}
			else
				cmr = CMR_EXCEPTION_NULL;
		}

		return cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED;
	}
	
	/**
	 * Retrieve file binary file using specified URL.
	 * @param bdlg
	 * @param path
	 * @param savePath
	 * @param overwrite
	 * @return
	 */
	public static CodeMessageResponse retrieveFile(BDLGCDResponse bdlg, String path, String savePath, boolean overwrite) {
		return retrieveFile(bdlg, path, savePath, overwrite, BDLiveProtocols.getTimeOutInterval());
	}
	/**
	 * Retrieve file binary file using specified URL.
	 * 
	 * @param bdlg
	 * @param path
	 * @param savePath
	 * @param overwrite
	 * @param timeout time-out interval in milliseconds
	 * @return
	 */
	public static CodeMessageResponse retrieveFile(BDLGCDResponse bdlg, final String path, final String savePath, final boolean overwrite, final long timeout) {
		CodeMessageResponse cmr = null;
		
		BDLiveManager instance;
		if((instance = getInstance()) != null) {
			TimeOutTask timeTask = new TimeOutTask(timeout);
			Task streamTask = new RetrieveFileTask().setup(
				new BDLiveConnectable(instance.netSession, bdlg), 
				path, 
				savePath, 
				overwrite
			);
		    timeTask.executeBlock(streamTask);
			TimeOutTask.remapCMR(timeTask, streamTask);
			cmr = streamTask.getResponse();
		}

		return cmr != null ? cmr : CMR_BDLIVE_MANAGER_NOT_INITIALIZED; 
	}
	
	/**
	 * Retrieve file inputstream from the specified file path
	 * 
	 * @param path
	 * @param fileSize
	 * @return BDLGFileResponse
	 */
	public static BDLGFileResponse retrieveFileInputStream(String path, int fileSize) {
		BDLGFileResponse fileResponse = null;
		
		BDLiveManager instance;
		if((instance = getInstance()) != null) {
			fileResponse = BDLiveProtocols.doGetFile(
				instance.netSession, 
				path,				
				fileSize);
		}

		return fileResponse != null ? fileResponse : new BDLGFileResponse(CMR_BDLIVE_MANAGER_NOT_INITIALIZED); 
	}
	

	/**
	 * Retrieve BU data for the given ID.
	 * 
	 * @param buid
	 * @return
	 */
	public static BDLGBUDataResponse retrieveBUSF(String buid) {
		BDLGBUDataResponse bdlbud = null;
		
		BDLiveManager instance;
		if((instance = getInstance()) != null) {
			bdlbud = BDLiveProtocols.doGetBUData(
				instance.netSession, 
				buid);
		}

		return bdlbud != null ? bdlbud : new BDLGBUDataResponse(CMR_BDLIVE_MANAGER_NOT_INITIALIZED);
	}

	/**
	 * Get the registered listener list of the given manager.
	 * 
	 * @param manager BDLiveManager instance
	 * @return listener list
	 */
	static ArrayList getListeners(BDLiveManager manager) {
		// Returns the live list, not a copy; the tasks use it only for contains checks.
		return manager.listeners;
	}
}
