/* Player stand-in (stubs/bdj): the attributes of an application in the applications database. */
package org.dvb.application;

public interface AppAttributes {
    public AppID getIdentifier();

    public String getName();
}
