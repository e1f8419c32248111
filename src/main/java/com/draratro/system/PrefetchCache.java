package com.draratro.system;

/**
 * A cache over a RingBuffer that primes placeholder slots a window ahead of or behind the accessed
 * key.
 */
public class PrefetchCache {
    
    // Default backward entry cache window
    public static final int DEFAULT_BACKWARD_WINDOW = 20;
    // Default forward entry cache window
    public static final int DEFAULT_FORWARD_WINDOW  = 10;
    
    // The ring buffer backing this cache
    RingBuffer backend;
    
    // Parent cache
    PrefetchCache parent;

    // The maximum number of backward cache entries
    int backwardWindow = DEFAULT_BACKWARD_WINDOW;
    
    // The maximum number of forward cache entries
    int forwardWindow  = DEFAULT_FORWARD_WINDOW;

    boolean            loading;
    
    // Callback method for subclass overriding
    public void onChanged() {};
    public void onTrimmed() {};
    
    // Allocate nodes for subclass overriding
    public IndexedEntry createEntry() {
        return null;
    }

    public PrefetchCache() {
        this(-1, -1, false);
    }
    
    private PrefetchCache(int ringSize) {
        this(ringSize, -1, false);
    }
    
    public PrefetchCache(int ringPrerolls, int ringSize, boolean clusterMode) {
        // The ring size and clusterMode arguments are not used; the buffer gets -1 as its second
        // argument.
        backend = new RingBuffer(ringPrerolls, -1);
        backend.setListener(this);
    }
    
    public int setBackwardWindow(int size) {
        // Windows are at least 1. With a positive ring size they are capped at (maxSize - 1) / 2;
        // for example, a size of 21 caps both at 10.
        if (size <= 0) size = 1;
        
        if (backend.maxSize > 0)
            size = Math.min(size, backend.maxSize - 1 >> 1);
        
        backwardWindow = size;

        return size;
    }
    
    public int getBackwardWindow() {
        return backwardWindow;
    }

    public Object peek(int index) {
        return backend.get(index);
    }
    
    public int setForwardWindow(int size) {
        if (size <= 0) size = 1;
        
        if (backend.maxSize > 0)
            size = Math.min(size, backend.maxSize - 1 >> 1);
            
        forwardWindow = size;

        return size;
    }
    
    public int getForwardWindow() {
        return forwardWindow;
    }
    
    public int getSize() {
        return backend.getMaxSize();
    }

    public int getCapacity() {
        return backend.getCapacity();
    }
    
    public void setParent(PrefetchCache parent) {
        this.parent = parent;
    }
    
    public PrefetchCache getParent() {
        return parent;
    }
    
    // Manage cache entries
    public Object fetch(int key) 
                   throws CloneNotSupportedException {
        Object entry = null;
        
        // Look up requested entry in the backend
        if ((entry = backend.getValue(key, false)) != null) {
            int backD = key - backend.firstIndex;
            int forwD = backend.lastIndex  - key;

            // Measure distances around the ring when it wraps
            if (backend.wrapOffset > 0) {
                // When the ring wraps, distances to keys below firstIndex are counted across the
                // wrap point.
                backD = (backend.firstIndex <= key) ? backD : backend.wrapOffset + key;
                forwD = (backend.lastIndex  >= key) ? forwD : (backend.lastIndex + (backend.wrapOffset - (key - backend.firstIndex)));
            }

            // Determine whether the key is nearer the first or the last index
            if (backD < forwD) {
                if (backD <= backwardWindow) {
                    if ((backend.maxSize > 0)) {
                        if (backend.capacity < 0 && backend.firstIndex > 0) {
                            int edgeIndex = backend.firstIndex - backwardWindow;
                            // Priming never goes below index zero.
                            if (edgeIndex < 0) edgeIndex = 0;
                            backend.update(edgeIndex, RingBuffer.placeholder, false, false);
                        }
                    }
                    else if (backend.firstIndex > 0) {
                        // Prime backwards, not below index zero
                        int edgeIndex = backend.firstIndex - backwardWindow;

                        if (edgeIndex < 0) edgeIndex = 0;
                        backend.update(edgeIndex, RingBuffer.placeholder, false, false);
                    }
                }
            }
            else if (forwD <= forwardWindow) {
                // Prime forwards
                if (backend.maxSize <= 0) {
                    int edgeIndex = backend.lastIndex + forwardWindow;
                    // set edge of buffer to placeholder
                    backend.update(edgeIndex, RingBuffer.placeholder, false, false);
                }
                else if (backend.capacity < 0) {
                    int edgeIndex = backend.lastIndex + forwardWindow;
                    // set edge of buffer to placeholder
                    backend.update(edgeIndex, RingBuffer.placeholder, false, false);
                }
            }
        }
        else {
            // Request an entry-object for this non-existent index
            IndexedEntry entryObject = checkEntry(createEntry());
            
            // Store the entry's value, or a placeholder, at its index
            if (entryObject != null && entryObject.getIndex() == key) {
                entry = entryObject.getValue();
                // A null value is stored as the placeholder, so later lookups count it as present.
                backend.update(key, entry != null ? entry : RingBuffer.placeholder, true, false);
                backend.commit();
            }
        }
        
        return entry;
    }
        
    // Returns no entry when a different parent cache is set
    private IndexedEntry checkEntry (IndexedEntry e) {
        try {
            // An exception here is swallowed and the entry is returned unchanged.
            if (parent != null && parent != this) {
                e = null;
            }
        }
        catch (Exception ex) {
            // ignored
        }
        
        return e;
    }
    
    final void onRelease() {
    }
}
