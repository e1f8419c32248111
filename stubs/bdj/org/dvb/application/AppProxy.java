/* Player stand-in (stubs/bdj): the control of one application. */
package org.dvb.application;

public interface AppProxy {
    public static final int STARTED = 0;
    public static final int NOT_LOADED = 2;

    public int getState();

    public void start();
}
