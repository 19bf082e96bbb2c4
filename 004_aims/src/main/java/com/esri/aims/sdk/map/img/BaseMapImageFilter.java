/*
 * Extends the map filter with the sublayer snapshot that image server searches carry alongside the
 * display area and geometry.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.map.dpy.BaseMapFilter;

public class BaseMapImageFilter extends BaseMapFilter {
   
   private SubLayerSnapshot subLayerSnapshot;
   
   public SubLayerSnapshot getSubLayerSnapshot() {
      return this.subLayerSnapshot;
   }
   
   public void setSubLayerSnapshot(SubLayerSnapshot subLayerSnapshot) {
      this.subLayerSnapshot = subLayerSnapshot;
   }
   
}
