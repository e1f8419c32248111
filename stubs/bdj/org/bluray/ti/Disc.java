/* Player stand-in (stubs/bdj): the disc in the drive. */
package org.bluray.ti;

public interface Disc {
    public String getId();
}
