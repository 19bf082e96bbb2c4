package com.esri.aims.sdk.map.dpy;

/**
 * Reports a layer needing redraw by throwing out of the traversal; the caller is expected to catch
 * the exception as a "found" signal.
 */
final class RedrawCheckVisitor implements LayerVisitor {
   private final BaseDisplayManager manager;
   private int flags;

   // Aborts the traversal as soon as a layer needs redrawing.
   public boolean visiting(Layer layer) {
      if (layer.getNeedsRedraw(this.flags) != 0) {
         throw new RuntimeException();
      } else {
         return true;
      }
   }

   RedrawCheckVisitor(BaseDisplayManager manager, int flags) {
      this.manager = manager;
      this.flags = flags;
   }
}
