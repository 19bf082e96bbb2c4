package com.esri.aims.sdk.map.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Each instance tiles an 8x8 bitmap drawn in the given color over a transparent background.
 */
public class AoPatternPaint extends TexturePaint {
     private int style;
     private Color color;
     /**
      * Shared by all instances and replaced on every construction, so building two paints at once
      * from different threads can mix up their images.
      */
     private static BufferedImage image=null;
   /**
    * Here, the pattern is rendered to a 8-pixel square bitmap.
    */

     private static BufferedImage createPatternImage(int aStyle, Color aColor) {
           // The previous bitmap was already handed to its TexturePaint; flushing only releases
           // cached resources, the pixels stay usable.
           if (image!=null) image.flush();
           image=new BufferedImage(8,8,BufferedImage.TYPE_INT_ARGB);
           // Get a graphics context for the bitmap image.

           Graphics g = image.createGraphics();
           // Transparent first, so only the pattern pixels cover what lies beneath the fill.
           g.setColor(new Color(0, 0, 0, 0));   // Fill the entire image with transparent black.

           g.fillRect(0, 0, 8, 8);
           g.setColor(aColor);   // Draws the pattern.
           BufferedImage pattern = image;
           switch (aStyle) {
              case  AoFillStyle.HORIZONTAL_FILL :
                   g.drawLine(0, 3, 7, 3);
                   break;
              case AoFillStyle.VERTICAL_FILL    :  // |
                   g.drawLine(3, 0, 3, 7);
                   break;
               case AoFillStyle.CROSS_FILL       :
                   g.drawLine(0, 3, 7, 3);
                   g.drawLine(3, 0, 3, 7);
                   break;
               case AoFillStyle.DOWNWARD_DIAGONAL_FILL  : // \
                    g.drawLine(0, 0, 7, 7);
                    break;
              case AoFillStyle.UPWARD_DIAGONAL_FILL    : //    /
                    g.drawLine(0, 7, 7, 0);
                    break;
             case AoFillStyle.DIAGONAL_CROSS_FILL   :
                   g.drawLine(0, 0, 7, 7);  // \
                   g.drawLine(0, 7, 7, 0);
                   break;
              case AoFillStyle.LIGHT_GRAY_FILL     :
                   for(int i = 0; i < 8; ++i) {
                         for(int j = 0; j < 8; ++j) {
                             // Only even-even pixels are set: 16 of 64, a quarter coverage.
                             if ((i % 2) == 0) {
                                 if ((j % 2) == 0) {
                                     g.drawLine(i, j, i, j);
                                }
                             }
                         }
                   }
                   break;
              case AoFillStyle.GRAY_FILL          :
                   for(int i = 0; i < 8; ++i)  {
                       for(int j = 0; j < 8; ++j)  {
                              // Pixel i,j is set when the parity of i equals the parity of j/2,
                              // which gives half coverage in 2-pixel-tall bands offset per column.
                              if ((i % 2) == (j / 2) % 2) g.drawLine(i, j, i, j);
                       }
                   }
                   break;
              case AoFillStyle.DARK_GRAY_FILL :
               // every pixel except those where both coordinates are odd
               for(int i = 0; i < 8; ++i) {
                  for(int j = 0; j < 8; ++j) {
                     // Leaves out only the 16 odd-odd pixels, so 48 of 64, three quarters
                     // coverage.
                     if (((i % 2) != 1) || ((j % 2) != 1)) {
                        g.drawLine(i, j, i, j);
                     }
                  }
               }
               break;
               case  AoFillStyle.CUSTOM_FILL :
               case  AoFillStyle.TRANSPARENT_FILL :
               default:
                 // Styles without a built-in pattern keep the transparent bitmap but leave image
                 // null; the constructor reads that null to fall back to TRANSPARENT_FILL.
                 image.flush();
                   image=null;
          }
          g.dispose();
          return pattern;
  }
  public Color getColor(){
        return color;
  }
 public int getStyle() {
       return style;
 }
  /**
   * Creates a paint that uses the fill style given as the first argument
   * and the color given as the second argument for the pattern.
   * @param aStyle the fill style that will be drawn
   * @param aColor the color that will be used for the pattern
   */

 public  AoPatternPaint(int aStyle, Color aColor) {
     // createPatternImage runs before the fields are set, so the static image still holds this
     // instance's result when checked below.
     super(createPatternImage(aStyle,  aColor), new Rectangle(8,8));
     color=aColor;
     if (image!=null) style=aStyle; //Note: image is static and holds the result
                                    //of the createPatternImage call made for
                                     //this instance
     else style=AoFillStyle.TRANSPARENT_FILL;
    }

}
