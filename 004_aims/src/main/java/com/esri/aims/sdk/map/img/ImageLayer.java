package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.map.dpy.DatasetLayer;

import java.awt.Color;

/**
 * Dataset layer drawn as an image, with an overall transparency and an optional color drawn as
 * transparent. In BaseImageServerLayer the transparency is applied per tile, but the transparent
 * color is only stored and is not read when drawing.
 */
public interface ImageLayer
extends DatasetLayer{
   
   /**
    * Returns the color to be treated as transparent when rendering this layer.
    * @return the color to be treated as transparent when displaying this layer.
    * <code>null</code> if no color should be treated as transparent.
    */
   Color getTransparentColor();
   
   /**
    * Sets the color to be treated as transparent when rendering this layer.
    * @param	transparentColor	the color to be treated as transparent when displaying this layer.
    * <code>null</code> means that no color should be treated as transparent.
    */
   void setTransparentColor(Color transparentColor);
   
   /**
    * Returns the transparency value used in rendering this layer.
    * @return returns the transparency value (between 0 and 1).
    */
   double getTransparency();
   
   /**
    * Sets the transparency value this layer must use for rendering.
    * @param transparency transparency value (between 0 and 1).
    */
   void setTransparency(double transparency);
}
