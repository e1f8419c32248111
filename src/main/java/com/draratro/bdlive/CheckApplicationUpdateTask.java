/*
 * Runs BDLiveManager's synchronous application update check for the stored index as a task, then
 * sends its response in a NOTIFY_CHECK_APP_UPDATE event. postTask takes the task off the manager's
 * task list.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Task;

class CheckApplicationUpdateTask extends Task {
	private BDLiveListener listener;
	private int applicationIndex;

	public Task setup(BDLiveListener listener, int applicationIndex) {
		this.listener = listener;
		this.applicationIndex = applicationIndex;
		return this;
	}

	public void mainTask() {
		CodeMessageResponse cmr = BDLiveManager.checkApplicationUpdate(this.applicationIndex);

		BDLiveEvent event = new BDLiveEvent(this, BDLiveEvent.NOTIFY_CHECK_APP_UPDATE, cmr);
		BDLiveManager instance = BDLiveManager.getInstance();
		// A listener that is also registered is skipped here because notifyListeners below reaches
		// it, so it gets the event only once.
		if(listener != null && instance != null && !BDLiveManager.getListeners(instance).contains(listener))
			BDLiveManager.notifyListener(listener, event);

		BDLiveManager.notifyListeners(event);
	}

	public void postTask(boolean forced) {
		BDLiveManager.removeTask(this);
	}
}
