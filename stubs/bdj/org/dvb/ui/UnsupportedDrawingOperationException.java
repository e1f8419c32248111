/* Player stand-in (stubs/bdj): the graphics cannot do the drawing operation asked for. */
package org.dvb.ui;

public class UnsupportedDrawingOperationException extends Exception {
    public UnsupportedDrawingOperationException(String reason) {
        super(reason);
    }
}
