/*
 * Turns a fill-style code and a colour into an AWT Paint for filling symbols.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.Color;
import java.awt.Paint;

/**
* FillStyle is used to set up the fill style of a fill symbol,
*/
public class FillStyle
{
  public static final int SOLID_FILL = 0;
  public static final int TRANSPARENT_FILL = 1;
  public static final int HORIZONTAL_FILL = 2;
  public static final int VERTICAL_FILL = 3;
  public static final int UPWARD_DIAGONAL_FILL = 4;
  public static final int DOWNWARD_DIAGONAL_FILL = 5;
  public static final int CROSS_FILL = 6;
  public static final int DIAGONAL_CROSS_FILL = 7;
  public static final int LIGHT_GRAY_FILL = 8;
  public static final int GRAY_FILL = 9;
  public static final int DARK_GRAY_FILL = 10;
  public static final int CUSTOM_FILL = 11;

  public static Paint getPaint(int style)
  {
    // Defaults the fill colour to white.
    return getPaint(style,Color.white);
  }

  public static Paint getPaint(Color fillColor)
  {
    // Returns the colour itself, the same result as style 0.
    return fillColor;
  }

  public static Paint getPaint(int style, Color fillColor)
  {
    // Code 0 gives the colour itself, code 1 gives null, which callers must check for, and any
    // other value, including ones past CUSTOM_FILL, becomes a PatternPaint. For example,
    // getPaint(HORIZONTAL_FILL, Color.red) builds a PatternPaint from 2 and red.
    if (style == 0) return fillColor;
    if (style == 1) return null;
    return new PatternPaint(style,fillColor);
  }
}
