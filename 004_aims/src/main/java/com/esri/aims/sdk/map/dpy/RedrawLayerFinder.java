/*
 * Looks for the first layer whose feature drawing needs a redraw. A partial or a full redraw stops
 * the walk with different exception types, and only the partial case records the layer.
 */
package com.esri.aims.sdk.map.dpy;

final class RedrawLayerFinder implements LayerVisitor {
   private final BaseDisplayManager manager;
   private Layer foundLayer;

   public boolean visiting(Layer layer) {
      switch(layer.getNeedsRedraw(Layer.DRAW_FEATURE)) {
      case Layer.REDRAW_PARTIAL:
         this.foundLayer = layer;
         throw new IllegalArgumentException();
      case Layer.REDRAW_FULL:
         throw new UnsupportedOperationException();
      default:
         return true;
      }
   }

   Layer getLayer() {
      return this.foundLayer;
   }

   RedrawLayerFinder(BaseDisplayManager manager) {
      this.manager = manager;
      this.foundLayer = null;
   }
}
