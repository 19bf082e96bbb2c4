/*
 * Listens for layers being added to or removed from the layer set, and on either event asks the
 * manager to release its traversal.
 */
package com.esri.aims.sdk.map.dpy;

final class DisplayLayerListener extends LayerAdapter {
   private final BaseDisplayManager manager;

   public void remove(LayerEvent event) {
      BaseDisplayManager.releaseTraversalOf(this.manager);
   }

   public void add(LayerEvent event) {
      BaseDisplayManager.releaseTraversalOf(this.manager);
   }

   DisplayLayerListener(BaseDisplayManager manager) {
      this.manager = manager;
   }
}
