package com.draratro.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBGraphics;
import org.havi.ui.HScene;

/**
 * Logger that paints each message as a line on the scene's graphics, 30 pixels per line, wiping
 * the screen once 30 lines have been drawn.
 */
public class ScreenLogger extends Logger
{
   /** Color value for complete transparent */
   public static final Color TRANSPARENT = new Color(0,0,0,0);
   
   /** HD Screen logical height format value 1080 */
   public static final int SCREEN_HEIGHT = 1080;
   
   /** HD Screen logical width format value 1920 */
   public static final int SCREEN_WIDTH = 1920;
   
   /** Log line height value is 30 pixel */
   public static final int LINE_HEIGHT = 30;
   
   /** Log x line start location value is 50 pixel */
   public static final int LINE_LOC_X = 50;
   
   
   private HScene scene;

   /** Number of lines drawn since the screen was last cleared */
   private int lineCount;
   
   /**
    * Constructor
    * @param scene The HScene object of the Xlet.
    */
   public ScreenLogger(HScene scene)
   {
      this.scene = scene;
   }

   /**
    * Dummy method, complete immediately
    */
   public void flush()
   {
   }

   /**
    * Release resources
    */
   public void handleDestroy()
   {
      scene = null;
   }

   /**
    * Draws a log line on the scene, clearing the screen after 30 lines
    */
   public void handleLog(String msg)
   {
      try
      {
         // A new Graphics is taken on every call, so font, clip and color changes do not outlive
         // the call except through the shared scene.
         Graphics g = this.scene.getGraphics();
         Rectangle originalClip = g.getClipBounds();
         Color originalColor = g.getColor();
         g.setFont(new Font(g.getFont().getName(), Font.PLAIN, 32));
         // 30 lines of 30 pixels fill 900 of the 1080 pixels, so the screen is wiped before a line
         // would start past that.
         if( lineCount >= 30 )
         {
             DVBGraphics dvbG = (DVBGraphics)g;
             try{
                 DVBAlphaComposite originalComposite =dvbG.getDVBComposite();
                 // Src mode writes the transparent color as is; with the default blending, a fill
                 // with alpha 0 would leave existing pixels unchanged.
                 dvbG.setDVBComposite(DVBAlphaComposite.Src);
                 g.setColor( TRANSPARENT );
                 g.fillRect( 0,0, SCREEN_WIDTH, SCREEN_HEIGHT );
                 // The previous composite is restored so later drawing blends normally.
                 dvbG.setDVBComposite(originalComposite);
             }catch( Exception e){}
             lineCount=0;
         }
         int y = lineCount * LINE_HEIGHT;
         // The clip keeps the fill and text inside this one line's band, e.g. line 3 covers y 90
         // to 120.
         g.setClip(0, y, SCREEN_WIDTH, LINE_HEIGHT);
         g.setColor(TRANSPARENT);
         g.fillRect(0, y, SCREEN_WIDTH, LINE_HEIGHT);
         g.setColor(Color.white);
         // drawString takes the baseline, so the text sits at the bottom of its 30 pixel band.
         g.drawString(msg, LINE_LOC_X, y + LINE_HEIGHT);
         lineCount++;
         g.setClip(originalClip);
         g.setColor(originalColor);     
         g.dispose();
      }
      catch (Exception e) {
      }
   }
   
   /**
    * Draws several log lines on the scene, clearing the screen after 30 lines
    */
   public void handleLog(String[] msg)
   {
      try
      {
         Graphics g = this.scene.getGraphics();
         if( msg != null)
         {
            Rectangle originalClip = g.getClipBounds();
            Color originalColor = g.getColor();
            g.setFont(new Font(g.getFont().getName(), Font.PLAIN, 32));
            int y = 0;
            int i;
            // y starts at the next free line and advances with lineCount, so both must be reset
            // together on a wipe.
            y = lineCount * LINE_HEIGHT;
            for ( i=0; i<msg.length; i++)
            {
               // Checked before each message, so a long array can wipe the screen several times
               // within one call.
               if( lineCount >= 30 )
               {
                   DVBGraphics dvbG = (DVBGraphics)g;
                   try{
                       DVBAlphaComposite originalComposite =dvbG.getDVBComposite();
                       dvbG.setDVBComposite(DVBAlphaComposite.Src);
                       g.setColor( TRANSPARENT );
                       // The clip left by the line drawn before is widened, so the whole screen is wiped.
                       g.setClip(0,0,SCREEN_WIDTH, SCREEN_HEIGHT );
                       g.fillRect( 0,0, SCREEN_WIDTH, SCREEN_HEIGHT );
                       dvbG.setDVBComposite(originalComposite);
                   }catch( Exception e){}
                   lineCount=0;
                   y=0;
               }
               g.setClip(0, y, SCREEN_WIDTH, LINE_HEIGHT);
               g.setColor(TRANSPARENT);
               g.fillRect(0, y, SCREEN_WIDTH, LINE_HEIGHT);
               g.setColor(Color.white);
               g.drawString(msg[i], LINE_LOC_X, y + LINE_HEIGHT);
               lineCount++;
               y+= LINE_HEIGHT;
            }
            g.setClip(originalClip);
            g.setColor(originalColor);
         }
         g.dispose();
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Clears the whole screen to transparent
    */
   public void clearScreen()
   {
      try {
          Graphics g = this.scene.getGraphics();
          Rectangle originalClip = g.getClipBounds();
          Color originalColor = g.getColor();
             try{
                 DVBGraphics dvbG = (DVBGraphics)g;
                 DVBAlphaComposite originalComposite =dvbG.getDVBComposite();
                 dvbG.setDVBComposite(DVBAlphaComposite.Src);
                 g.setColor( TRANSPARENT );
                 // The clip is widened to the full screen so the fill is not limited by a clip
                 // left from earlier drawing.
                 g.setClip(0,0,SCREEN_WIDTH, SCREEN_HEIGHT ); 
                 g.fillRect( 0,0, SCREEN_WIDTH, SCREEN_HEIGHT );
                 dvbG.setDVBComposite(originalComposite);
             }catch( Exception e){}
             g.setClip(originalClip);
             g.setColor(originalColor);
             g.dispose();
      } catch (Exception e) {}
   }
   
}
