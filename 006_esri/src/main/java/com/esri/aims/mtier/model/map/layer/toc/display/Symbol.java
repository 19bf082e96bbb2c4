/*
 * Defines the contract for legend swatch symbols: transparency, antialiasing, background color,
 * symbol and swatch widths, and createSwatch, which renders the configured symbol as a
 * BufferedImage.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.Color;
import java.awt.image.BufferedImage;

public interface Symbol {

    public void setTransparency(double transparency);
    public double getTransparency();

    public void setAntialiasing(boolean antialiasing);

    public boolean getAntialiasing();

    public BufferedImage createSwatch();

    public void setSymbolWidth(int symbolWidth);

    public void setSwatchWidth(int swatchWidth);

    public void setBackgroundColor(Color backgroundColor);

    public Color getBackgroundColor();

}
