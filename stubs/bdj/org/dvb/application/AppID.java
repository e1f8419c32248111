/* Player stand-in (stubs/bdj): an application's organisation id and application id. */
package org.dvb.application;

import java.io.Serializable;

public class AppID implements Serializable {
    private int oid;
    private int aid;

    public AppID(int oid, int aid) {
        this.oid = oid;
        this.aid = aid;
    }

    public int hashCode() {
        return oid * 31 + aid;
    }

    public boolean equals(Object o) {
        return o instanceof AppID && ((AppID) o).oid == oid && ((AppID) o).aid == aid;
    }
}
