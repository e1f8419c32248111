/* Player stand-in (stubs/bdj): the graphics of the player's screen (org.havi.ui.HScene gives one). */
package org.dvb.ui;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class DVBGraphics extends Graphics2D {
    public DVBGraphics() {
    }

    public abstract Color getColor();

    public abstract void setColor(Color c);

    public abstract DVBAlphaComposite getDVBComposite();

    public abstract void setDVBComposite(DVBAlphaComposite m) throws UnsupportedDrawingOperationException;
}
