/*
 * A display render task for selections that clears its area in begin and, when it ends without
 * being cancelled, clears the manager's pending task.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;

final class SelectionRenderTask extends DisplayRenderTask {
   private final BaseDisplayManager manager;

   public String getName() {
      return "RenderSelection" + BaseDisplayManager.getInstanceTag(this.manager);
   }

   void end() {
      if (!this.isCancelled()) {
         // A cancelled task leaves the pending task in place.
         BaseDisplayManager.clearPendingTaskOf(this.manager);
      }

      super.end();
   }

   void begin() {
      super.begin();
      this.area.clear();
   }

   SelectionRenderTask(BaseDisplayManager manager, Display display, Layer layer, Envelope envelope, int drawMode) {
      super(manager, display, layer, envelope, drawMode);
      this.manager = manager;
   }
}
