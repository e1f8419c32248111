/*
 * Downloads a numbered series of media chunks one at a time through a Connectable, writes each to
 * disk (unzipping entries when the request is a zip) and records each chunk's completion fraction
 * in the request, while deciding when playback may start or go on. start builds a TimeOutTask
 * around this object, and run is the worker loop: it picks the next unloaded chunk, updates flags
 * and playability about every 200 ms, retries failures and measures speed. Player-side calls
 * (playClipIndex, nextPlayableClip, forceNotPlayable) move the playing index and raise a jump flag
 * that the worker reads to resume from there. State is shared through synchronized accessors,
 * listener events run on their own threads, and the request, listener and connectable setters
 * refuse changes while the task runs.
 */
package com.draratro.network;

import com.draratro.system.Analyzer;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;
import com.draratro.system.Settings;
import com.draratro.system.Taskable;
import com.draratro.system.TimeOutTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.bluray.vfs.VFSManager;

public class ProgressiveStreamManager implements Taskable, Analyzer, Runnable {
	//// *** CONSTANT CHUNKS ***
	public static final boolean DEBUG_OUTPUT_ENABLE = false;

	/**
	 * Used both as the polling step in forceQuit and as the join step when postTask interrupts a
	 * stuck worker.
	 */
	public static final long FORCE_QUIT_WAIT_TIME = 250;
	public static final int AUTO_RECONNECT_WAIT_TIME = 100;
	/**
	 * Retries allowed for one chunk before the worker gives up; the counter resets after a chunk
	 * is read through without an exception.
	 */
	public static final int AUTO_RECONNECT_ATTEMP_MAX = 3;
	/**
	 * Samples needed before the average speed of a run is written to Settings at its end.
	 */
	public static final int AVG_DL_SPEED_THRESHOLD = 3;

	public static final int BUFFER_SIZE = 100 * 1024;
	public static final int ANALYZE_PLAYABLE_WAIT_TIME = 200;
	public static final int DEFAULT_VALUE_INDEX = -1;
	public static final int CODE_RESPONSE_SUCCESS = 1;
	public static final int CODE_RESPONSE_FAILED = 0;
	/**
	 * Wait passed to notifyListenerWithTimeout for the per-chunk downloaded event, so the listener
	 * gets up to one second before the chunk is flagged complete.
	 */
	public static final long NOTIFY_WAIT_TIME_MAX = 1000;
	/**
	 * Negative means the caller returns as soon as the notifier thread starts; zero (the FOREVER
	 * value) makes join wait until the listener returns.
	 */
	public static final long NOTIFY_WAIT_TIME_NONE = -1;
	public static final long NOTIFY_WAIT_TIME_FOREVER = 0;
	public static final String MESSAGE_RESPONSE_SUCCESS = "Connection success.";
	public static final String MESSAGE_RESPONSE_FAILED = "Connection failed.";
	public static final CodeMessageResponse DEFAULT_CONNECTION_SUCCESS = Connectable.DEFAULT_CONNECTION_SUCCESS;
	public static final CodeMessageResponse DEFAULT_CONNECTION_FAILED = Connectable.DEFAULT_CONNECTION_FAILED;

	//// ******* Data Members *******
	private ProgressiveStreamRequest request;
	/**
	 * Called on a fresh thread for every event, so its callbacks may run concurrently with the
	 * worker and with each other.
	 */
	protected ProgressiveStreamListener listener;

	private Connectable connectable;
	/**
	 * Chunk the worker is fetching; -1 before start and after the worker runs out of unloaded
	 * chunks.
	 */
	private int downloadingClipIndex = DEFAULT_VALUE_INDEX;
	/**
	 * Chunk the player is on; -1 until a clip is chosen, and treated as 0 by the playability
	 * checks.
	 */
	private int playingClipIndex = DEFAULT_VALUE_INDEX;

	/**
	 * Counts the positive speed samples summed in downloadSpeedSum; a non-positive sample clears
	 * both.
	 */
	private int avgDownloadSpeedSampleCount;

	/**
	 * Absolute deadline in milliseconds; while it lies ahead, becoming playable also needs the
	 * download-speed projection to pass.
	 */
	private long mediaTimeOut;
	/**
	 * Bumped at every stage of run and readable through getTaskProgress while the task runs.
	 */
	private long taskProgress;

