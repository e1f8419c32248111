/* Player stand-in (stubs/bdj): the attributes of a Blu-ray application. */
package org.bluray.application;

public interface AppAttributes extends org.dvb.application.AppAttributes {
}
