package com.draratro.system;

import java.awt.Point;
import java.util.ArrayList;

/**
 * <p>A ring-buffer collection for a finite buffer of object elements.</p>
 */
public final class RingBuffer 
{
	// Statics
	private static int emptyMarker = -1;	// The value used as the first/last index when the list is empty
	protected static final Object placeholder = new Object();
	
	// Constants
	int maxSize;							// Maximum number of elements stored, optional  
	int capacity;							// Maximum index to be stored, optional 
	
	// Properties
	private ArrayList items;				// The internal collection of stored values
	int firstIndex;							// Start of the range
	int lastIndex;							// End of the current range
	int wrapOffset;							// The item array offset when indices loop past capacity

	// Reference variables
	private PrefetchCache listener;			// The listener to be informed of changes to this buffer, if any
	private EntryBundle pending;			// The changes held back from the listener until commit, if any
	

	/**
	 * Creates a new, empty queue.
	 */
	public RingBuffer() 
	{
		this(emptyMarker, emptyMarker);
	}
	
	/**
	 * Creates a new queue with the given length.
	 * @param maxSize
	 * 		the maximum number of items to be stored in the queue
	 */
	private RingBuffer(int maxSize) 
	{
		this(maxSize, emptyMarker);
	}
	
	/**
	 * Creates a new queue with the given length and maximum index, after which, indices will wrap around to 0 again.
	 * @param maxSize
	 * 		the maximum number of items to be stored in the queue
	 * @param capacity
	 * 		the maximum index number, after which, indices will wrap around to 0 again
	 */
	public RingBuffer(int maxSize, int capacity) 
	{
		/*
		 * capacity: the maximum possible index; where indices exceed it, they wrap back to zero.
		 * maxSize: the maximum number of items; when the size grows beyond it, items at the other end are removed.
		 * firstIndex/lastIndex: the first and last index currently held in the list.
		 * wrapOffset: the position in the collection where the indices wrapped back to zero.
		 */
		this.items = new ArrayList();
		// Zero or a negative value means no size limit.
		this.maxSize = maxSize > 0 ? maxSize : 0; // The limit of items which the collection can hold
		// A negative capacity is stored as -1, meaning indices never wrap.
		this.capacity = (capacity >= 0) ? capacity : emptyMarker;
		// All three markers at -1 mean the buffer is empty; firstIndex >= 0 is what the methods
		// test for a non-empty buffer.
		this.wrapOffset = emptyMarker;
		this.lastIndex = emptyMarker;
		this.firstIndex = emptyMarker;
	}
	
	//
	// Property accessors 
	//
	
	/**
	 * @return the maximum limit of items the collection can store.
	 */
   public final int getMaxSize()
	{
		return this.maxSize;
	}
	
	/**
	 * @return the maximum index value of items in the collection.
	 */
	public final int getCapacity()
	{
		return this.capacity;
	}
	
	/** 
	 * @return the current count of objects being tracked.
	 */
	public final int size()
	{
		return items.size();
	}

	/**
	 * @return the stored values paired with their indices, counting back from the last index
	 */
	private IndexedEntry[] toEntries()
	{
		IndexedEntry item;
		IndexedEntry[] arr = new IndexedEntry[items.size()];
		// Entries are rebuilt from the last index downwards, so index stepping below 0 goes back
		// to capacity, as with a wrapped range.
		int index = lastIndex;
		
		for (int i = arr.length - 1; i >= 0; i--)
		{
			item = new IndexedEntry(index--, items.get(i));
			arr[i] = item;
			
			if (index < 0)
			{
				index = this.capacity;
			}
		}
		return arr;
	}
	
	//
	//	Functions
	//
	
	/**
	 * Sets the current listener object to the one given in the parameters.
	 * @param listener
	 * 		the listener to be informed of changes to this buffer
	 */
	public final void setListener(PrefetchCache listener)
	{
		this.listener = listener;
	}

	/**
	 * @return the current listener object
	 */
	private PrefetchCache getListener()
	{
		return this.listener;
	}

	/**
	 * <p>Looks up the value in the buffer with the associated index.</p>
	 * @param index
	 * 		the index of the value being requested.
	 * @return the value having the given index, or null.
	 */
	public final Object get(int index)
	{
		return getValue(index, false);
	}
	
	/**
	 * <p>Looks up the value in the buffer with the associated index.</p>
	 * @param index
	 * 		the index of the value being requested.
	 * @param allowPlaceholder
	 * 		unused
	 * @return the value having the given index, or null.
	 */
	public final Object getValue(int index, boolean allowPlaceholder)
	{
		Object result = null;
		if (index >= 0)
		{
			// Passing null makes replaceAt only read; null cannot be stored through it.
			result = replaceAt(index, null);
		}
		return result;
	}

