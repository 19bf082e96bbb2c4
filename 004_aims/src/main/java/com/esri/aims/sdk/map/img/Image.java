package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.data.feat.MapData;

import java.awt.Dimension;

/**
 * Map data backed by a raster; its scale relates the map extent to the pixel size.
 */
public interface Image
extends MapData {
   
   /**
    * Gets the transparency for the image for display purposes.  Consumers of this
    * image should actively use this value for display purposes.
    */
   double getTransparency();
   
   /**
    * Sets the transparency for the image for display purposes.  Consumers of this
    * image should actively use this value for display purposes.
    */
   void setTransparency(double transparency);
   
   double getScale();
   
   Transform getTransform();
   
   Dimension getSize();
   
   java.awt.Image toImage();
}
