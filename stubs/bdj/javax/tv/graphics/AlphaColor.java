/* Player stand-in (stubs/bdj): a java.awt.Color with alpha, as the real BD-J API has it. */
package javax.tv.graphics;

import java.awt.Color;

public class AlphaColor extends Color {
    public AlphaColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }
}