	/**
	 * <p>Puts a placeholder at the given index, if it is in range.</p>
	 * @param index
	 * 		the index of the value being replaced.
	 * @return the value that was at that location, or null if there was none.
	 */
	@SuppressWarnings("unused")
	private Object getOrPlaceholder(int index)
	{
		Object result = null;
		if (index >= 0)
		{
			// Storing the placeholder makes the slot read as empty while the index stays in range.
			result = replaceAt(index, RingBuffer.placeholder);
		}
		return result;
	}

	/**
	 * Removes all items from the buffer and notifies any listener of the removed items. 
	 * @throws CloneNotSupportedException 
	 */
	@SuppressWarnings("unused")
	private void clearAndNotify() throws CloneNotSupportedException
	{
		if (firstIndex >= 0)
		{	
			Object obj;
			IndexedEntry item;
			ArrayList arr = new ArrayList();
			int index = firstIndex;
			
			for (int i = items.size(); i > 0; i--)
			{
				// Removing from the front keeps the indices going up from firstIndex, wrapping to
				// 0 after capacity.
				obj = items.remove(0);
				item = new IndexedEntry(index++, (obj != placeholder ? obj : null));
				arr.add(item);
				
				// If the buffer loops and the index passes the capacity...
				if (capacity >= 0 && index > capacity)
				{
					// ...restart the index count at zero
					index = 0;
				}
			}
			this.wrapOffset = emptyMarker;
			this.lastIndex = emptyMarker;
			this.firstIndex = emptyMarker;
			notifyChanges(null, toArray(arr));
			
		}
	}
	
	/**
	 * Removes all the items from the buffer and notifies any listener of the removed items. 
	 * @param all
	 * 		unused
	 * @throws CloneNotSupportedException 
	 */
	@SuppressWarnings("unused")
	private void flush(boolean all) throws CloneNotSupportedException
	{
		if (this.firstIndex >= 0)
		{	
			Object obj;
			IndexedEntry item;
			ArrayList arr = new ArrayList();
			int index = firstIndex;
			for (int i = items.size(); i > 0; i--)
			{
				obj = items.remove(0);
				item = new IndexedEntry(index++, (obj != placeholder ? obj : null));
				arr.add(item);
				
				// If the buffer loops and the index passes the capacity...
				if (capacity >= 0 && index > capacity)
				{
					// ...restart the index count at zero
					index = 0;
				}
			}
			this.wrapOffset = emptyMarker;
			this.lastIndex = emptyMarker;
			this.firstIndex = emptyMarker;
			notifyChanges(null, toArray(arr));
		}
	}

	/**
	 * Reads, or replaces, the value at the given index if it is within the current range.
	 * @param index is the index
	 * @param newValue is the value to put in, or null to only read the current value
	 * @return the current (or replaced) value, or null if it is out of range or a placeholder
	 */
	private Object replaceAt(int index, Object newValue)
	{
		Object oldVal = null;
		
		// If the index wraps, the proceeding index will be higher than the ending index.
		// The wrap offset is the position in the buffer holding the value at index zero.
		// Thus, if the buffer starts at 8 with elements 8, 9, 0, 1, the wrap offset will be 2.
		if(this.wrapOffset > 0)
		{
			// the index wrapped around at least once, meaning it could be above the first index
			if (index >= this.firstIndex)
			{
				// Indices at or above firstIndex sit in the part before the wrap, from position 0.
				oldVal = (newValue == null) 
					? this.items.get(index - this.firstIndex)
					: this.items.set(index - this.firstIndex, newValue);
			}
			// else it is within range, and BELOW the last index
			else if(index <= this.lastIndex)
			{
				// Indices after the wrap are stored after the pre-wrap part; for 8, 9, 0, 1 with
				// wrapOffset 2, index 1 is at position 3.
				int pos = index + wrapOffset;
				
				oldVal = (newValue == null) 
					? this.items.get(pos)
					: this.items.set(pos, newValue);
			}
		}
		else if (index >= this.firstIndex && index <= this.lastIndex) // Otherwise, the wrap offset is either zero or empty, so we can just check if it is within the range
		{
			oldVal = (newValue == null) 
				? this.items.get(index - this.firstIndex)
				: this.items.set(index - this.firstIndex, newValue);
		}

		// Placeholders are never handed out; callers see null.
		if (oldVal == RingBuffer.placeholder)
		{
			oldVal = null;
		}
		return oldVal;
	}
	
