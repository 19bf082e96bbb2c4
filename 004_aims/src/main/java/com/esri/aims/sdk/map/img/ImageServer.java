package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.Dimension;

/**
 * Image dataset with a tile cache; a tile is identified by extent, display size and snapshot.
 */
public interface ImageServer
extends ImageClass {
   
   Cache getCache();
   
   void retrieve(Tile tile);
   
   void setImageLayerSource(ImageLayerSource source);
   
   ImageLayerSource getImageLayerSource();
   
   /**
    * Queries an ImageServer for a Tile by extent, display size and snapshot.
    */
   Tile queryTile(Envelope extent, Dimension size, SubLayerSnapshot subLayerSnapshot);
}
