/* Player stand-in (stubs/bdj): service information of the disc. Any title number a BDLocator names
 * is a title of the stand-in's disc. */
package javax.tv.service;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;

public abstract class SIManager {
    protected SIManager() {
    }

    public static SIManager createInstance() {
        return new SIManager() {
            public Service getService(final Locator locator) throws InvalidLocatorException {
                if (!(locator instanceof BDLocator) || ((BDLocator) locator).getTitleNumber() < 0)
                    throw new InvalidLocatorException(locator);
                return new Title() {
                    public Locator getLocator() {
                        return locator;
                    }
                };
            }
        };
    }

    public abstract Service getService(Locator locator) throws InvalidLocatorException, SecurityException;
}
