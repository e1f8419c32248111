/* Player stand-in (stubs/bdj): a storage area of the player. */
package org.bluray.storage;

public interface DataAreaInfo {
    public long getFreeSpace();
}
