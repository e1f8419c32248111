package com.draratro.util;

import java.util.ArrayList;

/**
 *
 * A class that provides basic debugging functionality. Instances of this class may manage output streams for logging data.
 * Data may be buffered.
 */
abstract public class Logger
{
    /** The default buffer size for logged entries. */
    public static final int DEFAULT_LOG_BUFFER_SIZE = 100;
    /** The ArrayList of log entries. */
    protected ArrayList bufferedLogItems;
    
    private boolean bufferLogs;
    /**
     * bufferSize is stored only; nothing in Logger caps the buffer at this size.
     */
    private int bufferSize = DEFAULT_LOG_BUFFER_SIZE;
    
    /**
     * Constructs a Logger instance.
     */
    public Logger()
    {
        bufferedLogItems = new ArrayList();
    }

    /**
     * Enables buffering of log entries.
     * @param bufferLogs true if log items should be buffered, false otherwise.
     */
    public void setBufferLogs(boolean bufferLogs)
    {
        this.bufferLogs = bufferLogs;
    }
    
    /**
     * Determines if log entries are being buffered.
     * @return true if this Logger is buffering entries, false otherwise.
     */
    public boolean isBufferLogs()
    {
        return bufferLogs;
    }

    /**
     * Sets the number of buffer entries.
     * @param bufferSize The number of entries to buffer.
     */
    public void setBufferSize(int bufferSize)
    {
        this.bufferSize = bufferSize;
    }

    /**
     * Retrieves the buffer size value.
     * @return The buffer size
     */
    public int getBufferSize()
    {
        return bufferSize;
    }
    
    /**
     * Retrieves a clone of the buffered entries ArrayList.
     * @return A clone of the buffered entries ArrayList.
     */
    public ArrayList getBufferedLogItems()
    {
        // A shallow copy: callers may change the list itself but share the StringList entries.
        return (ArrayList)bufferedLogItems.clone();
    }
 
    /**
     * Clears the buffered log entries.
     */
    public void clearBufferedLogItems()
    {
        bufferedLogItems.clear();
    }
    
    /**
     * Removes a specific entry from the ArrayList.
     * @param index the index of the entry to remove.
     * @return The StringList represented by index.
     */
    public StringList removeBufferedLogItem(int index)
    {
        return (StringList)bufferedLogItems.remove(index);
    }
    
    /**
     * Adds a StringList reference to the bufferedLogItems ArrayList.
     * @param logItem The StringList reference to add.
     */
    public void addBufferedLogItem(StringList logItem)
    {
        bufferedLogItems.add(logItem);
    }

    /**
     * Retrieves a buffered log entry.
     * @param index The index to retrieve.
     * @return A StringList reference.
     */
    public StringList getBufferedLogItem(int index)
    {
        return (StringList)bufferedLogItems.get(index);
    }
    
    /**
     * Returns the number of items in the buffered log items ArrayList.
     * @return The number of items in the buffered log items ArrayList.
     */
    public int getBufferedLogItemSize()
    {
        return bufferedLogItems.size();
    }
    
    /**
     * Destroys the resources of this Logger.
     */
    final public void destroy()
    {
        handleDestroy();
    }

    /**
     * Handles destroying this Logger's resources.
     */
    abstract public void handleDestroy();

    /**
     * Flushes this Logger's resources.
     */
    abstract public void flush();
    
    /**
     * Logs a single entry. If buffering is enabled, this log entry is 
     * added to the ArrayList of buffered log items.
     * @param text The String entry to add.
     */
    final public void log(String text)
    {
        // The entry is buffered before handleLog runs. ArrayLogger depends on this order, since it
        // reads the last buffered item inside handleLog.
        if (bufferLogs) bufferedLogItems.add(new StringList(text));
        handleLog(text);
    }
 
    /**
     * Logs an array of Strings. If buffering is enabled, this log entry is
     * added to the ArrayList of buffered log items.
     * @param text The array of String entries to add.
     */
    final public void log(String text[])
    {
        // Same ordering rule as log(String): buffer first, then handle.
        if (bufferLogs) bufferedLogItems.add(new StringList(text));
        handleLog(text);
    }
    
    /**
     * Handles a single entry after any buffering has been done.
     * @param text The String entry to add.
     */
    abstract public void handleLog(String text);

    /**
     * Handles an array of Strings after any buffering has been done.
     * @param text The array of String entries to add.
     */
    abstract public void handleLog(String text[]);
}
