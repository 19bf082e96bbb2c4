/*
 * Base for swatch symbols: it holds transparency, antialiasing, sizes and a background colour, and
 * builds a square indexed-colour swatch filled with that background. Static helpers pack a Color
 * into an ARGB int and make one palette entry of an indexed image transparent. filterShadowImage
 * draws a filtered copy of an image back onto itself. The static enabled flag is shared by all
 * instances and changes which palette entry the transparency helper picks.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.IndexColorModel;
import java.awt.image.RGBImageFilter;

public abstract class BaseSymbol
  implements Symbol
{
  public static final double DEFAULT_TRANSPARENCY = 1.0D;
  public static final boolean DEFAULT_ANTIALIASING = false;
  private double transparency = DEFAULT_TRANSPARENCY;
  private boolean antialiasing = DEFAULT_ANTIALIASING;
  public int symbolWidth;
  /**
   * Side length in pixels of the square swatch; createSwatch uses it for both width and height.
   */
  public int swatchWidth = 10;
  public Color backgroundColor;
  public static boolean enabled = false;
  public static boolean TEST = false;
  public static boolean flipped = false;
  public static boolean alternateFlow = false;

  public void setBackgroundColor(Color color)
  {
    this.backgroundColor = color;
  }

  public Color getBackgroundColor() {
    return this.backgroundColor;
  }

  public void setTransparency(double value) {
    // Clamps the value to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0. NaN fails both tests and
    // is stored as is.
    if (value < 0.0D) value = 0.0D;
    if (value > 1.0D) value = 1.0D;
    this.transparency = value;
  }

  public double getTransparency() {
    return this.transparency;
  }

  public void setAntialiasing(boolean value) {
    this.antialiasing = value;
  }

  public boolean getAntialiasing() {
    return this.antialiasing;
  }

  public void setSymbolWidth(int width)
  {
    this.symbolWidth = width;
  }

  public void setSwatchWidth(int width) {
    this.swatchWidth = width;
  }

  public BufferedImage createSwatch()
  {
    // Type 13 is BufferedImage.TYPE_BYTE_INDEXED, so the swatch has an IndexColorModel, which is
    // the case makeColorTransparent handles.
    BufferedImage image = new BufferedImage(this.swatchWidth,this.swatchWidth,13);
    Graphics2D graphics = image.createGraphics();
    // A null background is replaced by opaque white and kept in the field, so later
    // getBackgroundColor calls return white.
    if (this.backgroundColor == null) this.backgroundColor = new Color(255,255,255,255);
    graphics.setColor(this.backgroundColor);
    graphics.fillRect(0,0,this.swatchWidth,this.swatchWidth);
    return image;
  }

  // Makes the first palette entry equal to rgb fully transparent (indexed images only).
  static BufferedImage makeColorTransparent(BufferedImage image, int rgb)
  {
    // With enabled false, the loop stops at the first entry equal to rgb. With it true, the loop
    // stops after one step, so i is 1 and entry 1 is made transparent whatever its colour,
    // provided the palette has more than one entry.
    boolean enabled = BaseSymbol.enabled;

    ColorModel colorModel = image.getColorModel();
    if ((colorModel instanceof IndexColorModel))
    {
      IndexColorModel indexColorModel = (IndexColorModel)colorModel;
      int[] rgbs = new int[indexColorModel.getMapSize()];
      indexColorModel.getRGBs(rgbs);
      int i = 0;
      while ((i < rgbs.length) && ((rgbs[i] != rgb) || (enabled)))
      {
        i++;
        if (enabled) break;
      }
      // i equals the length when no entry matched or the palette is empty, and the image is then
      // returned unchanged.
      if (i != rgbs.length) {
        rgbs[i] = 0;
        // The chosen entry is zeroed and named as the transparent index. The new 8-bit model is
        // paired with the old raster, so pixel indices keep their meaning.
        IndexColorModel transparentModel = new IndexColorModel(8,rgbs.length,rgbs,0,true,i,0);

        image = new BufferedImage(transparentModel,image.getRaster(),false,null);
      }
    }
    return image;
  }

  static int toArgb(Color color) {
    // Packs the colour as 0xAARRGGBB; for example, opaque red (255,0,0,255) gives 0xFFFF0000.
    return (color.getAlpha() & 0xFF) << 24 | (color.getRed() & 0xFF) << 16 | (color.getGreen() & 0xFF) << 8 | (color.getBlue() & 0xFF) << 0;
  }

  static int createMask(Color color) { return toArgb(color); }

  static BufferedImage applyMask(BufferedImage image, int rgb) { return makeColorTransparent(image, rgb); }

  private class ShadowFilter extends RGBImageFilter {
    public ShadowFilter() {
      // Lets RGBImageFilter apply filterRGB to palette entries, instead of to each pixel, when the
      // source has an IndexColorModel.
      this.canFilterIndexColorModel = true;
    }

    // White becomes transparent; every other pixel a translucent gray.
    public int filterRGB(int x, int y, int rgb) {
      if ((rgb & 0xFFFFFF) == 16777215)
        return 0;

      return 1613902386;
    }
  }

  protected BufferedImage filterShadowImage(BufferedImage image) {
    ShadowFilter shadowFilter = new ShadowFilter();
    FilteredImageSource filteredSource = new FilteredImageSource(image.getSource(),shadowFilter);
    Image shadowImage = Toolkit.getDefaultToolkit().createImage(filteredSource);
    // The filtered image is drawn over the original, which is changed in place and returned.
    image.createGraphics().drawImage(shadowImage,0,0,null);
    return image;
  }

}
