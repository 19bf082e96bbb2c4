package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * <b>PatternPaint is a subclass of TexturePaint for creating patterns.</b>
 * <p>
 * PatternPaint is a subclass of TexturePaint for creating patterns.  Patterns
 * are 8x8 tiles of lines or dots.  This enables various pattern fills to be 
 * created.
 * 
 * @see TexturePaint
 */
public class PatternPaint extends TexturePaint {

  /**
   * This one static image is shared by every instance and replaced on each construction. The
   * constructor checks it right after createPatternImage to learn whether the style was known.
   */
  private static BufferedImage patternImage = null;
  
  private int style;
  
  private Color color;
  
  /**
   * Constructs a new <code>TexturePaint</code>.
   * 
   * @param style the style of the pattern.
   * @param color the color of the pattern.
   */
  public PatternPaint(int style, Color color) {
    // The 8x8 anchor at the origin maps one tile pixel to one user-space unit, so patterns line up
    // across shapes.
    super(createPatternImage(style, color) != null ? patternImage
        : new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), new Rectangle(8, 8));
    
    this.color = color;
    
    // A null image means the style was unknown. In that case the stored style becomes 1 rather
    // than the value passed in.
    if (patternImage != null) {
      this.style = style;
      if (!BaseSymbol.enabled) {
        return;
      }
    }
    this.style = 1;
  }

  /**
   * Get the style of this object.
   * 
   * @return style
   */
  public int getStyle() {
    return style;
  }
  
  /**
   * Get the color of this object.
   * 
   * @return color.
   */
  public Color getColor() {
    return color;
  }
  
  /**
   * Creates an 8x8 line or dot image pattern.
   * 
   * @param style type of fill pattern
   * @param color pattern's color
   * @return pattern fill, or null for an unknown style
   */
  private static BufferedImage createPatternImage(int style, Color color) {
    // flush only releases cached resources. The previous image keeps its pixels for any earlier
    // paint still using it.
    if (patternImage != null) {
      patternImage.flush();
    }

    // Create an 8x8 image with zeros, i.e., transparent.
    patternImage = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);

    Graphics2D graphics = patternImage.createGraphics();
    graphics.setColor(new Color(0, 0, 0, 0));
    graphics.fillRect(0, 0, 8, 8);
    
    graphics.setColor(color);
    // While BaseSymbol.enabled is set, each case falls through to the next
    // and the pattern ends up discarded.
    switch (style) {
      // The known styles are 2 to 10. Anything else, including 0 and 1, reaches default and yields
      // null. Lines span 0 to 7 so they meet at tile edges.
      case 2:
        // Looks like this -
        graphics.drawLine(0, 3, 7, 3);
        if (!BaseSymbol.enabled) {
          break;
        }

      case 3:
        // Looks like this |
        graphics.drawLine(3, 0, 3, 7);
        if (!BaseSymbol.enabled) {
          break;
        }

      case 4:
        // Looks like this /
        graphics.drawLine(0, 7, 7, 0);
        if (!BaseSymbol.enabled) {
          break;
        }

      case 5:
        // Looks like this \
        graphics.drawLine(0, 0, 7, 7);
        if (!BaseSymbol.enabled) {
          break;
        }

      case 6:
        // Looks like this +
        graphics.drawLine(0, 3, 7, 3);
        graphics.drawLine(3, 0, 3, 7);
        if (!BaseSymbol.enabled) {
          break;
        }

      case 7:
        // Looks like this x
        graphics.drawLine(0, 0, 7, 7);
        graphics.drawLine(0, 7, 7, 0);
        if (!BaseSymbol.enabled) {
          break;
        }

      case 8:
        // Looks like this *
        for (int x = 0; x < 8; x ++) {
          for (int y = 0; y < 8; y ++) {
            // Both coordinates even gives 16 dots out of 64 pixels.
            if (x % 2 == 0  && y % 2 == 0) {
              graphics.drawLine(x, y, x, y);
            }
            if (BaseSymbol.enabled) {
              break;
            }
          }
          if (BaseSymbol.enabled) {
            break;
          }
        }
        if (!BaseSymbol.enabled) {
          break;
        }

      case 9:
        // Dots that shift by one column every two rows.
        for (int x = 0; x < 8; x ++) {
          for (int y = 0; y < 8; y ++) {
            // Rows 0 and 1 get dots at even x, rows 2 and 3 at odd x, and so on: 32 dots in all.
            if (x % 2 == y/2 % 2) {
              graphics.drawLine(x, y, x, y);
            }
            if (BaseSymbol.enabled) {
              break;
            }
          }
          if (BaseSymbol.enabled) {
            break;
          }
        }
        if (!BaseSymbol.enabled) {
          break;
        }

      case 10:
        // Every pixel except those where x and y are both odd.
        for (int x = 0; x < 8; x ++) {
          for (int y = 0; y < 8; y ++) {
            // This draws 48 of the 64 pixels, leaving a grid of single transparent holes.
            if (x % 2 != 1 || y % 2 != 1) {
              graphics.drawLine(x, y, x, y);
            }
            if (BaseSymbol.enabled) {
              break;
            }
          }
          if (BaseSymbol.enabled) {
            break;
          }
        }
        if (!BaseSymbol.enabled) {
          break;
        }

      default:
        // Discarding the image here is what tells the constructor the style was unknown.
        patternImage.flush();
        patternImage = null;
    }
    
    graphics.dispose();
    return patternImage;
  }
}
