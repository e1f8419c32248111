package com.draratro.util;

import java.util.ArrayList;

/**
 *
 * Represents an array of Logger instances.
 * All items logged to an ArrayLogger are simply forwarded to the Loggers in the array.
 */
public class ArrayLogger extends Logger
{
    /** The array of Loggers we're processing items for. */
    private ArrayList loggers = new ArrayList();

    /**
     * Retrieves the Logger instance at index.
     * @param index The index to retrieve.
     * @return The requested Logger.
     */
    public Logger getLogger(int index)
    {
        // The index must be in range; an out-of-range index throws IndexOutOfBoundsException from
        // the list.
        return (Logger) loggers.get(index);
    }

    /**
     * Adds a logger to the internal array.
     * @param logger The logger to add.
     */
    public void addLogger(Logger logger)
    {
        // Null and an instance already held are both ignored, so each Logger receives every entry
        // at most once.
        if (logger != null && !(loggers.contains(logger))) loggers.add(logger);
    }
 
    /**
     * Removes a Logger instance.
     * @param index The index to remove.
     * @return The Logger removed.
     */
    public Logger removeLogger(int index)
    {
        return (Logger) (loggers.remove(index));
    }

    /**
     * Removes a Logger instance.
     * @param logger The Logger instance to remove.
     * @return true if the Logger instance was held before removal, false otherwise.
     */
    public boolean removeLogger(Logger logger)
    {
        return loggers.remove(logger);
    }

    /**
     * Flushes the underlying resources for every Logger in the array.
     */
    public void flush()
    {
        // Loggers are visited from the last added to the first.
        for (int i = loggers.size() - 1; i >= 0; --i) ((Logger) loggers.get(i)).flush();
    }

    /**
     * Destroys the resources for every Logger in the array.
     */
    public void handleDestroy()
    {
        for (int i = loggers.size() - 1; i >= 0; --i) ((Logger) loggers.get(i)).handleDestroy();
    }

    /**
     * Processes this String reference for every Logger in the array.
     * @param text The text to process.
     */
    public void handleLog(String text)
    {
        // When this ArrayLogger buffers, its newest buffered entry is reused so that every
        // buffering child shares one StringList instance. This relies on log() having just added
        // that entry; if the buffer is empty, get(-1) throws.
        StringList logItem = isBufferLogs() ? (StringList)(bufferedLogItems.get(bufferedLogItems.size() - 1)) : null;
        Logger logger;
        for (int i = loggers.size() - 1; i >= 0; --i)
        {
            if ((logger = (Logger) loggers.get(i)).isBufferLogs())
            {
                // The StringList is built lazily, only once, and only if some child buffers.
                if (logItem == null) logItem = new StringList(text);
                logger.addBufferedLogItem(logItem);
            }
            // The child's handleLog is called directly, so the child's own log() step does not add
            // a second buffered entry.
            logger.handleLog(text);
        }
    }
    
    /**
     * Processes an array of Strings for every Logger in the array.
     * @param text the text to process.
     */
    public void handleLog(String text[])
    {
        // Same sharing rule as the single-string form: the newest own entry is reused, and an
        // empty buffer throws.
        StringList logItem = isBufferLogs() ? (StringList)(bufferedLogItems.get(bufferedLogItems.size() - 1)) : null;
        Logger logger;
        for (int i = loggers.size() - 1; i >= 0; --i)
        {
            if ((logger = (Logger) loggers.get(i)).isBufferLogs())
            {
                if (logItem == null) logItem = new StringList(text);
                logger.addBufferedLogItem(logItem);
            }
            logger.handleLog(text);
        }
    }
}
