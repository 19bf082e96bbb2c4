package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

import java.awt.Color;

/**
 * The BACKGROUND Element
 */
public class BackgroundElement extends ElementNode
{
  public static final String TagName = "BACKGROUND";

  /*
   * ---------------------------------------------------------------------------
   * Attributes
   * ---------------------------------------------------------------------------
   */
  /**
   * get background colour
   *
   * @return background colour
   */
  public Color getColor()
  {
    // Falls back to white when the attribute is missing or cannot be read.
    return Util.getColor(getAttribute("color"), Color.white);
  }

  /**
   * set background colour, fully opaque
   *
   * @param r
   *          the red component
   * @param g
   *          the green component
   * @param b
   *          the blue component
   */
  public void setColor(int r, int g, int b)
  {
    // This overload always writes alpha 255, so the colour is opaque.
    setAttribute("color", Util.setColor(r, g, b, 255));
  }

  /**
   * Set background colour
   *
   * @param color
   *          the colour
   */
  public void setColor(Color color)
  {
    // Keeps the colour's own alpha, unlike the int overload.
    setAttribute("color", Util.setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
  }
}// end class
