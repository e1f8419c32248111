/*
 * Fetches the MMP preview deck through BDLiveManager.retrieveMMPreviewDeck, which reuses the
 * cached deck after its first success. The deck data is sent in a NOTIFY_GET_MMPREVIEW_DECK event.
 */
package com.draratro.bdlive;

import com.draratro.system.Task;

/**
 * There is no postTask here, since retrieveMMPreviewDeck(listener) never adds this task to the
 * manager's task list.
 */
class RetrieveMMPreviewDeckTask extends Task {
	private BDLiveListener listener;

	public Task setup(BDLiveListener listener) {
		this.listener = listener;
		return this;
	}

	public void mainTask() {
		BDLDeckData deckData = BDLiveManager.retrieveMMPreviewDeck();

		BDLiveEvent event = new BDLiveEvent(this, BDLiveEvent.NOTIFY_GET_MMPREVIEW_DECK, deckData);
		BDLiveManager instance = BDLiveManager.getInstance();
		if(listener != null && instance != null && !BDLiveManager.getListeners(instance).contains(listener))
			BDLiveManager.notifyListener(listener, event);

		BDLiveManager.notifyListeners(event);
	}
}
