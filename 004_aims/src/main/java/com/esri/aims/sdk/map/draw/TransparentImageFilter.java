package com.esri.aims.sdk.map.draw;

import java.awt.image.RGBImageFilter;

class TransparentImageFilter extends RGBImageFilter  {
    private final BaseSymbol symbol;
    public int filterRGB(int x, int y, int rgb) {
        // Pure white becomes 0, fully transparent, whatever its alpha; every other pixel passes
        // unchanged.
        return ((rgb & 0xFFFFFF) == 0xFFFFFF) ? 0 : rgb;
    }
    
    public TransparentImageFilter(BaseSymbol symb) {
        symbol = symb;
    // When this variable is true, this class will filter the colormap 
    // (palette) of images instead of pixel by pixel.
        canFilterIndexColorModel=true;
    }
}
