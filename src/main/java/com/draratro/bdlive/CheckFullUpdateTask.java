/*
 * Runs BDLiveManager.checkFullUpdate as a task and sends the response out as a
 * NOTIFY_CHECK_FULL_UPDATE event. The manager keeps the returned bootloader data for a later
 * launchFullUpdate.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Task;

class CheckFullUpdateTask extends Task {
	private BDLiveListener listener;

	public Task setup(BDLiveListener listener) {
		this.listener = listener;
		return this;
	}

	public void mainTask() {
		CodeMessageResponse cmr = BDLiveManager.checkFullUpdate();

		BDLiveEvent event = new BDLiveEvent(this, BDLiveEvent.NOTIFY_CHECK_FULL_UPDATE, cmr);
		BDLiveManager instance = BDLiveManager.getInstance();
		if(listener != null && instance != null && !BDLiveManager.getListeners(instance).contains(listener))
			BDLiveManager.notifyListener(listener, event);

		BDLiveManager.notifyListeners(event);
	}

	/**
	 * Ignores forced and removes the task from the list that checkFullUpdate(listener) added it
	 * to.
	 */
	public void postTask(boolean forced) {
		BDLiveManager.removeTask(this);
	}
}