	/**
	 * Adds the given specific object to the collection at the given index, and will notify any listener of the changes. 
	 * @param index is the index position we intend to put the given object into
	 * @param value is the value that we wish to store at the given index
	 * @return 	the value that was replaced, if any
	 * @throws CloneNotSupportedException 
	 */
	@SuppressWarnings("unused")
	private Object put(int index, Object value) throws CloneNotSupportedException
	{
		EntryBundle updateBundle = update(index, value, false, true);
		return (updateBundle != null) ? updateBundle.payload : null;
	}
	
	/**
	 * Adds the given object to the collection at the given index, and will notify any listener of the changes. 
	 * @param index is the index position we intend to put the given object into
	 * @param value is the value that we wish to store at the given index
	 * @return 	the changes that occurred 
	 */
	private EntryBundle putChange(int index, Object value) throws CloneNotSupportedException
	{
		return update(index, value, false, true);
	}
	
	/**
	 * Adds the given object to the collection at the given index, and will notify any listener of the changes. 
	 * @param index is the index position we intend to put the given object into
	 * @param value is the value that we wish to store at the given index
	 * @param allowRange is passed to update as its allowFill argument
	 * @return 	the value that was replaced, if any
	 * @throws CloneNotSupportedException 
	 */
	@SuppressWarnings("unused")
	private Object putValue(int index, Object value, boolean allowRange) throws CloneNotSupportedException
	{
		EntryBundle updateBundle = update(index, value, allowRange, true);
		return (updateBundle != null) ? updateBundle.payload : null;
	}

