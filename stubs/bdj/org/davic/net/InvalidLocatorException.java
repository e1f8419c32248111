/* Player stand-in (stubs/bdj): a locator string that cannot be parsed. */
package org.davic.net;

public class InvalidLocatorException extends Exception {
    public InvalidLocatorException() {
    }

    public InvalidLocatorException(String reason) {
        super(reason);
    }
}
