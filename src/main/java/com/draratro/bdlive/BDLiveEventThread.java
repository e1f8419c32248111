package com.draratro.bdlive;

/**
 * Delivers one event to one listener on its own thread (see BDLiveManager.notifyListener).
 */
class BDLiveEventThread extends Thread
{
	/**
	 * Both fields must be set before the thread starts, because run reads them as they stand.
	 */
	BDLiveListener listener;
	BDLiveEvent event;

	public void run()
	{
		listener.bdliveNotify(event);
	}
}