	/**
	 * <p>Adds the given object to the collection at the given index.</p>
	 * @param index
	 * 		is the index position we intend to put the given object into
	 * @param value
	 * 		is the object that we wish to store at the given location in the ring collection
	 * @param allowFill
	 * 		if false, whenever the buffer has to restart at a distant index, it is padded with 
	 * 		placeholders up to maxSize
	 * @param notifyListener 
	 * 		informs the listener with all the changes made to the internal collection.
	 * @return 	the changes that occurred, or null if the index is negative or the value is null
	 * @throws CloneNotSupportedException 
	 */
	protected final EntryBundle update(int index, Object value, boolean allowFill, boolean notifyListener) throws CloneNotSupportedException
	{
		EntryBundle changeUpdate = null;
		
		// A null value or negative index changes nothing and returns null, and the listener is not
		// told.
		if (index >= 0 && value != null) 			// index & obj must be present
		{	
			// This branch is taken when indices cannot wrap within maxSize items, so the range
			// only has to grow at either end.
			if (this.maxSize <= 0 ||				// No limit on size, or
				this.capacity < 0 ||				// there is no capacity limit needing to be checked against, or
				this.capacity <= this.maxSize - 1)	// the capacity is below the size limit
			{										// then proceed without wrapping

				Object oldVal = null;
				ArrayList insert = new ArrayList();
				ArrayList remove = new ArrayList();  // We assume there will be no changes, the most common case
				IndexedEntry newItem = new IndexedEntry(index, (value != placeholder ? value : null));
						
				if (this.firstIndex >= 0) // If count > 0 (firstIndex would be undefined)
				{ 
					if (index > this.lastIndex)
					{
						// Filling the gap is only done when it keeps the buffer within maxSize;
						// otherwise the buffer restarts at the new index.
						if(maxSize <= 0 || maxSize >= index - lastIndex)
						{
							// The gap between the old last index and the new one is filled with
							// placeholders so that positions still follow indices; for last 5 and
							// index 8, 6 and 7 become placeholders.
							while (++lastIndex < index) 
							{
								// Add the placeholder object
								items.add(placeholder);
								insert.add(new IndexedEntry(lastIndex, null));
							}
							// Add the actual object
							items.add(value); 
							insert.add(newItem);
								
							// Trim from the start once the size limit is exceeded
							if(maxSize > 0 && // maxSize would be greater than zero
								(this.capacity < 0 || // capacity has no valid bound, or 
								this.capacity > this.maxSize - 1)) // the capacity can be reached
							{
								// The oldest items are dropped from the front until size equals
								// maxSize, and reported as removed.
								int remainder = items.size() - maxSize;
				
								while (remainder > 0) // add the objects going off to remove[]
								{
									Object dropped = items.remove(0);
									remove.add(new IndexedEntry(firstIndex++, (dropped != placeholder ? dropped : null)));
									remainder--;
								}
							}
						}
						// Regather the list from scratch
						else
						{
							remove = drain();
							insert.add(restart(index, value));
								
							// Padding keeps the buffer full at maxSize, with the new value as the
							// highest index.
							if(!allowFill) // Pad the restarted buffer with placeholders below the new index
							{
								int count = 1;
								while(count < this.maxSize)
								{
									firstIndex--;
									items.add(0, placeholder);
									insert.add(0, new IndexedEntry(firstIndex, null));
									count++;
								}
							}
						}
					}
					else if (index < this.firstIndex)
					{
						if(this.maxSize <= 0 || this.maxSize >= this.firstIndex-index)
						{
							// build a list from the index going down
							while (--firstIndex > index)
							{
								items.add(0, placeholder);
								insert.add(0, new IndexedEntry(firstIndex, null));
							}
							items.add(0, value);
							insert.add(0, newItem);
							
							if(this.maxSize > 0 &&	// maxSize would be greater than zero
							(this.capacity < 0 ||	// capacity has no valid bound, or 
							this.capacity > this.maxSize - 1))	// the capacity can be reached
							{
								// overSize is one less than the excess, so the loop runs once per
								// extra item, removing from the top down.
								int overSize = this.items.size() - this.maxSize - 1;
								while(overSize >= 0)
								{
									int i = overSize + this.maxSize; // inserted at the top
									Object dropped = items.remove(i);
									remove.add(0, new IndexedEntry(lastIndex--, (dropped != placeholder ? dropped : null)));
									overSize--;
								}
							}
						}
						// Regather the list from scratch
						else
						{
							remove = drain();
							insert.add(restart(index, value));
							
							if(!allowFill) // Pad the restarted buffer with placeholders above the new index
							{
								for(int i = 1; i < this.maxSize; i++)
								{
									lastIndex++;
									items.add(placeholder);
									insert.add(new IndexedEntry(lastIndex, null));
								}
							}
						}
					}
					else 
					{
						// An index inside the range only replaces the value, so nothing is
						// removed.
						oldVal = this.items.set(index - this.firstIndex, value);
						insert.add(newItem);
					}
				}
				else // RingBuffer is empty, so it restarts at this index
				{
					insert.add(restart(index, value));
				}

				if (oldVal == placeholder)
				{
					oldVal = null;
				}
				// changes and removed are what the listener is given; oldVal is only set when an
				// existing slot was replaced.
				changeUpdate = new EntryBundle(index, oldVal, toArray(insert), toArray(remove)); // change bundle
				if (notifyListener)
				{
					notifyChanges(changeUpdate.changes, changeUpdate.removed);
				}
			}
			else // indices wrap back to zero past the capacity
			{
				Object oldVal = null;
				// The listener is given null for placeholders rather than the marker object.
				Object valueOrNull = (value != placeholder ? value : null);
				ArrayList insert = new ArrayList();
				ArrayList remove = new ArrayList();  // We assume there will be no changes, the most common case
				
				if (this.firstIndex >= 0) // If count > 0 (firstIndex would be undefined)
				{ 
					if (this.wrapOffset > 0)
					{
						if (index >= this.firstIndex)
						{
							oldVal = this.items.set(index - this.firstIndex, value);
							insert.add(new IndexedEntry(index, valueOrNull));
						}
						else if (index <= this.lastIndex)
						{
							oldVal = this.items.set(index + this.wrapOffset, value);
							insert.add(new IndexedEntry(index, valueOrNull));
						}
						else
						{
							// Only one of the distances goes across the wrap, so the shorter way
							// decides at which end the buffer grows.
							int distanceBelow = this.firstIndex - index;
							int distanceAbove = index - this.lastIndex;
							if (distanceBelow < distanceAbove)
							{
								if (distanceBelow <= this.maxSize)
								{
									// Shift placeholders in at the start until the index is reached
									for (int i = distanceBelow - 1; i >= 0; i--)
									{
										// Every step shifts in a placeholder except the last one,
										// which holds the value; entries pushed off the other end
										// are gathered as removed.
										IndexedEntry dropOff = shift(i != 0 ? placeholder : value, false);
										insert.add(new IndexedEntry(this.firstIndex, i != 0 ? null : valueOrNull));
										if (dropOff != null)
										{
											remove.add(0, dropOff);
										}
									}
									// Indices that were both pushed out and shifted back in are
									// taken out of both lists, so the listener does not get both
									// for the same index.
									reconcile(insert, remove);
								}
								// Regather the list from scratch
								else
								{
									remove = drain();
									insert.add(restart(index, value));
									if (!allowFill)
									{
										for (int i = 1; i < this.maxSize; i++)
										{
											shift(placeholder, true);
											insert.add(new IndexedEntry(this.lastIndex, null));
										}
									}
								}
							}
							else if (distanceAbove <= this.maxSize)
							{
								// Shift placeholders in at the end until the index is reached
								for (int i = distanceAbove - 1; i >= 0; i--)
								{
									IndexedEntry dropOff = shift(i != 0 ? placeholder : value, true);
									insert.add(new IndexedEntry(this.lastIndex, i != 0 ? null : valueOrNull));
									if (dropOff != null)
									{
										remove.add(dropOff);
									}
								}
								reconcile(insert, remove);
							}
							// Regather the list from scratch
							else
							{
								remove = drain();
								insert.add(restart(index, value));
								if (!allowFill)
								{
									for (int i = 1; i < this.maxSize; i++)
									{
										shift(placeholder, false);
										insert.add(new IndexedEntry(this.firstIndex, null));
									}
								}
							}
						}
					}
					else if (index >= this.firstIndex && index <= this.lastIndex)
					{
						oldVal = this.items.set(index - this.firstIndex, value);
						insert.add(new IndexedEntry(index, valueOrNull));
					}
					else
					{
						// Distances to the index going down from the start and up from the end, wrapping past the capacity
						int distanceBelow = this.firstIndex < index 
							? this.firstIndex + (this.capacity + 1 - index) 
							: this.firstIndex - index;
						int distanceAbove = this.lastIndex < index 
							? index - this.lastIndex 
							: index + (this.capacity + 1 - this.lastIndex);
						// When both distances are equal the tie goes by comparing the index with
						// distanceAbove.
						boolean prepend = distanceBelow != distanceAbove 
							? distanceBelow < distanceAbove 
							: index < distanceAbove;
						
						if (prepend)
						{
							if (distanceBelow <= this.maxSize)
							{
								// Shift placeholders in at the start until the index is reached
								for (int i = distanceBelow - 1; i >= 0; i--)
								{
									IndexedEntry dropOff = shift(i != 0 ? placeholder : value, false);
									insert.add(new IndexedEntry(this.firstIndex, i != 0 ? null : valueOrNull));
									if (dropOff != null)
									{
										remove.add(0, dropOff);
									}
								}
								reconcile(insert, remove);
							}
							// Regather the list from scratch
							else
							{
								remove = drain();
								insert.add(restart(index, value));
								if (!allowFill)
								{
									for (int i = 1; i < this.maxSize; i++)
									{
										shift(placeholder, true);
										insert.add(new IndexedEntry(this.lastIndex, null));
									}
								}
							}
						}
						else if (distanceAbove <= this.maxSize)
						{
							// Shift placeholders in at the end until the index is reached
							for (int i = distanceAbove - 1; i >= 0; i--)
							{
								IndexedEntry dropOff = shift(i != 0 ? placeholder : value, true);
								insert.add(new IndexedEntry(this.lastIndex, i != 0 ? null : valueOrNull));
								if (dropOff != null)
								{
									remove.add(dropOff);
								}
							}
							reconcile(insert, remove);
						}
						// Regather the list from scratch
						else
						{
							remove = drain();
							insert.add(restart(index, value));
							if (!allowFill)
							{
								for (int i = 1; i < this.maxSize; i++)
								{
									shift(placeholder, false);
									insert.add(0, new IndexedEntry(this.firstIndex, null));
								}
							}
						}
					}
				}
				else // RingBuffer is empty, so it restarts at this index
				{
					insert.add(restart(index, value));
				}

				if (oldVal == placeholder)
				{
					oldVal = null;
				}
				changeUpdate = new EntryBundle(index, oldVal, toArray(insert), toArray(remove)); // change bundle
				if (notifyListener)
				{
					notifyChanges(changeUpdate.changes, changeUpdate.removed);
				}
			}
			// The changes of an update that does not notify are held back until commit
			if (!notifyListener)
			{
				if (pending == null) pending = new EntryBundle();
				pending.mergeFrom(changeUpdate);
			}
		}
		return changeUpdate;
	}

