/* Player stand-in (stubs/bdj): the binding unit data area is the folder of the system property
 * "bluray.bindingunit.root"; its free space is that of the disk it is on (0 when it does not exist). */
package org.bluray.storage;

import java.io.File;

public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    protected StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public DataAreaInfo getBindingunitDataAreaInfo() {
        return new DataAreaInfo() {
            public long getFreeSpace() {
                return new File(String.valueOf(System.getProperty("bluray.bindingunit.root"))).getUsableSpace();
            }
        };
    }
}
