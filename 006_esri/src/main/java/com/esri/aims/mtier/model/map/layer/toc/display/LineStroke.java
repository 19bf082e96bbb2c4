package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.BasicStroke;

/**
 * <b>LineStroke is a subclass of BasicStroke lines with various styles.</b>
 * <p>
 * LineStroke is a subclass of BasicStroke lines with various styles.  The 
 * subclass can be used by other classes to easily generate dashed lines and 
 * solid lines of various widths.
 * 
 * @see BasicStroke
 */
public class LineStroke extends BasicStroke {
  
  /**
   * BasicStroke rejects a miter limit below 1 when the join is JOIN_MITER, so 1 is the smallest
   * value that works with any join a caller passes in.
   */
  private static final float MITER_LIMIT = 1;
  
  private static final float DASH_PHASE = 0;
  
  private int lineStyle = LineStyle.SOLID_LINE;


  /**
   * Constructs a new <code>BasicStroke</code> with the specified attributes. 
   * 
   * @param width the width of this <code>LineStroke</code>.
   */
  public LineStroke(float width) {
    super(width);
  }

  /**
   * Constructs a new <code>BasicStroke</code> with the specified attributes. 
   * 
   * @param style the style of the line, solid, dotted, etc.
   * @param width the width of this <code>LineStroke</code>.
   */
  public LineStroke(int style, float width) {
    // Round caps make the zero-length dash entries show as dots as wide as the line. With CAP_BUTT
    // those entries would draw nothing.
    super(width, CAP_ROUND, JOIN_ROUND, MITER_LIMIT, 
        createDashArray(style, width), 
        DASH_PHASE);
    // Only the style constructors record a style. The width-only constructors keep SOLID_LINE.
    lineStyle = style;
  }

  /**
   * Constructs a new <code>BasicStroke</code> with the specified attributes. 
   * 
   * @param width the width of this <code>LineStroke</code>.
   * @param cap
   * @param join
   */
  public LineStroke(float width, int cap, int join) {
    super(width, cap, join);
  }

  /**
   * Constructs a new <code>BasicStroke</code> with the specified attributes.
   * 
   * @param style the style of the line, solid, dotted, etc.
   * @param width the width of this <code>LineStroke</code>.
   * @param cap
   * @param join
   */
  public LineStroke(int style, float width, int cap, int join) {
    // The cap comes from the caller here, so the dots of DOT_LINE and the dash-dot styles show
    // only with round or square caps.
    super(width, cap, join, MITER_LIMIT, createDashArray(style, width), DASH_PHASE);
    lineStyle = style;
  }

  /**
   * Get the line style from this object.
   * 
   * @return line style.
   */
  public int getLineStyle() {
    return lineStyle;
  }

  /**
   * Create a dash array.
   * 
   * @param style the style of the line, solid, dotted, etc.
   * @param width the width of this <code>LineStroke</code>.
   * @return dash array
   */
  private static float[] createDashArray(int style, float width) {
    // Dash and gap lengths are multiples of twice the line width.
    // While BaseSymbol.enabled is set, each case falls through to the next
    // and no dash array is returned.
    float[] dashes;
    // For example, width 1.5 with DASH_LINE gives {3, 3}. Width 0 gives an all-zero array, which
    // BasicStroke rejects with IllegalArgumentException. A null result means BasicStroke draws a
    // solid line.
    switch (style) {
      case LineStyle.DASH_LINE:
        dashes = new float[] { 2 * width, 2 * width };
        if (!BaseSymbol.enabled) {
          return dashes;
        }

      case LineStyle.DOT_LINE:
        // The zero "on" length is a dot, made visible only by the cap.
        dashes = new float[] { 0, 2 * width };
        if (!BaseSymbol.enabled) {
          return dashes;
        }

      case LineStyle.DASH_DOT_LINE:
        dashes = new float[] { 2 * width, 2 * width, 
                               0, 2 * width };
        if (!BaseSymbol.enabled) {
          return dashes;
        }

      case LineStyle.DASH_DOT_DOT_LINE:
        dashes = new float[] { 2 * width, 2 * width, 
                               0, 2 * width, 
                               0, 2 * width };
        if (!BaseSymbol.enabled) {
          return dashes;
        }
        return null;

      default:
        return null;
    }
  }
}
