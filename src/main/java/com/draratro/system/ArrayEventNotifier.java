package com.draratro.system;

/**
 * Thread used by RingBuffer to deliver the entries added to it.
 */
final class ArrayEventNotifier extends Thread
{
	private RingBuffer owner;
	Object sender;
	PrefetchCache listener;
	IndexedEntry[] entries;

	ArrayEventNotifier(RingBuffer owner)
	{
		super();
	}
	
	/**
	 * Stores the sender, the listener and the added entries for the run method; the owner is not
	 * kept.
	 */
	public final Thread configure(Object sender, PrefetchCache listener, IndexedEntry[] eArgs)
	{
		this.sender = sender;
		this.listener = listener;
		this.entries = eArgs;
		
		return this;
	}

	public final void run()
	{
		// Each added entry is one change
		for (int i = 0; i < entries.length; i++)
			listener.onChanged();
	}
}
