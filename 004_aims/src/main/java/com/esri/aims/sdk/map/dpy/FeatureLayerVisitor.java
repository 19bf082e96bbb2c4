/*
 * Detects whether any shown feature layer has labelling by throwing at the first one, so the
 * exception is the positive answer and normal completion means none was found.
 */
package com.esri.aims.sdk.map.dpy;

final class FeatureLayerVisitor implements LayerVisitor {
   private final BaseDisplayManager manager;

   // Aborts the traversal at the first shown feature layer with labelling.
   public boolean visiting(Layer layer) {
      // Both branches return the shown flag, so hidden layers report false to the traversal.
      boolean shown = layer.isShown();
      if (shown) {
         if (layer instanceof FeatureLayer) {
            FeatureLayer featureLayer = (FeatureLayer)layer;
            if (featureLayer.hasLabelling()) {
               throw new RuntimeException();
            }
         }

         return shown;
      } else {
         return shown;
      }
   }

   FeatureLayerVisitor(BaseDisplayManager manager) {
      this.manager = manager;
   }
}
