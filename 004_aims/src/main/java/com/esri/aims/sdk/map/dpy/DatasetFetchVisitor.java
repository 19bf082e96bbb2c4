/*
 * Asks each visible, in-scale dataset layer whose extent intersects the requested envelope to
 * fetch its data for that envelope, scale, level and depth. All four values are fixed at
 * construction.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;

final class DatasetFetchVisitor implements LayerVisitor {
   private final BaseDisplayManager manager;
   private int depth;
   private int level;
   private double scale;
   private Envelope envelope;

   public boolean visiting(Layer layer) {
      // Visibility is returned for every layer type, so a hidden group layer reports false to the
      // traversal just as a hidden dataset layer does.
      boolean visible = layer.isVisible() && !layer.isOutOfScaleRange(this.scale);
      if (visible && layer instanceof DatasetLayer) {
         DatasetLayer datasetLayer = (DatasetLayer)layer;
         if (datasetLayer.getExtent().intersects(this.envelope)) {
            datasetLayer.fetch(this.envelope, this.scale, this.level, this.depth);
         }
      }

      return visible;
   }

   DatasetFetchVisitor(BaseDisplayManager manager, Envelope envelope, double scale, int level, int depth) {
      this.manager = manager;
      this.envelope = envelope;
      this.scale = scale;
      this.level = level;
      this.depth = depth;
   }
}
