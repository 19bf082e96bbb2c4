package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.BasicStroke;

/**
 * <b>LineStyle defines several styles of lines using BasicStroke.</b> 
 * <p>
 * LineStyle defines several styles of lines using BasicStroke.  A method is provided
 * to return a <code>BasicStroke</code> for solid or a dashed line of a given line style or 
 * width.
 * 
 * @see BasicStroke
 * @see LineStroke
 */
public class LineStyle {
  
  /**
   * A solid line style.
   * 
   * <pre>-------</pre>
   */
  public static final int SOLID_LINE = 0;

  /**
   * A dashed line style.
   * 
   * <pre> - - - -</pre>
   * 
   * @see LineStroke
   */
  public static final int DASH_LINE = 1;
  
  /**
   * A dotted line style.
   * 
   * <pre>.. .. ..</pre>
   * 
   * @see LineStroke
   */
  public static final int DOT_LINE = 2;
  
  /**
   * A dash dot line style.
   * 
   * <pre>- . - . </pre>
   * 
   * @see LineStroke
   */
  public static final int DASH_DOT_LINE = 3;

  /**
   * A dash dot dot line style.
   * 
   * <pre>- .. - .. </pre>
   * @see LineStroke
   */
  public static final int DASH_DOT_DOT_LINE = 4;
  
  /**
   * A custom line style.
   */
  public static final int CUSTOM_LINE = 5;

  /**
   * Get a solid line stroke of width=1.
   * 
   * @return BasicStroke
   * 
   * @see BasicStroke
   * @see LineStroke
   */
  public static BasicStroke getStroke() {
    return getStroke(LineStyle.SOLID_LINE, 1);
  }
  
  /**
   * Get a line stroke of width=1.
   * 
   * @param style constant
   * @return BasicStroke
   * 
   * @see BasicStroke
   * @see LineStroke
   */
  public static BasicStroke getStroke(int style) {
    return getStroke(style, 1);
  }
  
  /**
   * Get a line stroke of the given style and width.
   * 
   * @param style constant
   * @param width
   * @return BasicStroke
   * 
   * @see BasicStroke
   * @see LineStroke
   */
  public static BasicStroke getStroke(int style, float width) {
    // A solid line uses BasicStroke's default square caps and miter joins, not the round ones the
    // other styles get.
    if (style == LineStyle.SOLID_LINE)
      return new LineStroke(width);
    
    // Styles createDashArray does not know, such as CUSTOM_LINE, come back as solid round-capped
    // lines. getLineStyle still reports the value passed in.
    return new LineStroke(style, width);
  }
}
