package com.draratro.media;

import com.draratro.network.ProgressiveStreamEvent;
import com.draratro.network.ProgressiveStreamListener;
import com.draratro.network.ProgressiveStreamManager;
import com.draratro.network.ProgressiveStreamRequest;

/**
 * Drives a ProgressiveStreamManager for a disc application: loads the request, starts and stops
 * the download, and runs a monitor that follows the stream events and keeps the downloaded chunks
 * enabled as clips in the VFS.
 */
public class ProgressivePlayerManager {
	//// ******* Data Members *******
	private ProgressiveStreamManager streamManager;
	private ProgressiveStreamListener listener;

	private boolean cycleStreamPlaylist;
	private String cyclePlaylist;

	/**
	 * Volatile so the event thread sees stopMonitor's write. It starts true, so the monitor is
	 * active from construction.
	 */
	private volatile boolean monitoring = true;
	private final Object monitorLock = new Object();

	/**
	 * The monitor is the stream manager's listener. Each event is handled under monitorLock, so
	 * stopMonitor(true) can wait for the one in progress; the application's listener hears it
	 * afterwards.
	 */
	private final ProgressiveStreamListener monitor = new ProgressiveStreamListener() {
		public void progressiveStreamNotify(ProgressiveStreamEvent event) {
			synchronized (monitorLock) {
				// A stopped monitor drops the event entirely, so the application's listener does
				// not hear it either.
				if (!monitoring) return;

				// The event's own manager is used, so a replaced manager acts on its own chunks.
				ProgressiveStreamManager manager = (ProgressiveStreamManager) event.getSource();
				switch (event.getNotifyCode()) {
				case ProgressiveStreamEvent.NOTIFY_DOWNLOADED:
					manager.enableClipChunk(event.getNotifyValue());
					break;
				case ProgressiveStreamEvent.NOTIFY_PLAYABLE:
					// A stream that turns playable, or completes, gets every loaded chunk enabled.
					if (event.getNotifyValue() == ProgressiveStreamEvent.VALUE_TRUE)
						manager.enableClipChunkAll();
					break;
				case ProgressiveStreamEvent.NOTIFY_COMPLETE:
					manager.enableClipChunkAll();
					break;
				}

				// The application's listener runs under monitorLock, after the chunks are enabled.
				// A slow listener delays stopMonitor(true).
				if (listener != null) listener.progressiveStreamNotify(event);
			}
		}
	};

	//// ******* Methods *******
	public ProgressivePlayerManager(ProgressiveStreamManager streamManager) {
		setProgressiveStreamManager(streamManager);
	}

	/**
	 * Moves the monitor from the current stream manager to the given one.
	 */
	public void setProgressiveStreamManager(ProgressiveStreamManager streamManager) {
		// The old manager stops reporting to this monitor before the new one is attached.
		if (this.streamManager != null) this.streamManager.setListener(null);
		this.streamManager = streamManager;
		if (streamManager != null) streamManager.setListener(monitor);
	}

	/**
	 * Sets the application's listener, which hears every stream event after the monitor.
	 */
	public void setListener(ProgressiveStreamListener listener) {
		this.listener = listener;
	}

	/**
	 * @param cycle true to play the stream playlist over again
	 * @param playlist the playlist to cycle
	 */
	public void setCycleStreamPlaylist(boolean cycle, String playlist) {
		cycleStreamPlaylist = cycle;
		cyclePlaylist = playlist;
	}

	/**
	 * @return false while a download is running
	 */
	public boolean setPSRequest(ProgressiveStreamRequest request) {
		// These calls need a stream manager; with a null one they throw.
		return streamManager.setPSRequest(request);
	}

	/**
	 * Starts downloading the request's chunks.
	 *
	 * @return false while a download is running
	 */
	public boolean startDownload() {
		return streamManager.start();
	}

	public void resetDownload() {
		streamManager.reset();
	}

	public boolean isDownloadCompleted() {
		return streamManager.isCompleted();
	}

	public void stopDownload() {
		stopDownload(false);
	}

	public void stopDownload(boolean waitUntilStopped) {
		streamManager.forceQuit(waitUntilStopped);
	}

	/**
	 * The monitor stops handling events; with wait, the event in progress is finished first.
	 */
	public void stopMonitor(boolean wait) {
		monitoring = false;
		if (wait) {
			// Taking and releasing the lock returns only after any event being handled has
			// finished. Later events see monitoring false.
			synchronized (monitorLock) { }
		}
	}

	/**
	 * The monitor follows the next download from its start.
	 */
	public void resetMonitor() {
		// This does not re-attach the monitor, so after destroyMonitor it has no effect until
		// setProgressiveStreamManager is called.
		monitoring = true;
	}

	/**
	 * Stops the monitor and takes it and the application's listener off the stream manager.
	 */
	public void destroyMonitor() {
		stopMonitor(true);
		// The monitor is detached only after the event in progress has finished.
		streamManager.setListener(null);
		listener = null;
	}

	/**
	 * Disables the downloaded clips and deletes every chunk file.
	 */
	public void destroyClipChunkAll() {
		streamManager.destroyClipChunkAll();
	}
}
