package com.draratro.system;

/**
 * Thread used by RingBuffer to deliver the entries removed from it.
 */
final class ArrayEventDispatcher extends Thread
{
	private RingBuffer owner;
	Object sender;
	PrefetchCache listener;
	IndexedEntry[] entries;

	ArrayEventDispatcher(RingBuffer owner)
	{
		super();
	}
	
	/**
	 * Stores the sender, the listener and the removed entries for the run method; the owner is not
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
		// Each removed entry is one trim
		for (int i = 0; i < entries.length; i++)
			listener.onTrimmed();
	}
}
