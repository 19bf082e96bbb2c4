/*
 * Default render visitor: draws each visited layer through its task, then returns whether that
 * layer is shown.
 */
package com.esri.aims.sdk.map.dpy;

final class TaskLayerDrawer implements LayerVisitor {
   private final RenderTask task;

   public boolean visiting(Layer layer) {
      this.task.drawLayer(layer);
      return layer.isShown();
   }

   TaskLayerDrawer(RenderTask task) {
      this.task = task;
   }
}
