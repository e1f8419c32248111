/*
 * Carries a code, an optional payload and arrays of changed and removed indexed entries. mergeFrom
 * folds another bundle into this one by concatenating both entry arrays. This bundle's payload and
 * code are kept unless its payload is null.
 */
package com.draratro.system;

public final class EntryBundle {
    // Bundle code
    private int   code  = -1;
    // Optional payload
    public Object payload;
    // Added or changed entries
    public IndexedEntry[] changes;
    // Removed entries
    public IndexedEntry[] removed;
    
    public EntryBundle() {
    }
    
    private EntryBundle(int code, Object payload) {
        this(code, payload, null, null);
    }

    public EntryBundle(int code, Object payload, IndexedEntry[] changes, IndexedEntry[] removed) {
        this.code     = code;
        this.payload  = payload;
        this.changes  = changes;
        this.removed  = removed;
    }
    
    private int changeCount() {
        return (changes != null     ) ? changes.length : 0;
    }
    private int removedCount() {
        return (removed != null     ) ? removed.length : 0;
    }
    
    /**
     * When both arrays are present, returns a new array with A's entries followed by B's. Example:
     * lengths 2 and 3 give five slots, A at 0–1 and B at 2–4. With only one present, returns a
     * clone of that array whose entries are shared.
     */
    private static IndexedEntry[] concatEntries(IndexedEntry[] indexedEntryA, IndexedEntry[] indexedEntryB) throws CloneNotSupportedException {
        IndexedEntry[] result = null;
        
        if (indexedEntryA != null) {
            if (indexedEntryB != null) {
                // Merge both lists
                int next = 0;
                result = new IndexedEntry[indexedEntryA.length + indexedEntryB.length];
                for (int i = 0; i < indexedEntryA.length; i++) {
                    result[next++] = indexedEntryA[i];
                }
                for (int i = 0; i < indexedEntryB.length; i++) {
                    result[next++] = indexedEntryB[i];
                }
            }
            else {
                // clone A
                result = indexedEntryA.clone();
            }
        }
        else {
            // clone B
            result = indexedEntryB.clone();
        }
        
        return result;
    }
    
    void mergeFrom(EntryBundle e) throws CloneNotSupportedException {
        this.changes  = concatEntries(this.changes, e.changes);
        this.removed  = concatEntries(this.removed, e.removed);
        
        // Payload and code move together, and only into an empty payload, so across repeated
        // merges the first non-null payload and its code win.
        if (this.payload == null) {
            this.payload = e.payload;
            this.code    = e.code;
        }
    }
}
