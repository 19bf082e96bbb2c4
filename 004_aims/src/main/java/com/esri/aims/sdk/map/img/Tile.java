package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.data.feat.Data;

/**
 * Data row for one tile; it keeps a current image and a proposed image, and can be cancelled.
 */
public interface Tile
extends Data {
   
   /**
    * Gets the image for this tile.
    * @return Value of property image.
    */
   ServerImage getImage();
   
   /**
    * Sets the image for this tile.
    * @param image New value of property image.
    */
   void setImage(ServerImage image);
   
   /**
    * Gets the image proposed for this tile.
    * @return a <code>ServerImage</code> for the given tile.
    */
   ServerImage getProposedImage();
   
   void cancel();
}
