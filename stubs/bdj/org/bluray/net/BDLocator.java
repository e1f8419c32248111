/* Player stand-in (stubs/bdj): a Blu-ray locator. Only the title form "bd://<title number in hex>"
 * is understood, as the real player reads it ("bd://a" is title 10). */
package org.bluray.net;

import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

public class BDLocator extends Locator {
    public static final int NOTLOCATED = -1;

    protected int titleNum = NOTLOCATED;

    public BDLocator(String url) throws InvalidLocatorException {
        super(url);
        if (url == null || !url.startsWith("bd://"))
            throw new InvalidLocatorException("not a bd:// locator: " + url);
        try {
            titleNum = Integer.parseInt(url.substring(5), 16);
        } catch (NumberFormatException e) {
            throw new InvalidLocatorException("no title number in " + url);
        }
    }

    public int getTitleNumber() {
        return titleNum;
    }
}
