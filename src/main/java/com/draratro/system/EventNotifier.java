package com.draratro.system;

/**
 * Thread used by RingBuffer to deliver a single IndexedEntry change event.
 */
final class EventNotifier extends Thread
{
	private RingBuffer owner;
	private Object sender;
	private PrefetchCache listener;
	private IndexedEntry entry;

	EventNotifier(RingBuffer owner)
	{
		super();
	}
	
	/**
	 * Takes the sender and a single entry; the owner passed to the constructor is not stored.
	 */
	public final Thread configure(Object sender, PrefetchCache listener, IndexedEntry eArgs)
	{
		this.sender = sender;
		this.listener = listener;
		this.entry = eArgs;
		
		return this;
	}

	public final void run()
	{
		// The single entry is one change
		listener.onChanged();
	}
}
