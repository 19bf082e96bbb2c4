/*
 * Detects whether any shown selectable layer has a non-null selection set by throwing at the first
 * one; a walk that finishes normally means none does.
 */
package com.esri.aims.sdk.map.dpy;

final class SelectableLayerVisitor implements LayerVisitor {
   private final BaseDisplayManager manager;

   // Aborts the traversal at the first shown layer that has a selection.
   public boolean visiting(Layer layer) {
      // Both branches return the shown flag, so hidden layers report false and their selections
      // are not checked.
      boolean shown = layer.isShown();
      if (shown) {
         if (layer instanceof SelectableLayer) {
            SelectableLayer selectable = (SelectableLayer)layer;
            if (selectable.getSelectionSet() != null) {
               throw new RuntimeException();
            }
         }

         return shown;
      } else {
         return shown;
      }
   }

   SelectableLayerVisitor(BaseDisplayManager manager) {
      this.manager = manager;
   }
}
