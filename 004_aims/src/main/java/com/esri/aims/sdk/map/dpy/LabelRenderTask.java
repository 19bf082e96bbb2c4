/*
 * Renders labels for the manager's extent through its label engine, without recursing into child
 * layers. begin clears the area and initialises the engine with labelling bound to the area's
 * graphics. end processes the gathered labels and clears the manager's current task unless
 * cancelled, and cancel reinitialises the engine with no labelling.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.map.lbl.BaseLabeling;

final class LabelRenderTask extends RenderTask {
   private final BaseDisplayManager manager;

   public String getName() {
      return "RenderLabel" + BaseDisplayManager.getInstanceTag(this.manager);
   }

   void cancel() {
      super.cancel();
      this.manager.getLabelEngine().init(null, this.manager.getExtent(), BaseDisplayManager.getMapDisplayOf(this.manager).getTransform());
   }

   void end() {
      if (!this.isCancelled()) {
         this.manager.getLabelEngine().process();
         BaseDisplayManager.clearCurrentTaskOf(this.manager);
      }

      super.end();
   }

   void begin() {
      super.begin();
      // With DisplayAreaImpl, this clear takes effect on the getGraphics call just below.
      this.area.clear();
      BaseLabeling labeling = new BaseLabeling(this.area.getGraphics());
      this.manager.getLabelEngine().init(labeling, this.manager.getExtent(), this.area.getTransform());
   }

   LabelRenderTask(BaseDisplayManager manager, Display display, Layer layer, Envelope envelope, int drawMode) {
      super(manager, display, layer, envelope, drawMode);
      this.manager = manager;
      this.recursive = false;
   }
}
