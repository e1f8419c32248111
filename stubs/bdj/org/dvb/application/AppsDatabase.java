/* Player stand-in (stubs/bdj): the applications of the disc are listed in the system property
 * "bluray.apps" as "name:orgId:appId" entries (ids in hex) separated by commas, for example
 * "Menu:7fff7669:4000,Game:7fff7669:4001". An application is NOT_LOADED until its proxy starts it;
 * AppsDatabase.started holds the names of the applications started (tests read and may clear it). */
package org.dvb.application;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class AppsDatabase {
    /** Stand-in only: the names of the applications started, oldest first. */
    public static final ArrayList started = new ArrayList();

    private static final AppsDatabase INSTANCE = new AppsDatabase();

    public AppsDatabase() {
    }

    public static AppsDatabase getAppsDatabase() {
        return INSTANCE;
    }

    public Enumeration getAppAttributes(AppsDatabaseFilter filter) {
        Vector apps = new Vector();
        StringTokenizer st = new StringTokenizer(String.valueOf(System.getProperty("bluray.apps", "")), ",");
        while (st.hasMoreTokens()) {
            String[] f = st.nextToken().trim().split(":");
            final String name = f[0];
            final AppID id = new AppID((int) Long.parseLong(f[1], 16), Integer.parseInt(f[2], 16));
            if (filter.accept(id))
                apps.add(new org.bluray.application.AppAttributes() {
                    public AppID getIdentifier() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                });
        }
        return apps.elements();
    }

    public AppProxy getAppProxy(AppID id) {
        Enumeration apps = getAppAttributes(new CurrentServiceFilter());
        while (apps.hasMoreElements()) {
            final AppAttributes app = (AppAttributes) apps.nextElement();
            if (app.getIdentifier().equals(id))
                return new AppProxy() {
                    public int getState() {
                        synchronized (started) {
                            return started.contains(app.getName()) ? STARTED : NOT_LOADED;
                        }
                    }

                    public void start() {
                        synchronized (started) {
                            if (!started.contains(app.getName()))
                                started.add(app.getName());
                        }
                    }
                };
        }
        return null;
    }
}
