/* Player stand-in (stubs/bdj): a colour with alpha. */
package org.dvb.ui;

import javax.tv.graphics.AlphaColor;

public class DVBColor extends AlphaColor {
    public DVBColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }
}