	private double downloadSpeed;
	private double downloadSpeedSum;

	private boolean forcedQuit;
	private boolean playable;
	/**
	 * Set when the player moves away from sequential playback; the worker consumes it by
	 * restarting its search from the playing index.
	 */
	private boolean clipJump;
	private boolean completed;

	/**
	 * Worker thread left alive after a time-out; its presence stops run from sending a second
	 * incomplete event.
	 */
	private Thread oldThread;

	private TimeOutTask timeOutTask;

	//// ******* Methods *******
	public ProgressiveStreamManager() {
		this(null);
	}
	
	public ProgressiveStreamManager(ProgressiveStreamRequest request) {
		setPSRequest(request);
		return;
	}

	/**
	 * Clears per-run state before a new download; downloadingClipIndex goes back to -1, which
	 * start then turns into 0.
	 */
	public synchronized void reset() {
		playable = false;
		forcedQuit = false;
		clipJump = false;
		completed = false;
		downloadingClipIndex = DEFAULT_VALUE_INDEX;
		playingClipIndex = DEFAULT_VALUE_INDEX;
		taskProgress = 0;
		setOldThread(null);
		if (request != null) request.resetChunkFlags();
		return;
	}
	
	public synchronized boolean hasActiveOldThread() {
		if (oldThread != null && oldThread.isAlive()) return true;
		return false;
	}
	
	private synchronized void setOldThread(Thread oldThread) {
		this.oldThread = oldThread;
		return;
	}
	
	private synchronized Thread getOldThread() {
		return oldThread;
	}

	/**
	 * Refused (returns false) while a task exists and is still running, so the worker never sees
	 * the connection swapped mid-run.
	 */
	public boolean setConnectable(Connectable connectable) {
		// if started but not completed, no setter is allowed
		boolean result;
		if (result = (timeOutTask == null || timeOutTask.isRunning() == false))
			this.connectable = connectable;
		return result;
	}

	public Connectable getConnectable() { return connectable; }

	public synchronized ProgressiveStreamRequest getPSRequest() {
		return request;
	}

	public synchronized boolean setPSRequest(ProgressiveStreamRequest request) {
		// if started but not completed, no setter is allowed
		boolean result;
		if(result = (timeOutTask == null || timeOutTask.isRunning() == false))
			this.request = request;
		return result;
	}

	public ProgressiveStreamListener getListener() {
		return listener;
	}

	public boolean setListener(ProgressiveStreamListener listener) {
		// if started but not completed, no setter is allowed
		boolean result;
		if (result = (timeOutTask == null || timeOutTask.isRunning() == false))
			this.listener = listener;
		return result;
	}

	public void forceQuit() {
		forceQuit(false);
	}
	
	/**
	 * Without waiting only the quit flag is raised and the worker notices it between reads; with
	 * waiting it polls every 250 ms, re-raising the flag and calling stop, until the task stops
	 * running.
	 */
	public void forceQuit(boolean waitUntilStopped) {
		setForcedQuit(true);
		
		if (waitUntilStopped && timeOutTask != null 
				&& timeOutTask.isRunning()) {
			while (true) {
				try {
					Thread.sleep(FORCE_QUIT_WAIT_TIME);
				} catch (Exception e) { }
					
				if(!timeOutTask.isRunning()) return;
					
				setForcedQuit(true);
				timeOutTask.stop();
			}
		}

		return;
	}

	public synchronized boolean isForcedQuit() {
		return forcedQuit;
	}

	private synchronized boolean setForcedQuit(boolean forcedQuit) {
		return this.forcedQuit = true;
	}

	public synchronized long getMediaTimeOut() {
		return mediaTimeOut;
	}

	private synchronized long setMediaTimeOut(long mediaTimeOut) {
		this.mediaTimeOut = mediaTimeOut;
		return mediaTimeOut;
	}

	public synchronized boolean getClipJump() {
		return clipJump;
	}

	private synchronized boolean setClipJump(boolean clipJump) {
		this.clipJump = clipJump;
		return clipJump;
	}
	
	public synchronized boolean isCompleted() {
		return completed;
	}
	
