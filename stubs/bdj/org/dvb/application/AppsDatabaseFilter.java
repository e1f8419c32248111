/* Player stand-in (stubs/bdj): selects applications of the database. */
package org.dvb.application;

public abstract class AppsDatabaseFilter {
    public AppsDatabaseFilter() {
    }

    public abstract boolean accept(AppID id);
}
