/*
 * Forwards grouping and new-data events from a dataset to its layer, asking the layer to refresh
 * and redraw; other data events keep the adapter's behaviour.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.DataAdapter;
import com.esri.aims.sdk.data.feat.DataEvent;

final class LayerDataListener extends DataAdapter {
   private final BaseDatasetLayer layer;

   public void grouped(DataEvent event) {
      BaseDatasetLayer.refreshRedraw(this.layer);
   }

   public void newData(DataEvent event) {
      BaseDatasetLayer.refreshRedraw(this.layer);
   }

   LayerDataListener(BaseDatasetLayer layer) {
      this.layer = layer;
   }
}
