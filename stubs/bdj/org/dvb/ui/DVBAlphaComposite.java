/* Player stand-in (stubs/bdj): the Porter-Duff rules of the DVB graphics; the rule numbers are those
 * of java.awt.AlphaComposite. */
package org.dvb.ui;

public final class DVBAlphaComposite {
    public static final int SRC = 2;
    public static final int SRC_OVER = 3;

    public static final DVBAlphaComposite Src = new DVBAlphaComposite(SRC);
    public static final DVBAlphaComposite SrcOver = new DVBAlphaComposite(SRC_OVER);

    private int rule;

    private DVBAlphaComposite(int rule) {
        this.rule = rule;
    }

    public int getRule() {
        return rule;
    }

    public float getAlpha() {
        return 1.0f;
    }
}
