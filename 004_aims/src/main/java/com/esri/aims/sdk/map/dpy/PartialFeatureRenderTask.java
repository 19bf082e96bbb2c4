/*
 * A feature render task that redraws only part of the layer set: its visitor skips layers until
 * the task's own layer, then draws that layer and every later one. clearArea does nothing, so what
 * earlier layers drew stays in the area. The static accessors let the visitor read and set the
 * reached flag.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;

final class PartialFeatureRenderTask extends FeatureRenderTask {
   private final BaseDisplayManager manager;
   private boolean reached;

   static boolean isReached(PartialFeatureRenderTask task) {
      return task.reached;
   }

   static boolean setReached(PartialFeatureRenderTask task, boolean reached) {
      return task.reached = reached;
   }

   public String getName() {
      return "RenderFeaturePartial" + BaseDisplayManager.getInstanceTag(this.manager);
   }

   final void clearArea() {
   }

   PartialFeatureRenderTask(BaseDisplayManager manager, Display display, Layer layer, Envelope envelope, int drawMode) {
      super(manager, display, layer, envelope, drawMode);
      this.manager = manager;
      this.reached = false;
      this.visitor = new PartialRenderVisitor(this);
   }
}
