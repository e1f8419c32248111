/*
 * Runs BDLiveManager.checkDiscUpdate as a task and sends its response in a
 * NOTIFY_CHECK_DISC_UPDATE event. That call also stores the bootloader data that a later
 * launchDiscUpdate passes on.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Task;

class CheckDiscUpdateTask extends Task {
	private BDLiveListener listener;

	public Task setup(BDLiveListener listener) {
		this.listener = listener;
		return this;
	}

	public void mainTask() {
		CodeMessageResponse cmr = BDLiveManager.checkDiscUpdate();

		BDLiveEvent event = new BDLiveEvent(this, BDLiveEvent.NOTIFY_CHECK_DISC_UPDATE, cmr);
		BDLiveManager instance = BDLiveManager.getInstance();
		// A registered listener is left to notifyListeners below, so it receives the event only
		// once.
		if(listener != null && instance != null && !BDLiveManager.getListeners(instance).contains(listener))
			BDLiveManager.notifyListener(listener, event);

		BDLiveManager.notifyListeners(event);
	}

	public void postTask(boolean forced) {
		BDLiveManager.removeTask(this);
	}
}
