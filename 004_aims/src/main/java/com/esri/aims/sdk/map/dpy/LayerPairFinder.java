/*
 * Finds which of two layers the traversal reaches first. visiting records the match and throws to
 * stop the walk, so afterwards getFound returns that layer, or null if neither was met.
 */
package com.esri.aims.sdk.map.dpy;

final class LayerPairFinder implements LayerVisitor {
   private final BaseDisplayManager manager;
   private Layer first;
   private Layer second;
   private Layer found;

   // Aborts the traversal at whichever of the two layers comes first.
   public boolean visiting(Layer layer) {
      if (layer != this.second && layer != this.first) {
         return true;
      } else {
         this.found = layer;
         throw new IllegalArgumentException();
      }
   }

   Layer getFound() {
      return this.found;
   }

   /**
    * The constructor takes second before first; which one is found depends only on traversal
    * order.
    */
   LayerPairFinder(BaseDisplayManager manager, Layer second, Layer first) {
      this.manager = manager;
      this.found = null;
      this.second = second;
      this.first = first;
   }
}