	private synchronized boolean setCompleted(boolean completed) {
		this.completed = completed;
		return completed;
	}

	public synchronized boolean isPlayable() {
		return playable;
	}

	/**
	 * Only acts while playable and not completed; the clip jump makes the worker resume from the
	 * playing index, and setPlayable sends a not-playable event.
	 */
	public synchronized boolean forceNotPlayable() {
		boolean result;
		
		if (result = (isPlayable() && isCompleted() == false)) {
			setPlayable(false);
			setClipJump(true);
		}
		
		return result;
	}
	
	/**
	 * Fires a NOTIFY_PLAYABLE event only on a real change, with code 1 for playable and 0 for not,
	 * so repeated calls with the same value stay silent.
	 */
	private synchronized boolean setPlayable(boolean playable) {
		if (isPlayable() != playable) {
			this.playable = playable;
			notifyListener(new ProgressiveStreamEvent(this, 
					ProgressiveStreamEvent.NOTIFY_PLAYABLE, 
					playable? CODE_RESPONSE_SUCCESS : CODE_RESPONSE_FAILED));
		}

		return playable;
	}

	/**
	 * Checks chunks start+length down to start, that is length+1 chunks, ignoring indices past the
	 * end; for start 2, length 3 and 5 chunks, index 5 is skipped and chunks 4, 3 and 2 must have
	 * flag 1.0. A negative length accepts any in-range start, and an out-of-range start fails.
	 */
	private boolean isChunkRangePlayable(int start, int length) {
		boolean result = true;
		int chunkCount = request.chunkCount;

		if (start < 0 || start >= chunkCount)
			result = false;

		else {
			int index = start + (length >= 0? length : 0);
			while (true) {
				if (length < 0)
					break;

				// indices past the last chunk are not checked; a chunk still being written
				// (flag below 1.0) counts as absent
				else if (index < chunkCount
						&& request.getChunkFlag(index) < 1.0f) {
					result = false;
					break;
				}

				length--;
				index--;
			}
		}

		return result;
	}

	public boolean isPlayableIndex(int index) {
		return isChunkRangePlayable(index, getRequiredChunkCount());
	}

	/**
	 * A non-negative chunkMin yields the larger of chunkMin and chunkPreReq; a negative one
	 * encodes the count as -chunkMin - 1, so -3 gives 2.
	 */
	private synchronized int getRequiredChunkCount() {
		return (request.chunkMin >= 0)? Math.max(request.chunkMin, request.chunkPreReq) : -request.chunkMin - 1;
	}
	
	public synchronized double getDownloadSpeed() {
		return downloadSpeed;
	}

	private synchronized double setDownloadSpeed(double downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
		accumulateDownloadSpeed(downloadSpeed);
		return getDownloadSpeed();
	}

	/**
	 * A zero or negative sample restarts the average; start relies on this by passing 0.0 so each
	 * run averages only its own chunks.
	 */
	private synchronized void accumulateDownloadSpeed(double newSpeed) {
		if (newSpeed > 0.0) {
			downloadSpeedSum += newSpeed;
			avgDownloadSpeedSampleCount++;
		} else {
			downloadSpeedSum = 0.0;
			avgDownloadSpeedSampleCount = 0;
		}
		
		return;
	}
	
	public synchronized double getAvgDownloadSpeed() {
		return (avgDownloadSpeedSampleCount > 0)
				? (downloadSpeedSum / avgDownloadSpeedSampleCount)
				: 0.0;
	}
	
	public synchronized int getAvgDownloadSpeedSampleCount() {
		return avgDownloadSpeedSampleCount;
	}
	
	public synchronized int getDownloadingClipIndex() {
		return downloadingClipIndex;
	}

	private synchronized int setDownloadingClipIndex(int downloadingClipIndex) {
		this.downloadingClipIndex = downloadingClipIndex;
		return downloadingClipIndex;
	}
	
	/**
	 * Returns true only if the chunks needed from index are already present; an index before
	 * chunkCount - chunkPreReq is still accepted as the new playing position but leaves the state
	 * not playable, so the worker refetches from there. For 10 chunks with chunkPreReq 2, indices
	 * 0 to 7 are always accepted.
	 */
	public synchronized boolean playClipIndex(int index) {
		boolean result;
		
		if ((result = isPlayableIndex(index))
				|| (index >= 0 && index < request.chunkCount - request.chunkPreReq)) {
			setPlayable(result);
			setPlayingClipIndex(index);
			setClipJump(true);
		}
		
		return result;
	}

