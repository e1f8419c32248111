/* Player stand-in (stubs/bdj): the scene of the Xlet. Every scene covers the player's one graphics
 * plane, HScene.screen (1920x1080 ARGB, transparent at first), which tests read and may replace;
 * getGraphics() gives a DVBGraphics drawing into it. */
package org.havi.ui;

import java.awt.*;
import java.awt.font.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.text.AttributedCharacterIterator;
import java.util.Map;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBGraphics;

public class HScene extends Container {
    /** Stand-in only: the graphics plane every scene draws into. */
    public static BufferedImage screen = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);

    protected HScene() {
        setBounds(0, 0, 1920, 1080);
    }

    public Graphics getGraphics() {
        return new Plane(screen.createGraphics(), DVBAlphaComposite.SrcOver);
    }

    /** The player's DVBGraphics: a Graphics2D of the plane with the DVB composite rules. */
    private static class Plane extends DVBGraphics {
        private Graphics2D to;
        private DVBAlphaComposite mode;

        Plane(Graphics2D to, DVBAlphaComposite mode) {
            this.to = to;
            setDVBComposite(mode);
        }

        public DVBAlphaComposite getDVBComposite() { return mode; }
        public void setDVBComposite(DVBAlphaComposite m) { mode = m; to.setComposite(AlphaComposite.getInstance(m.getRule(), m.getAlpha())); }
        public Graphics create() { return new Plane((Graphics2D) to.create(), mode); }
        public Color getColor() { return to.getColor(); }
        public void setColor(Color a) { to.setColor(a); }
        public void addRenderingHints(Map a) { to.addRenderingHints(a); }
        public void clearRect(int a, int b, int c, int d) { to.clearRect(a, b, c, d); }
        public void clip(Shape a) { to.clip(a); }
        public void clipRect(int a, int b, int c, int d) { to.clipRect(a, b, c, d); }
        public void copyArea(int a, int b, int c, int d, int e, int f) { to.copyArea(a, b, c, d, e, f); }
        public void dispose() { to.dispose(); }
        public void draw(Shape a) { to.draw(a); }
        public void drawArc(int a, int b, int c, int d, int e, int f) { to.drawArc(a, b, c, d, e, f); }
        public void drawGlyphVector(GlyphVector a, float b, float c) { to.drawGlyphVector(a, b, c); }
        public void drawImage(BufferedImage a, BufferedImageOp b, int c, int d) { to.drawImage(a, b, c, d); }
        public boolean drawImage(Image a, AffineTransform b, ImageObserver c) { return to.drawImage(a, b, c); }
        public boolean drawImage(Image a, int b, int c, Color d, ImageObserver e) { return to.drawImage(a, b, c, d, e); }
        public boolean drawImage(Image a, int b, int c, ImageObserver d) { return to.drawImage(a, b, c, d); }
        public boolean drawImage(Image a, int b, int c, int d, int e, Color f, ImageObserver g) { return to.drawImage(a, b, c, d, e, f, g); }
        public boolean drawImage(Image a, int b, int c, int d, int e, ImageObserver f) { return to.drawImage(a, b, c, d, e, f); }
        public boolean drawImage(Image a, int b, int c, int d, int e, int f, int g, int h, int i, Color j, ImageObserver k) { return to.drawImage(a, b, c, d, e, f, g, h, i, j, k); }
        public boolean drawImage(Image a, int b, int c, int d, int e, int f, int g, int h, int i, ImageObserver j) { return to.drawImage(a, b, c, d, e, f, g, h, i, j); }
        public void drawLine(int a, int b, int c, int d) { to.drawLine(a, b, c, d); }
        public void drawOval(int a, int b, int c, int d) { to.drawOval(a, b, c, d); }
        public void drawPolygon(int[] a, int[] b, int c) { to.drawPolygon(a, b, c); }
        public void drawPolyline(int[] a, int[] b, int c) { to.drawPolyline(a, b, c); }
        public void drawRenderableImage(RenderableImage a, AffineTransform b) { to.drawRenderableImage(a, b); }
        public void drawRenderedImage(RenderedImage a, AffineTransform b) { to.drawRenderedImage(a, b); }
        public void drawRoundRect(int a, int b, int c, int d, int e, int f) { to.drawRoundRect(a, b, c, d, e, f); }
        public void drawString(AttributedCharacterIterator a, float b, float c) { to.drawString(a, b, c); }
        public void drawString(AttributedCharacterIterator a, int b, int c) { to.drawString(a, b, c); }
        public void drawString(String a, float b, float c) { to.drawString(a, b, c); }
        public void drawString(String a, int b, int c) { to.drawString(a, b, c); }
        public void fill(Shape a) { to.fill(a); }
        public void fillArc(int a, int b, int c, int d, int e, int f) { to.fillArc(a, b, c, d, e, f); }
        public void fillOval(int a, int b, int c, int d) { to.fillOval(a, b, c, d); }
        public void fillPolygon(int[] a, int[] b, int c) { to.fillPolygon(a, b, c); }
        public void fillRect(int a, int b, int c, int d) { to.fillRect(a, b, c, d); }
        public void fillRoundRect(int a, int b, int c, int d, int e, int f) { to.fillRoundRect(a, b, c, d, e, f); }
        public Color getBackground() { return to.getBackground(); }
        public Shape getClip() { return to.getClip(); }
        public Rectangle getClipBounds() { return to.getClipBounds(); }
        public Composite getComposite() { return to.getComposite(); }
        public GraphicsConfiguration getDeviceConfiguration() { return to.getDeviceConfiguration(); }
        public Font getFont() { return to.getFont(); }
        public FontMetrics getFontMetrics(Font a) { return to.getFontMetrics(a); }
        public FontRenderContext getFontRenderContext() { return to.getFontRenderContext(); }
        public Paint getPaint() { return to.getPaint(); }
        public Object getRenderingHint(RenderingHints.Key a) { return to.getRenderingHint(a); }
        public RenderingHints getRenderingHints() { return to.getRenderingHints(); }
        public Stroke getStroke() { return to.getStroke(); }
        public AffineTransform getTransform() { return to.getTransform(); }
        public boolean hit(Rectangle a, Shape b, boolean c) { return to.hit(a, b, c); }
        public void rotate(double a) { to.rotate(a); }
        public void rotate(double a, double b, double c) { to.rotate(a, b, c); }
        public void scale(double a, double b) { to.scale(a, b); }
        public void setBackground(Color a) { to.setBackground(a); }
        public void setClip(Shape a) { to.setClip(a); }
        public void setClip(int a, int b, int c, int d) { to.setClip(a, b, c, d); }
        public void setComposite(Composite a) { to.setComposite(a); }
        public void setFont(Font a) { to.setFont(a); }
        public void setPaint(Paint a) { to.setPaint(a); }
        public void setPaintMode() { to.setPaintMode(); }
        public void setRenderingHint(RenderingHints.Key a, Object b) { to.setRenderingHint(a, b); }
        public void setRenderingHints(Map a) { to.setRenderingHints(a); }
        public void setStroke(Stroke a) { to.setStroke(a); }
        public void setTransform(AffineTransform a) { to.setTransform(a); }
        public void setXORMode(Color a) { to.setXORMode(a); }
        public void shear(double a, double b) { to.shear(a, b); }
        public void transform(AffineTransform a) { to.transform(a); }
        public void translate(double a, double b) { to.translate(a, b); }
        public void translate(int a, int b) { to.translate(a, b); }
    }
}