	/**
	 * Informs the listener of the changes held back by the updates made without notifying it
	 * since the last commit.
	 * @throws CloneNotSupportedException 
	 */
	public final void commit() throws CloneNotSupportedException
	{
		EntryBundle changeUpdate = pending;
		pending = null;
		if (changeUpdate != null)
		{
			notifyChanges(changeUpdate.changes, changeUpdate.removed);
		}
	}

	/**
	 * Matches the removed entries against the inserted ones. Where an index was both removed and
	 * inserted, a removed value is put back into the buffer and both entries are dropped from the lists.
	 * @param insert the inserted entries
	 * @param remove the removed entries
	 */
	private void reconcile(ArrayList insert, ArrayList remove)
	{
		int removeCount = remove.size();
		int insertCount = insert.size();
		IndexedEntry insertedItem, removedItem;
		
		if(removeCount > 0)
		{
			// What to look for
			IndexedEntry firstRemoved = (IndexedEntry)remove.get(0);
			
			// Find the last inserted entry with the index of the first removed one
			int start;
			for(start = insertCount - 1; start >= 0; start--)
			{
				insertedItem = (IndexedEntry)insert.get(start);
				// Entries with a negative index are already matched and are skipped.
				if(firstRemoved.index >= 0 && firstRemoved.index == insertedItem.index)
				{
					break;
				}
			}
			
			if(start >= 0)
			{
				int r = 0;
				// Removed and inserted entries are walked in step from the first match; only
				// indices that match in both lists are reconciled.
				for(int d = start; d < insertCount && r < removeCount; d++, r++)
				{
					removedItem = (IndexedEntry)remove.get(r);
					insertedItem = (IndexedEntry)insert.get(d);

					if(removedItem.index >= 0 && removedItem.index == insertedItem.index)
					{
						// A removed real value goes back into its slot and the placeholder entry
						// is dropped; a removed placeholder only drops the removal.
						if(removedItem.value != null)
						{
							// Put the removed value back in its place
							if(wrapOffset > 0)
							{
								if (removedItem.index >= firstIndex)
								{
									items.set(removedItem.index - firstIndex, removedItem.value);
								}
								else if(removedItem.index <= lastIndex)
								{
									items.set(removedItem.index + wrapOffset, removedItem.value);
								}
							}
							else if (removedItem.index >= firstIndex && removedItem.index <= lastIndex)
							{
								items.set(removedItem.index - firstIndex, removedItem.value);
							}
							insertedItem.index = emptyMarker;
						}
						removedItem.index = emptyMarker;
					}
				}

				// Clean up nullified values
				for(int b = removeCount-1; b >= 0; b--)
				{
					// Matched entries are marked with emptyMarker and taken out here, from the end
					// so that earlier positions stay valid.
					if(((IndexedEntry)remove.get(b)).index < 0)
					{
						remove.remove(b);
					}
				}
				for(int b = insertCount-1; b >= 0; b--)
				{
					if(((IndexedEntry)insert.get(b)).index < 0)
					{
						insert.remove(b);
					}
				}
			}
		}
	}	

	
	/**
	 * <p>Adds the given object to the collection at the given index, without wrapping indices.</p>
	 * @param index
	 * 		is the index position we intend to put the given object into
	 * @param value
	 * 		is the object that we wish to store at the given location in the ring collection
	 * @param allowFill
	 * 		if false, whenever the buffer has to restart at a distant index, it is padded with 
	 * 		placeholders up to maxSize
	 * @param notifyListener 
	 * 		informs the listener with all the changes made to the internal collection.
	 * @return the changes that occurred
	 * @throws CloneNotSupportedException 
	 */
	private EntryBundle updateInternal(int index, Object value, boolean allowFill, boolean notifyListener) throws CloneNotSupportedException
	{
		EntryBundle changeUpdate = null;
		
		
			// Same as the non-wrapping branch of update, but with no check on a negative index or
			// a null value.
			Object oldVal = null;
			ArrayList insert = new ArrayList();
			ArrayList remove = new ArrayList();  // We assume there will be no changes, the most common case
			IndexedEntry newItem = new IndexedEntry(index, (value != placeholder ? value : null));
				
			if (this.firstIndex >= 0) // If count > 0 (firstIndex would be undefined)
			{ 
				if (index > this.lastIndex)
				{
					if(this.maxSize <= 0 || this.maxSize >= index - this.lastIndex)
					{
						while (++this.lastIndex < index) 
						{
							// Add the placeholder object
							this.items.add(placeholder);
							insert.add(new IndexedEntry(this.lastIndex, null));
						}
						// Add the actual object
						this.items.add(value); 
						insert.add(newItem);
								
						// Trim from the start once the size limit is exceeded
						if(this.maxSize > 0 && // maxSize would be greater than zero
							(this.capacity < 0 || // capacity has no valid bound, or 
							this.capacity > this.maxSize - 1)) // the capacity can be reached
						{
							int remainder = this.items.size() - this.maxSize;
				
							while (remainder > 0) // add the objects going off to remove[]
							{
								remove.add(new IndexedEntry(this.firstIndex++, this.items.remove(0)));
								remainder--;
							}
						}
					}
					// Regather the list from scratch
					else
					{
						remove = drain();
						insert.add(restart(index, value));
								
						if(!allowFill) // Pad the restarted buffer with placeholders below the new index
						{
							int count = 1;
							while(count < this.maxSize)
							{
								this.firstIndex--;
								this.items.add(0, placeholder);
								insert.add(0, new IndexedEntry(this.firstIndex, null));
								count++;
							}
						}
					}
				}
				else if (index < this.firstIndex)
				{
					if(this.maxSize <= 0 || this.maxSize >= this.firstIndex-index)
					{
						// build a list from the index going down
						while (--this.firstIndex > index)
						{
							this.items.add(0, placeholder);
							insert.add(0, new IndexedEntry(this.firstIndex, null));
						}
						this.items.add(0, value);
						insert.add(0, newItem);
							
						if(this.maxSize > 0 &&	// maxSize would be greater than zero
							(this.capacity < 0 ||	// capacity has no valid bound, or 
							this.capacity > this.maxSize - 1))	// the capacity can be reached
						{
							int overSize = this.items.size() - this.maxSize - 1;
							while(overSize >= 0)
							{
								int i = overSize + this.maxSize; // inserted at the top
								remove.add(0, new IndexedEntry(this.lastIndex--, this.items.remove(i)));
								overSize--;
							}
						}
					}
					// Regather the list from scratch
					else
					{
						remove = drain();
						insert.add(restart(index, value));
							
						if(!allowFill) // Pad the restarted buffer with placeholders above the new index
						{
							for(int i = 1; i < this.maxSize; i++)
							{
								this.lastIndex++;
								this.items.add(placeholder);
								insert.add(new IndexedEntry(this.lastIndex, null));
							}
						}
					}
				}
				else 
				{
					oldVal = this.items.set(index - this.firstIndex, value);
					insert.add(newItem);
				}
			}
			else // RingBuffer is empty, so it restarts at this index
			{
				insert.add(restart(index, value));
			}

			if (oldVal == placeholder)
			{
				oldVal = null;
			}
			changeUpdate = new EntryBundle(index, oldVal, toArray(insert), toArray(remove)); // change bundle
			
			if (notifyListener)
			{
				notifyChanges(changeUpdate.changes, changeUpdate.removed);
			}
		
		return changeUpdate;
	}
	
