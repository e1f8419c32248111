package com.draratro.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.ArrayList;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBColor;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.UnsupportedDrawingOperationException;
import org.havi.ui.HScene;

/**
 * Draws messages onto a Scene instance using the messages arraylist.
 * 
 */
public class MessagePanel
{

    /** serialVersionUID .*/
    public static final long serialVersionUID = 677L;
   
    /*  x,y locations. */
    /** Offset of text on x axis. */
    public final int  TEXTXSTART = 50;
    /** Offset of text on y axis. */
    public final int  TEXTYSTART = 40;
    /** Extra vertical spacing between lines. */
    public final int  TEXTYINCREMENT = 10;
    
    /** width . */
    public int width = 1920;
    /** height. */
    public int height = 1080;
 
    /** xloc. */
    public int xloc = 0;
    /** yloc. */
    public int yloc = 0;
  
    private ArrayList messages;
    private HScene scene;
    private Color color;
    private DVBColor background;
    private Font font;
    /** max lines. */
    public int MAXLINES;

    /**
     * MessagePanel constructor.
     * @param inlines The number of lines to display.
     * @param fontname Font name.
     * @param color Font color.
     * @param scene The scene to draw onto.
     */
    public MessagePanel(int inlines, String fontname, Color color, HScene scene)
    {
        this.scene = scene;
        MAXLINES = inlines;
        messages = new ArrayList();
        
        background = new DVBColor(0, 0, 0, 0);
        font = new Font(fontname, Font.BOLD, 20);
        // The Font constructor never returns null, so this fallback is never taken.
        if (font == null) font = new Font(null, Font.BOLD, 20);

        if(color != null) this.color = color;
        else this.color = Color.white;
    }

    /**
     * Sets the location of the message panel.
     * @param inxloc x loc.
     * @param inyloc y loc.
     */
    public void setLocation(int inxloc, int inyloc)
    {
        xloc = inxloc;
        yloc = inyloc;
    }

    /**
     * Sets the width of the message panel.
     * @param inw The width to set.
     */
    public void setWidth(int inw)
    {
        width = inw;
    }

    /**
     * Sets the height of the message panel.
     * @param inh The height to set.
     */
    public void setHeight(int inh)
    {
        height = inh;
    }

    /**
     * Repaints the message panel.
     */
    public void repaint()
    {
        // Assumes that getGraphics returns non-null. A new Graphics
        // is taken, and then disposed, on each repaint.
        Graphics g = scene.getGraphics();
        g.translate(xloc,yloc);
        paintMessages(g);
        g.dispose();
        Toolkit.getDefaultToolkit().sync();
    }
    
    /**
     * Adds a message to the message panel.
     * @param msg The message to add.
     */
    public void addMessage(String msg)
    {
        synchronized(messages)
        {
           messages.add(msg);
        }
        repaint();
    }

    /**
     * Sets a message at an index in the message panel.
     * @param msgindex The index of the message to replace.
     * @param msg The message to set.
     */
    public void setMessage(int msgindex, String msg)
    {
        // An index at or beyond the end is ignored. The size check is done outside the lock.
        if (msgindex >= messages.size()) return;

        synchronized(messages)
        {
           messages.set(msgindex, msg);
        }
        repaint();
    }

    /**
     * Clears all messages from the message panel.
     */
    public void clear()
    {
        synchronized(messages)
        {
           messages.clear();
        }
        repaint();
    }
        
    private void paintMessages(Graphics g)
    {
        DVBGraphics dvbG = (DVBGraphics)g;
        /*
         * Erase the panel's background by filling it with the
         * background color.
         */
        try 
        {
            if (dvbG != null)
                dvbG.setDVBComposite(DVBAlphaComposite.Src);
        } 
        catch (UnsupportedDrawingOperationException e) 
        {
            // The graphics hardware could not set the composite
            // mode. We try to continue painting anyway.
        }
        g.setColor(background);
        g.fillRect(0, 0, width, height);

        /* Paint the messages */
        g.setColor(color);

        if(font != null) g.setFont(font);  

        int xpos = TEXTXSTART, ypos = TEXTYSTART, line = 0;

        // A copy is drawn, taken under the lock that adding, setting and clearing hold.
        ArrayList messages;
        synchronized(this.messages)
        {
           messages = (ArrayList)this.messages.clone();
        }

        if (messages.size() == 0) g.drawString("No Messages", 20, ypos);
        else
        {
            int startat = 0;
            // Only the newest MAXLINES messages are drawn. For example, with 12 messages and
            // MAXLINES 10, drawing starts at index 2.
            if(messages.size() > MAXLINES) startat = messages.size() - MAXLINES;
    
            for(int i = startat; i < messages.size(); i++)
            {
                // Line pitch is the font size plus TEXTYINCREMENT. For example, 20 + 10 gives 30
                // pixels, so the lines sit at y 40, 70, 100, and so on.
                g.drawString((String)messages.get(i), xpos, ypos + line++ * (font.getSize() + TEXTYINCREMENT));
            }
        }
    }
}
