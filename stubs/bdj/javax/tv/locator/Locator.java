/* Player stand-in (stubs/bdj): the locator type of the real BD-J API. */
package javax.tv.locator;

public interface Locator {
    public String toExternalForm();
}
