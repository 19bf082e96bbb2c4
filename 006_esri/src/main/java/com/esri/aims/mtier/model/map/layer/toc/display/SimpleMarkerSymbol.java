package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * <b>SimpleMarkerSymbol represents marker symbols.</b>
 * <p>
 * SimpleMarkerSymbol represents marker symbols such as circle,
 * square, triangle ,cross or a star shapes. 
 *
 * @see BaseSymbol
 */
public class SimpleMarkerSymbol extends BaseSymbol {

  /**
   * Only setOutline and setShadow rebuild this cached swatch. setType and setSymbolcolor leave it
   * as it was.
   */
  Image swatch = null;
  
  Shape shape;
  
  private Color outline;
  
  private Color shadow;

  private Color symbolColor;

  private int type;
  
  // Marker types.
  public static final int CIRCLE_MARKER     = 0;

  public static final int SQUARE_MARKER     = 1;

  public static final int TRIANGLE_MARKER   = 2;

  public static final int CROSS_MARKER      = 3;

  public static final int STAR_MARKER       = 4;

  /**
   * Allocate a marker.
   * 
   * @param x position
   * @param y position
   * @param s size
   * @return shape
   */
  private Shape createShape(int x, int y, int s) {
    switch(type) {
    // Each call overwrites the shape field. An unknown type returns null.
    case CIRCLE_MARKER:
      shape = new Ellipse2D.Float(x, y, s, s);
      break;

    case SQUARE_MARKER:
      shape  = new Rectangle2D.Float(x, y, s, s);
      break;

    case TRIANGLE_MARKER:
      Polygon triangle = new Polygon();
      // The inset lifts the triangle to sit within the square. s = 20 gives inset 1.546, the base
      // at y 18 and the apex at y 0.
      double inset = (double) s * (0.0773);
      triangle.addPoint(x, (int)(s+y-inset));
      triangle.addPoint(s+x, (int)(s+y-inset));
      triangle.addPoint(s/2+x, (int)(y-inset+2));
      shape = triangle;
      break;

    case CROSS_MARKER:
      Polygon cross = new Polygon();
      int scube = s;
      // Odd sizes round up so the 2-pixel bars center on scube/2. s = 9 gives scube 10 and bars
      // from 4 to 6, one pixel beyond s.
      if (scube % 2 != 0) scube += 1;
      cross.addPoint(scube/2-1+x, y);
      cross.addPoint(scube/2+1+x, y);
      cross.addPoint(scube/2+1+x, scube/2-1+y);
      cross.addPoint(scube+x, scube/2-1+y);
      cross.addPoint(scube+x, scube/2+1+y);
      cross.addPoint(scube/2+1+x, scube/2+1+y);
      cross.addPoint(scube/2+1+x, scube+y);
      cross.addPoint(scube/2-1+x, scube+y);
      cross.addPoint(scube/2-1+x, scube/2+1+y);
      cross.addPoint(x, scube/2+1+y);
      cross.addPoint(x, scube/2-1+y);
      cross.addPoint(scube/2-1+x, scube/2-1+y);
      shape = cross;
      break;

    case STAR_MARKER:      
      // s/2 is integer division, so s = 9 gives radius 4. Points alternate between outer and inner
      // radius every 36 degrees, starting at the top.
      double radius = s/2;
      boolean first = true;
      // s = 20 gives an outer radius of 10, an inner radius of 4, and a first point at (10, 0).
      final double factor = radius/2.5;
      Polygon star = new Polygon();
      for (double angle=90; angle<450; angle+=36) {
        double r = first ? radius : factor;
        first = !first;
        double ang = Math.toRadians(angle);
        star.addPoint( (int)(radius + (r * Math.cos(ang)) + x),
            (int)(radius - (r * Math.sin(ang)) + y));
      }
      shape = star;
      break;

    default:
      shape = null;
    break;
    }

    return shape;
  }

