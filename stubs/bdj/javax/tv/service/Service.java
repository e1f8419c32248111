/* Player stand-in (stubs/bdj): a selectable service (on a Blu-ray player, a title). */
package javax.tv.service;

import javax.tv.locator.Locator;

public interface Service {
    public Locator getLocator();
}