	/**
	 * @return this ring collection emptied into a generic list
	 */
	private ArrayList drain()
	{
		Object obj;
		IndexedEntry item;
		ArrayList lst = new ArrayList();
		int index = firstIndex;
		for (int i = items.size(); i > 0; i--)
		{
			obj = items.remove(0);
			item = new IndexedEntry(index++, (obj != RingBuffer.placeholder ? obj : null));

			lst.add(item);
				
			// If the buffer loops and the index passes the capacity...
			if (capacity >= 0 && index > capacity)
			{
				// ...restart the index count at zero
				index = 0;
			}
		}
		// Draining leaves the buffer empty with every marker reset, ready for restart.
		this.wrapOffset = emptyMarker;
		this.lastIndex = emptyMarker;
		this.firstIndex = emptyMarker;
		return lst;
	}

	/**
	 * Empties this ring collection of items, then adds the new update.
	 * firstIndex and lastIndex are set to the given index.
	 * @param index
	 * 		the index of this value
	 * @param value
	 * 		the object to be placed in the ring
	 * @return 
	 * 		the item added as the start of the new ring
	 */
	private IndexedEntry restart(int index, Object value)
	{
		// Clear current data
		if(items.size() > 0)
		{
			items.clear();
		}
		
		// Insert single value
		this.lastIndex = index;
		this.firstIndex = index;

		// Starting at index 0 counts as wrapping at position 0; any other start leaves wrapOffset
		// as it was.
		if (index == 0) // wrapOffset is updated
		{
			this.wrapOffset = 0;
		}
				
		// Add in the actual object
		items.add(value);
		return new IndexedEntry(index, (value != RingBuffer.placeholder ? value : null));
	}

