/*
 * A display render task for feature drawing that registers itself with the manager twice: by its
 * area at construction, and by its thread between begin and end. finish drops the area entry and
 * end drops the thread entry, each under the lock of the map it changes.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;

class FeatureRenderTask extends DisplayRenderTask {
   private final BaseDisplayManager manager;

   public String getName() {
      return "RenderFeature" + BaseDisplayManager.getInstanceTag(this.manager);
   }

   /**
    * super.finish calls end first while the task is running, so the thread entry is removed before
    * the area entry.
    */
   final void finish() {
      super.finish();
      synchronized(BaseDisplayManager.getAreaTasks(this.manager)) {
         BaseDisplayManager.getAreaTasks(this.manager).remove(this.area);
      }
   }

   final void end() {
      synchronized(BaseDisplayManager.getThreadTasks(this.manager)) {
         BaseDisplayManager.getThreadTasks(this.manager).remove(this.thread);
      }

      super.end();
   }

   /**
    * Subclasses may override this to skip clearing; here the area is only marked, and the clear is
    * applied on the next graphics access.
    */
   void clearArea() {
      this.area.clear();
   }

   final void begin() {
      super.begin();
      synchronized(BaseDisplayManager.getThreadTasks(this.manager)) {
         BaseDisplayManager.getThreadTasks(this.manager).put(this.thread, this);
      }

      this.clearArea();
   }

   FeatureRenderTask(BaseDisplayManager manager, Display display, Layer layer, Envelope envelope, int drawMode) {
      super(manager, display, layer, envelope, drawMode);
      this.manager = manager;
      synchronized(BaseDisplayManager.getAreaTasks(manager)) {
         BaseDisplayManager.getAreaTasks(manager).put(this.area, this);
      }
   }
}
