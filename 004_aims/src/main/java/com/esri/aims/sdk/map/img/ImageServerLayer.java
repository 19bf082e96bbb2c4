/*
 * Group image layer with reversible sublayer order, a change guard and sublayer-visibility
 * snapshots.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.map.dpy.GroupLayer;

public interface ImageServerLayer
extends GroupLayer, ImageLayer{
   
   void reverse();
   
   boolean getCanChange();
   
   void setCanChange(boolean b);
   
   boolean getCanChangeOnScale();
   
   SubLayerSnapshot constructSubLayerSnapshot();
}