	/**
	 * Adds the given value to the list in the specified position, and removes
	 * values in the opposite position to maintain the size of the list.
	 *  position: true -> end; false -> start
	 */
	private IndexedEntry shift(Object value, boolean to_end) // obeys maxSize
	{
		IndexedEntry dropOff = null;
		Object oldValue;
		
		int overSize;
		// Inserted at the bottom, item pops off top
		if(!to_end)
		{
			this.items.add(0, value);
			overSize = this.items.size();
			// Adding at the front moves the wrap position up by one; once it reaches maxSize it is
			// no longer held and is reset to -1.
			if(this.wrapOffset >= 0)
			{
				this.wrapOffset++;
				if(this.wrapOffset >= this.maxSize)
				{
					this.wrapOffset = emptyMarker;
				}
			}
			
			// Special indices need tweaking
			this.firstIndex--;
			// Reaching index 0 makes the wrap position the front of the list; going below 0 wraps
			// to capacity.
			if(this.firstIndex == 0)
			{
				this.wrapOffset = 0;
			}
			else if(this.firstIndex < 0)
			{
				this.firstIndex = this.capacity;
			}
			
			// Only a list longer than maxSize loses its top item, which is returned as removed.
			if(overSize > this.maxSize) // out of bounds (above this.maxSize)
			{
				oldValue = this.items.remove(overSize-1); // fetch the object on top
				dropOff = new IndexedEntry(this.lastIndex, (oldValue != RingBuffer.placeholder ? oldValue : null));
				this.lastIndex--;
				if(this.lastIndex < 0)
					this.lastIndex = this.capacity;
			}
		}
		// Inserted on top, item falls off bottom
		else
		{
			this.items.add(value);
			overSize = this.items.size();

			// Dropping the bottom item below moves the wrap position down by one
			if(this.wrapOffset >= 0 && overSize > this.maxSize)
			{
				this.wrapOffset--;
			}
			
			// Special indices need tweaking
			this.lastIndex++;
			if(this.lastIndex > this.capacity) // above the ceiling range
			{
				this.lastIndex = 0;
				// Going past capacity restarts at 0; wrapOffset is the position of the new item,
				// one lower if the bottom item is about to be dropped.
				this.wrapOffset = overSize-(overSize > this.maxSize ? 2 : 1);
			}
			
			// As with the front shift, only a list longer than maxSize loses its bottom item.
			if(overSize > this.maxSize) // out of bounds (below this.maxSize)
			{
				oldValue = this.items.remove(0); // remove the bottom item
				dropOff = new IndexedEntry(this.firstIndex, (oldValue != RingBuffer.placeholder ? oldValue : null));
				firstIndex++;
				if(firstIndex > capacity)
				{
					firstIndex = 0;
				}
			}
		}
		return dropOff;
	}

