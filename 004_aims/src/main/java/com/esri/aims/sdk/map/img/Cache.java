package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Searchable;

import java.awt.Dimension;

/**
 * Searchable tile store attached to one ImageServer; fetch prefetches an area for a given
 * snapshot.
 */
public interface Cache
extends Searchable {
   
   void cancel();
   
   /**
    * Gets the image server this cache is associated with.
    * @return Returns the ImageServer a given cache is associated with.
    */
   ImageServer getImageServer();
   
   /**
    * Fetches an area extent at a given display size for a given sublayer
    * snapshot into this cache.
    */
   void fetch(Envelope envelope, Dimension size, SubLayerSnapshot subLayerSnapshot);
}
