/*
 * Index-based view of an image server layer's sublayers: their info, visibility and count, plus a
 * similarity test.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.map.dpy.LayerInfo;

public interface SubLayerSnapshot {
   
   ImageServerLayer getLayer();
   
   boolean isSimilar(SubLayerSnapshot subLayerSnapshot);
   
   boolean isVisible(int index);
   
   LayerInfo getLayerInfo(int index);
   
   int size();
}
