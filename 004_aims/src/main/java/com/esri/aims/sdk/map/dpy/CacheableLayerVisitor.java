/*
 * Walks the layer set to find whether any dataset layer holds a cacheable dataset, and keeps the
 * manager's reservation count at zero or one to match. A cacheable hit ends the walk by throwing,
 * with the flag left set for updateCacheCount; resetCacheable clears the flag before a new walk.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.cache.Cacheable;

final class CacheableLayerVisitor implements LayerVisitor {
   private final BaseDisplayManager manager;
   private boolean cacheable;

   /**
    * Moves the count only between zero and one: a cacheable result raises 0 to 1, and a
    * non-cacheable result lowers any positive count by one, so a count of 3 would drop to 2.
    */
   final void updateCacheCount() {
      if (this.cacheable) {
         if (BaseDisplayManager.getReservationsOf(this.manager) == 0) {
            BaseDisplayManager.addReservationOf(this.manager, 1);
         }
      } else if (BaseDisplayManager.getReservationsOf(this.manager) > 0) {
         BaseDisplayManager.addReservationOf(this.manager, -1);
      }

   }

   // Aborts the traversal at the first dataset layer with a cacheable dataset.
   public boolean visiting(Layer layer) {
      boolean descend = true;
      if (layer instanceof DatasetLayer) {
         // The flag holds the result of the most recent dataset layer checked.
         this.cacheable = ((DatasetLayer)layer).getDataset() instanceof Cacheable;
         if (this.cacheable) {
            throw new RuntimeException();
         }

         // Dataset layers report false to the traversal, unlike other layers.
         descend = false;
      }

      return descend;
   }

   final void resetCacheable() {
      this.cacheable = false;
   }

   CacheableLayerVisitor(BaseDisplayManager manager) {
      this.manager = manager;
   }
}
