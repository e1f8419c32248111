/* Player stand-in (stubs/bdj): the applications of the current title, which on the stand-in are all
 * the applications of the database. */
package org.dvb.application;

public class CurrentServiceFilter extends AppsDatabaseFilter {
    public CurrentServiceFilter() {
    }

    public boolean accept(AppID id) {
        return true;
    }
}
