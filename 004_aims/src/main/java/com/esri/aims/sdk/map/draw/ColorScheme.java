package com.esri.aims.sdk.map.draw;

import java.awt.Color;

/**
 * ColorScheme is a collection of colors used to paint unique symbols.
 */

public interface ColorScheme {

  /**
   * Get the size of the color scheme.
   *
   * @return int
   */

  public int size();

  /**
   * Get a color from the scheme.
   *
   * @param index Index into the scheme.
   * @return Color
   */

  public Color getColorAt(int index);

  /**
   * Get next color from the scheme.
   *
   * @return Color
   */

  public Color getNext();
}
