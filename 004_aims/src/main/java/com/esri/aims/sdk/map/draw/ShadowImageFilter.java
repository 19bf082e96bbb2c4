/*
 * Recolours an image pixel by pixel to make a shadow: pixels whose RGB part is pure white become
 * 0, which is fully transparent, and every other pixel becomes the fixed ARGB value 0x60323232.
 */
package com.esri.aims.sdk.map.draw;

import java.awt.image.RGBImageFilter;

class ShadowImageFilter extends RGBImageFilter {
  
  private final BaseSymbol symbol;

  public int filterRGB(int x, int y, int rgb) {
    return (0xffffff & rgb) == 0xffffff ? 0x0 : 0x60323232;
  }

  public ShadowImageFilter(BaseSymbol symbol) {
    this.symbol = symbol;
    canFilterIndexColorModel = true;
  }

}
