package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

/**
 * <b>SimpleLineSymbol represents a line symbol.</b>
 * <p>
 * SimpleLineSymbol represents a line symbol used to draw a polygon
 * or show as a line within a swatch. 
 *
 * @see BaseSymbol
 */
public class SimpleLineSymbol extends BaseSymbol {
   
  private Composite composite = null;
  
  private Color lineColor = Color.black;
  
  Image image = null;
  
  Shape shape;
  
  /**
   * By default the line is solid, one unit wide.
   */
  Stroke stroke = new LineStroke(1); 
  
  public static final Color DEFAULT_COLOR = Color.black;
  
  public static final boolean DEFAULT_OVERLAP = true;
  
  public static final int DEFAULT_TYPE = LineStyle.SOLID_LINE;
  
  public static final int DEFAULT_WIDTH = 0;
  
  public static final int DEFAULT_CAPTYPE = 0;
  
  public static final int DEFAULT_JOINTYPE = 1;

  /**
   * Set this symbol's stroke attribute.
   * 
   * @param s a BasicStroke object
   */
  public void setStroke(Stroke s) {
    stroke = s;
  }
  
  /**
   * Get this symbol's stroke attribute.
   * 
   * @return stroke a BasicStroke object
   */
  public Stroke getStroke() {
    return stroke;
  }

  /**
   * Set this symbol's lineColor attribute.
   * 
   * @param c color
   */
  public void setLineColor(Color c) {
    lineColor = c;
  }

  /**
   * Get this symbol's lineColor attribute.
   * 
   * @return color lineColor
   */
  public Color getLineColor() {
    return lineColor;
  }

  /**
   * Set this symbol's composite attribute.
   * 
   * @param c composite
   */
  public void setComposite(Composite c) {
    composite = c;
  }

  /**
   * Get this symbol's composite attribute.
   * 
   * @return composite
   */
  public Composite getComposite() {
    return composite;
  }

  /**
   * Does nothing; this symbol is only drawn into its swatch.
   * 
   * @param shape specifies the perimeter of the symboled object
   * @param g2 Graphics2D object to draw into
   */
  public void draw(Shape shape, Graphics2D g2) {
  }
  
  /**
   * Draw the line symbol representation into a shape swatch.
   */
  public BufferedImage createSwatch() {
    // A swatch narrower than one pixel cannot be made, so callers must handle null.
    if(swatchWidth < 1)
      return null;
    
    
    BufferedImage image = super.createSwatch();
    Graphics2D g2 = (Graphics2D)image.getGraphics();

    // These points form a zigzag from bottom-left to top-right. symbolWidth 20 gives x {0, 9, 11,
    // 19} and y {19, 6, 14, 0}.
    double x[] = { 0.0,
        (double)symbolWidth*0.45,
        (double)symbolWidth*0.55,
        (double)symbolWidth-1.0};
    double y[] = {(double) symbolWidth-1, 
        (double)symbolWidth*0.30,
        (double)symbolWidth*0.70, 
        0.0};
    float p[] = new float[x.length];
    float q[] = new float[x.length];
    g2.getTransform().transform(x,0,p,0,2);
    g2.getTransform().transform(y,0,q,0,2);

    // Adjust our origin to center the line.
    int offset_x = (swatchWidth - symbolWidth) / 2;
    int offset_y = (swatchWidth - symbolWidth) / 2;
    // The segments use symbol coordinates, so the translate must come before drawing. Swatch 30
    // with symbol 20 shifts by 5.
    g2.translate(offset_x, offset_y);

    // Create a few strokes for the swatch.
    Line2D line0 = new Line2D.Double(x[0], y[0], x[1], y[1]);
    Line2D line1 = new Line2D.Double(x[1], y[1], x[2], y[2]);
    Line2D line2 = new Line2D.Double(x[2], y[2], x[3], y[3]);

    // Draw the strokes.
    line(g2, line0);
    line(g2, line1);
    line(g2, line2);

    // Pixels matching the background color become transparent only after all three segments are
    // drawn.
    image = makeColorTransparent(image, toArgb(backgroundColor));

    g2.dispose();

    return image;
   }
  
  /**
   * Draw a line with a width stock.
   * 
   * @param g2 Graphics2D to draw into
   * @param s to stroke
   */
  protected void line(Graphics2D g2, Shape s) {
    if(getAntialiasing()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
      if (BaseSymbol.enabled) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
      }
    }
    else
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_OFF);

    // Use AlphaComposite to introduce transparency.
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)getTransparency()));

    // With a null lineColor, the shape is drawn with whatever stroke and color the Graphics2D
    // already holds.
    if(lineColor != null) {
      g2.setStroke(stroke);
      g2.setColor(lineColor);
      if (composite != null) {
        g2.setComposite(composite);
      }
    }

    g2.draw(s);
  }

  static int swatchBackground(Color color) { return toArgb(color); }

  static BufferedImage finishSwatch(BufferedImage image, int rgb) { return makeColorTransparent(image, rgb); }
}