	/**
	 * Converts a generic list of IndexedEntry objects into an array of IndexedEntry objects
	 * @param lst
	 * 		the ArrayList of IndexedEntry objects, or null
	 * @return the array of IndexedEntry objects containing the contents of the input ArrayList of the same data type
	 */
	private static IndexedEntry[] toArray(ArrayList lst)
	{
		int size = lst != null ? lst.size() : 0;
		IndexedEntry[] arr = new IndexedEntry[size];
		for (int i = 0; i < size; i++)
		{
			arr[i] = (IndexedEntry)lst.get(i);
		}
		return arr;
	}

	/**
	 * Informs the current listener of any value changes to this ring buffer using the IndexedEntry objects which represent the changes both updating and removed
	 * @param update is the array of added entries
	 * @param remove is the array of removed entries
	 * @throws CloneNotSupportedException 
	 */
	private void notifyChanges(IndexedEntry[] update, IndexedEntry[] remove) throws CloneNotSupportedException
	{
		ArrayEventNotifier anUpdate;
		ArrayEventDispatcher anDispatch;
		Thread tDispatch;
		if (this.listener != null)
		{
			if(update != null)
			{
				if(update.length > 0)
				{
					// Copies are sent so the receiving thread is not affected when the arrays are
					// reused.
					IndexedEntry[] entries = update.clone();
					
					anUpdate = new ArrayEventNotifier(this);
					tDispatch = anUpdate.configure(this, this.listener, entries);
					tDispatch.start();
					try
					{
						// Waits at most 10 ms for delivery and then returns, so the listener may
						// still run alongside the caller.
						tDispatch.join(10);
					}
					catch(Exception ex)
					{
						// Do nothing
					}
				}
			}
			if(remove != null)
			{
				if(remove.length > 0)
				{
					IndexedEntry[] entries = remove.clone();
					
					anDispatch = new ArrayEventDispatcher(this);
					tDispatch = anDispatch.configure(this, this.listener, entries);
					tDispatch.start();
					try
					{
						tDispatch.join(10);
					}
					catch(Exception ex)
					{
						// Do nothing
					}
				}
			}
		}
	}

	/**
	 * Finds the distances between two points on a line which wraps at a given length.
	 * @param x
	 * 		the index of first point
	 * @param y
	 * 		the index of second point
	 * @param zDelta
	 * 		the length at which the line wraps
	 * @return the Point object to hold the two distances; 
	 * x contains the distance going forward from y to x, 
	 * y contains the distance going forward from x to y
	 */
	private static Point computePoint(int x, int y, int zDelta)
	{
		Point point = new Point(); 
		// On a line of length 10, x 2 and y 7 give 5 going forward from y to x and 5 going forward
		// from x to y.
		if(x<y) // going from y to x wraps past the end of the line
		{
			point.x = x+(zDelta-y);
			point.y = y-x;
		}
		else // going from x to y wraps past the end of the line
		{
			point.x = x-y;
			point.y = y+(zDelta-x);
		}
		return point;
	}
}