  /**
   * Set this object's outline attribute.
   * 
   * @param outlinecolor 
   */
  public void setOutline(Color outlinecolor) {
    outline = outlinecolor;
    swatch = createSwatch();
  }

  /**
   * Get this object's outline attribute.
   * 
   * @return outline color
   */
  public Color getOutline() {
    return outline;
  }

  /**
   * Set this object's shadow attribute.
   * 
   * @param shadowcolor 
   */
  public void setShadow(Color shadowcolor) {
    shadow = shadowcolor;
    swatch = createSwatch();
  }

  /**
   * Get this object's shadow attribute.
   * 
   * @return shadow color
   */
  public Color getShadow() {
    return shadow;
  }

  /**
   * Create and return a new symbol swatch.
   * 
   * @return symbol swatch
   */
  public BufferedImage createSwatch() {
    if (swatchWidth < 1) {
      return null;
    }

    // Start with a BufferedImage image.
    BufferedImage image = new BufferedImage(swatchWidth, swatchWidth,
        BufferedImage.TYPE_BYTE_INDEXED);

    Graphics2D g2 = image.createGraphics();

    // Set a solid canvas, white by default.
    if (backgroundColor == null) {
      // This sets the field itself, so the white background stays for later calls.
      backgroundColor = new Color(255,255,255,255);
    }
    g2.setColor(backgroundColor);
    g2.fillRect(0, 0, swatchWidth, swatchWidth);

    // Use AlphaComposite to introduce transparency.
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        (float)getTransparency()));

    // Turn anti-aliasing on.
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    // The shadow is drawn before the translate, so its offset of (10, 9) is from the swatch
    // corner, not from the centered symbol. Drawing it first lets the symbol cover it.
    if(shadow != null && symbolWidth > 4) {
      g2.setColor(shadow);
      int shadowOffset_x = 10;
      int shadowOffset_y = 9;
      g2.fill(createShape(shadowOffset_x, shadowOffset_y, symbolWidth));
    }

    // Create a symbol and color it.
    Shape s = createShape(0, 0, symbolWidth);
    g2.setColor(symbolColor);

    // Adjust our origin to center the symbol.
    int offset_x = (swatchWidth - symbolWidth) / 2;
    int offset_y = (swatchWidth - symbolWidth) / 2;
    g2.translate(offset_x, offset_y);

    g2.fill(s);

    if(outline != null) {
      g2.setColor(outline);
      // The outline is always a square, whatever the marker type. drawRect covers symbolWidth + 1
      // pixels each way.
      g2.drawRect(0, 0, symbolWidth, symbolWidth);
    }

    // Background-colored pixels, including any left by the white default, become transparent only
    // after all drawing is done.
    image = makeColorTransparent(image, toArgb(backgroundColor));

    g2.dispose();

    return image;
  }

  /**
   * Set this object's symbolcolor attribute.
   * 
   * @param symbolcolor color
   */
  public void setSymbolcolor(Color symbolcolor) {
    this.symbolColor = symbolcolor;
  }

  /**
   * Set this object's type attribute.
   * 
   * @param type 
   *   <p/>Use SimpleMarkerSymbol.CIRCLE_MARKER in to draw a circle marker.
   *   <p/>Use SimpleMarkerSymbol.SQUARE_MARKER to draw a square marker.
   *   <p/>Use SimpleMarkerSymbol.TRIANGLE_MARKER to draw a triangle marker.
   *   <p/>Use SimpleMarkerSymbol.CROSS_MARKER to draw a cross marker.
   *   <p/>Use SimpleMarkerSymbol.STAR_MARKER to draw a star marker.
   */
  public void setType(int type) {
    this.type = type;
  }

  /**
   * Get this object's symbolcolor attribute.
   * 
   * @return symbolcolor
   */
  public Color getSymbolcolor() {
    return symbolColor;
  }

  /**
   * Get this object's type attribute.
   * 
   * @return type
   * 
   * @see {@link #setType(int)}
   */
  public int getType() {
    return type;
  }
}