	public synchronized int getPlayingClipIndex() {
		return playingClipIndex;
	}

	private synchronized int setPlayingClipIndex(int playingClipIndex) {
		this.playingClipIndex = playingClipIndex;
		return playingClipIndex;
	}

	/**
	 * The limit is the chunk being downloaded, or chunkCount once completed; with playing 4 and
	 * downloading 5, index 5 hits the limit, playback turns not playable, a fresh wait window of
	 * maxWaitTime starts and 4 is returned unchanged.
	 */
	public synchronized int nextPlayableClip() {
		int index = getPlayingClipIndex() + 1;
		int limit = isCompleted() ? request.chunkCount : getDownloadingClipIndex();
		
		if (index >= limit) {
			if (isPlayable()) {
				setMediaTimeOut(System.currentTimeMillis()
						+ request.maxWaitTime);
				setPlayable(false);
			}
			index--;
		}
		else {
			setPlayingClipIndex(index);
			setPlayable(true);
		}
		
		return index;
	}

	private boolean notifyListener(ProgressiveStreamEvent value) {
		return notifyListenerWithTimeout(value, NOTIFY_WAIT_TIME_NONE);
	}

	/**
	 * Returns true whenever a listener and an event exist, whether or not the listener finished
	 * within the timeout. For a positive timeout the remaining time is recomputed after each
	 * interrupted join; for zero, remaining stays 0 and join(0) waits until the notifier ends.
	 */
	private boolean notifyListenerWithTimeout(
			ProgressiveStreamEvent value, long timeout) {
		boolean result;
		
		if (result = (listener != null && value != null)) {
			Thread notifier = new Thread () {
				private ProgressiveStreamEvent event;
				
				public void run() {
					listener.progressiveStreamNotify(event);
					
					return;
				}
				
				public Thread setup(ProgressiveStreamEvent event) {
					this.event = event;
					return this;
				}
			}.setup(value);
			
			notifier.start();
			long remaining = timeout;
			long end = System.currentTimeMillis() + timeout;
			
			// if timeout == 0, no timeout
			if (timeout >= 0) {
				try { Thread.yield(); } catch (Exception e) { }

				while (true) {
					try {
						if (notifier.isAlive()) 
							notifier.join(remaining);
						break;
					} catch (Throwable e) {
						// if timeout == 0 loop forever
						if (timeout > 0) {
							remaining = end - System.currentTimeMillis();
							if (remaining <= 0) break;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Searches forward from start and then wraps to the beginning, so chunks behind the player are
	 * fetched last; returns -1 for a negative start or when every flag is 1.0, which ends the
	 * worker loop.
	 */
	private int findNextUnloadedChunk(int start) {
		int index = -1;
		
		if ((index = start) >= 0) {
			index = -1;
			int chunkCount = request.chunkCount;
			float[] flags = request.getChunkFlags();
			
			for (int i = start; i < chunkCount; i++) {
				if (flags[i] < 1.0F) {
					index = i;
					break;
				}
			}
			
			if (index < 0)
				for (int i = 0; i < start; i++) {
					if (flags[i] < 1.0F) {
						index = i;
						break;
					}
				}
		}
		
		return index;
	}
	
	/**
	 * Turns a completed chunk file on in the Blu-ray virtual file system; a null path or any
	 * exception gives false.
	 */
	public static boolean enableClipChunk(File pathOnly) {
		boolean result;
		
		if (result = (pathOnly != null))
			try {
				result = VFSManager.getInstance().enableClip(pathOnly
						.getAbsolutePath());
			} catch (Exception e) {
				result = false;
			}
			
		return result;
	}
	
	public static boolean disableClipChunk(File pathOnly) {
		boolean result;
		
		if (result = (pathOnly != null))
			try {
				result = VFSManager.getInstance().disableClip(pathOnly
						.getAbsolutePath());
			} catch (Exception e) {
				result = false;
			}
			
		return result;
	}
	
	public boolean enableClipChunk(int index) {
		boolean result;
		
		if (result = (request != null))
			try {
				result = VFSManager.getInstance().enableClip(request.getPath(index));
			} catch (Exception e) {
				result = false;
			}
			
		return result;
	}
	
	/**
	 * Enables only chunks with flag 1.0 and reports false if any chunk is incomplete, though the
	 * completed ones are still enabled.
	 */
	public boolean enableClipChunkAll() {
		boolean result;
		
		if (result = (request != null))
			try {
				float[] flags = request.getChunkFlags();
				VFSManager manager = VFSManager.getInstance();
				for (int i = 0; i < flags.length; i++)
					if (flags[i] == 1.0F)
						manager.enableClip(request.getPath(i));
					else result = false;
			} catch (Exception e) {
				result = false;
			}
			
			return result;
	}

	public boolean disableClipChunk(int index) {
		boolean result;
		
		if (result = (request != null))
			try {
				result = VFSManager.getInstance()
						.disableClip(request.getPath(index));
			} catch (Exception e) {
				result = false;
			}
			
		return result;
	}
	
	public boolean disableClipChunkAll() {
		boolean result;
		
		if (result = (request != null))
			try {
				float[] flags = request.getChunkFlags();
				VFSManager manager = VFSManager.getInstance();
				for (int i = 0; i < flags.length; i++)
					if (flags[i] == 1.0F)
						manager.disableClip(request.getPath(i));
					else result = false;
			} catch (Exception e) {
				result = false;
			}
		
		return result;
	}
	
	/**
	 * Disables every completed chunk in the virtual file system and then deletes each chunk file
	 * from disk, complete or not, ignoring failures per file.
	 */
	public void destroyClipChunkAll() {
		if (request != null) {
			float[] flags = request.getChunkFlags();
			VFSManager manager = VFSManager.getInstance();
			for (int i = 0; i < flags.length; i++) {
				String path = request.getPath(i);
				File file = new File(path);
				if (flags[i] == 1.0F)
					try { manager.disableClip(path); } catch (Exception e) { }
				try {
					if (file.exists()) file.delete();
				} catch (Exception e) { }
			}
		}
	}
	
	/**
	 * Does nothing and returns false while a previous task is still running; otherwise reset sets
	 * downloadingClipIndex to -1, so downloading always begins at chunk 0.
	 */
	public boolean start() {
		boolean result = false;

		if (timeOutTask == null || timeOutTask.isRunning() == false) {
			reset();
			timeOutTask = new TimeOutTask(BDLiveProtocols.getTimeOutInterval());

			if (getDownloadingClipIndex() < 0) setDownloadingClipIndex(0);
			setDownloadSpeed(0.0);
			setCompleted(false);
			result = timeOutTask.execute(this);
		}

		return result;
	}

	/**
	 * Projects whether downloading stays ahead of playback. The partial current chunk starts with
	 * a negative credit of flag * size / speed, so after the loop adds its full time only the
	 * missing part counts. The available time is the buffered chunks beyond the required ones
	 * times chunkLength minus chunkCheckTime; each further chunk adds its download time to the
	 * cost and another chunkLength to the budget. With downloading 5, playing 3, required 1,
	 * chunkLength 2000 and checkTime 500, the budget starts at 1500 ms, and any moment the cost
	 * reaches the budget means too slow.
	 */
	private synchronized boolean isDownloadFastEnough() {
		long[] chunkSizes = request.chunkSizes;
		float[] flagsTemp = request.getChunkFlags();
		double remaining = 0.0;
		// Bytes per millisecond, so projected times compare with the manifest's chunk times.
		double downloadSpeed = getDownloadSpeed() * 1e6;
		int playingClipIndex = getPlayingClipIndex();
		int downloadingClipIndex = getDownloadingClipIndex();
		boolean result = downloadSpeed > 0.0;

		if (result && downloadingClipIndex >= 0) {
			if (downloadingClipIndex < playingClipIndex)
				downloadingClipIndex = findNextUnloadedChunk(playingClipIndex);
			else if (flagsTemp[downloadingClipIndex] < 1.0F)
				remaining = -(double) flagsTemp[downloadingClipIndex]
						* (chunkSizes != null? chunkSizes[downloadingClipIndex]
								: request.chunkSize) / downloadSpeed;

			// The current clip is already playing, so the first clip that needs to be ready is the
			// next one, unless a jump put playback on a clip not yet started.
			if (playingClipIndex < 0) playingClipIndex = 0;
			else if (getClipJump() == false) playingClipIndex++;

			if (downloadingClipIndex >= playingClipIndex) {
				int chunkCount = request.chunkCount;
				int movieEndIndex = chunkCount - request.chunkPreReq;
				double requiredTime = (downloadingClipIndex - playingClipIndex
						- getRequiredChunkCount())
						* request.chunkLength - request.chunkCheckTime;
				double unitTime = (chunkSizes != null) ? (1.0 / downloadSpeed)
						: (request.chunkSize / downloadSpeed);

				result = true;
				for (int i = downloadingClipIndex; i < chunkCount; i++) {
					if (flagsTemp[i] < 1.0f) {
						if (chunkSizes != null)
							remaining += chunkSizes[i] * unitTime;
						else
							remaining += unitTime;
					}

					if (remaining >= requiredTime) {
						result = false;
						break;
					}

					if (playingClipIndex < movieEndIndex)
						requiredTime += request.chunkLength;

					downloadingClipIndex++;
					playingClipIndex++;
				}
			}
		}

		return result;
	}

	/**
	 * Once playable the state stays so and is not re-examined here. While the wait window is open
	 * (or maxWaitTime is negative) the speed projection and the required chunks must both pass;
	 * after the window ends, the required chunks alone are enough.
	 */
	private synchronized boolean updatePlayableState() {
		boolean result = isPlayable();
		if (result == false) {
			int playingClipIndex = getPlayingClipIndex();
			if (playingClipIndex < 0)
				playingClipIndex = 0;
			
			result = (request.maxWaitTime < 0
					|| getMediaTimeOut() > System.currentTimeMillis()) ? 
							(isDownloadFastEnough() && isPlayableIndex(playingClipIndex)) 
							: isChunkRangePlayable(playingClipIndex, getRequiredChunkCount());

			if (result) setPlayable(true);
		}
		
		return result;
	}

	public boolean analyze(Object obj) {
		return updatePlayableState();
	}

	public Object analyzeWithResult(Object obj) {
		return new Boolean(analyze(obj));
	}

	/**
	 * Worker body: per chunk it connects, streams to disk, retries on failure and moves to the
	 * next unloaded chunk until none is left, a retry limit is hit or a quit is requested, then
	 * reports complete or incomplete.
	 */
	public void run() {
		incTaskProgress();
		FileOutputStream fileOut = null;
		BufferedOutputStream bufferedOut = null;
		ZipInputStream zipIn = null;
		boolean status = true;
		int result;
		byte[] buffer = new byte[BUFFER_SIZE];
		int index = getDownloadingClipIndex();
		int autoReconnectCount = 0;
		// Slot 0 holds the time of the last finished chunk (or the run start), slot 1 the elapsed
		// time used for the speed sample.
		long[] timeInterval = { System.currentTimeMillis(), 0 };
		// Opens the first wait window, during which playback also needs the speed projection to
		// pass.
		setMediaTimeOut(System.currentTimeMillis() + request.maxWaitTime);
		
		while (index >= 0) {
			incTaskProgress();
			long flagUpdateWaitTime = (System.currentTimeMillis() + ANALYZE_PLAYABLE_WAIT_TIME);
			long totalBytes = 0;
			
			result = connectable.openConnection(
					request.getURL(index)).getCode();
			
			// A positive response code means the connection opened; anything else goes to the
			// retry branch.
			if (result > 0) {
				try {
					long currentTime;
					InputStream chunkIn = connectable.getInputStream();
					
					if (request.isZip) {
						zipIn = new ZipInputStream(new BufferedInputStream(chunkIn));
						String tempDir = request.getPathOnly(index);
						ZipEntry entry;

						while (true) {
							if ((entry = zipIn.getNextEntry()) != null) {
								incTaskProgress();
								fileOut = new FileOutputStream(resolveEntryFile(
										tempDir, entry.getName()));
								bufferedOut = new BufferedOutputStream(fileOut,
										BUFFER_SIZE);
								// Scales uncompressed bytes back to downloaded bytes so the flag
								// tracks the chunk's download size; with compressed 50 and size
								// 100 the ratio is 0.5, and a 1000-byte read adds 500.
								double ratio = (double) entry
										.getCompressedSize()
										/ entry.getSize();

								while (true) {
									if ((result = zipIn.read(buffer, 0,
											BUFFER_SIZE)) >= 0) {
										if (result > 0)
											incTaskProgress();

										bufferedOut.write(buffer, 0, result);
										totalBytes += (long) (result * ratio);

										if ((currentTime = System
												.currentTimeMillis()) >= flagUpdateWaitTime) {
											// Flag and playability are refreshed at most every
											// ANALYZE_PLAYABLE_WAIT_TIME ms, as the fraction of
											// the expected chunk size read so far.
											request.setChunkFlag(index, (float) totalBytes / ((request.chunkSizes != null) ? 
													request.chunkSizes[index]
													: request.chunkSize));

											updatePlayableState();
											flagUpdateWaitTime = (currentTime
													+ ANALYZE_PLAYABLE_WAIT_TIME);
										}

										if (isForcedQuit()) {
											status = false;
											break;
										}
									} else break;
								}

								bufferedOut.flush();
								bufferedOut.close();
								bufferedOut = null;

								if (isForcedQuit()) {
									status = false;
									zipIn.close();
									break;
								}
							} else {
								zipIn.close();
								break;
							}
						}
					} else {
						fileOut = new FileOutputStream(request.getPath(index));
						while (true) {
							if ((result = chunkIn.read(buffer, 0, BUFFER_SIZE)) >= 0) {
								if (result > 0)
									incTaskProgress();

								fileOut.write(buffer, 0, result);
								totalBytes += result;

								if ((currentTime = System.currentTimeMillis()) >= flagUpdateWaitTime) {
									request.setChunkFlag(index, (float) totalBytes / ((request.chunkSizes != null) ? 
											request.chunkSizes[index]
											: request.chunkSize));
									
									updatePlayableState();
									flagUpdateWaitTime = (currentTime + ANALYZE_PLAYABLE_WAIT_TIME);
								}

								if (isForcedQuit()) {
									status = false;
									break;
								}
							} else break;
						}
					}
					
					// Only reached when the chunk was read without an exception, including a read
					// cut short by a forced quit.
					autoReconnectCount = 0;
				} catch (Exception e) {
					status = false;
				} finally {
					incTaskProgress();
					
					try {
						if (zipIn != null) {
							zipIn.close();
							zipIn = null;
						}
						if (bufferedOut != null) {
							bufferedOut.flush();
							bufferedOut.close();
							bufferedOut = null;
						}
						if (fileOut != null) {
							fileOut.flush();
							fileOut.close();
							fileOut = null;
						}
					} catch (Exception e) {
						// Close errors are otherwise ignored so the connection below is still
						// closed.
						if (e instanceof InterruptedException)
							status = false;
					}

					connectable.closeConnection();
				}
				
				// The listener hears of the chunk before its flag becomes 1.0, so callbacks still
				// see it as unfinished.
				if (status) {
					notifyListenerWithTimeout(new ProgressiveStreamEvent(this,
							ProgressiveStreamEvent.NOTIFY_DOWNLOADED,
							index), NOTIFY_WAIT_TIME_MAX);
					
					request.setChunkFlag(index, 1.0f);
				} else status = (autoReconnectCount++ < AUTO_RECONNECT_ATTEMP_MAX);
			}

			else {
				connectable.closeConnection();
				// A failed open closes the connection, waits 100 ms and retries the same chunk at
				// once, skipping the speed and jump handling below.
				if (status = (autoReconnectCount++ < AUTO_RECONNECT_ATTEMP_MAX)) {
					try {
						Thread.sleep(AUTO_RECONNECT_WAIT_TIME);
					} catch (Exception e) { }

					// retry the same chunk
					if (isForcedQuit() == false) continue;
				}
			}

			if (isForcedQuit() || status == false) {
				status = false;
				break;
			}

			else if (autoReconnectCount == 0) {
				long previousTime = timeInterval[0];
				timeInterval[0] = System.currentTimeMillis();
				timeInterval[1] = timeInterval[0] - previousTime;
				if (timeInterval[1] > 0)
					setDownloadSpeed((double) (request.chunkSizes != null ? 
							request.chunkSizes[index] : request.chunkSize)
							/ (timeInterval[1] * 1e6));
				
				updatePlayableState();
			}

			// A player jump restarts the search from the playing index, so chunks from there on
			// are fetched before those skipped.
			if (getClipJump()) {
				index = getPlayingClipIndex();
				setClipJump(false);
			}

			index = findNextUnloadedChunk(index);
			setDownloadingClipIndex(index);
		}

		incTaskProgress();

		setCompleted(status);
		
		if (status) {
			setPlayable(true);
			notifyListener(new ProgressiveStreamEvent(this,
					ProgressiveStreamEvent.NOTIFY_COMPLETE,
					DEFAULT_VALUE_INDEX));
		} 
		
		else if (getOldThread() == null) 	
			notifyListener(new ProgressiveStreamEvent(this,
					ProgressiveStreamEvent.NOTIFY_INCOMPLETE,
					DEFAULT_VALUE_INDEX));
		
		if (getAvgDownloadSpeedSampleCount() >= AVG_DL_SPEED_THRESHOLD)
			Settings.setDownloadSpeed(getAvgDownloadSpeed());
		
		incTaskProgress();
		
		return;
	}

	/**
	 * Both paths are made canonical and the base gets a trailing separator, so an entry name that
	 * resolves outside dir, or into a sibling such as dir plus extra characters, is rejected with
	 * an IOException.
	 */
	private static File resolveEntryFile(String dir, String name) throws IOException {
		String basePath = new File(dir + File.separator).getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		File target = new File(dir + File.separator + name).getCanonicalFile();
		if (!target.getPath().startsWith(basePath))
			throw new IOException("Zip entry outside target directory: " + name);
		return target;
	}

	/**
	 * Wraps from Long.MAX_VALUE to 0 instead of overflowing to a negative value.
	 */
	public synchronized long incTaskProgress() {
		if (taskProgress >= Long.MAX_VALUE)
			taskProgress = -1;
		return ++taskProgress;
	}
	
	private synchronized void setTaskProgress(long taskProgress) {
		this.taskProgress = taskProgress;
		return;
	}
	
	public synchronized long getTaskProgress() {
		return taskProgress;
	}
	
	public void mainTask() {
		run();
	}

	/**
	 * Acts only when the task timed out and was force-stopped: raises the quit flag, reports
	 * incomplete, and starts a helper that interrupts and joins the stuck worker every 250 ms for
	 * up to five minutes. The worker is kept as oldThread so hasActiveOldThread can report it and
	 * run skips its own incomplete event.
	 */
	public void postTask(boolean forceStoped) {
		if (timeOutTask != null){
			// A time-out status with a forced stop triggers the cleanup: quit flag, failure event and
			// interrupting the worker thread.
			if (timeOutTask.isForceStop()
					&& timeOutTask.getStatus() == STATUS_TASK_TIME_OUT_EXCEPTION) {
				setForcedQuit(true);
				notifyListener(new ProgressiveStreamEvent(
						this,
						ProgressiveStreamEvent.NOTIFY_INCOMPLETE,
						DEFAULT_VALUE_INDEX));
				
				Thread thread = timeOutTask.getSlaveThread();
				if (thread != null && thread.isAlive()) {
					final Thread oldThread = thread;
					
					thread = new Thread () {
						private Thread slaveThread;
						
						public Thread setup(Thread slaveThread) {
							this.slaveThread = slaveThread;
							return this;
						}
						
						public void run() {
							long sTime = System.currentTimeMillis();
							long cTime;
							long eTime = 1000 * 60 * 5; // 5 minutes
							
							while (oldThread.isAlive() 
									&& ((cTime = System.currentTimeMillis()) - sTime) <= eTime)
								try {
									oldThread.interrupt();
									oldThread.join(FORCE_QUIT_WAIT_TIME);
								} catch (Exception e) { }
						}
					}.setup(oldThread);
					
					thread.start();
					setOldThread(oldThread);
				}
			}
		}
		
		return;
	}

	public boolean preTask() {
		return true;
	}
}
