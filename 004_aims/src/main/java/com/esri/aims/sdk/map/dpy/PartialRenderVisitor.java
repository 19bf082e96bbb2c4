package com.esri.aims.sdk.map.dpy;

/**
 * Draws nothing until the task's own layer is visited, then that layer and everything after it.
 */
final class PartialRenderVisitor implements LayerVisitor {
   private final PartialFeatureRenderTask task;

   // Draws only the task's layer and the layers visited after it.
   public boolean visiting(Layer layer) {
      if (layer == this.task.getLayer()) {
         PartialFeatureRenderTask.setReached(this.task, true);
      }

      if (PartialFeatureRenderTask.isReached(this.task)) {
         this.task.drawLayer(layer);
      }

      // Always descends, so the target layer is found even inside groups.
      return true;
   }

   PartialRenderVisitor(PartialFeatureRenderTask task) {
      this.task = task;
   }
}
