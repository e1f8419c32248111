/* Player stand-in (stubs/bdj): a locator held as its URL. */
package org.davic.net;

public class Locator implements javax.tv.locator.Locator {
    protected String url;

    public Locator(String url) {
        this.url = url;
    }

    public String toExternalForm() {
        return url;
    }

    public String toString() {
        return url;
    }
}
