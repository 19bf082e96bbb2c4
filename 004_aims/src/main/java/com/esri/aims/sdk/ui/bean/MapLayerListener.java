/*
 * Keeps the map in step with its layer set: when a layer is added or removed, a layer backed by a
 * dataset has the map's acetate manager added to or removed from that dataset's data listeners. In
 * both cases the map's full extent is then overwritten with the layer set's current extent.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.DatasetLayer;
import com.esri.aims.sdk.map.dpy.LayerAdapter;
import com.esri.aims.sdk.map.dpy.LayerEvent;

final class MapLayerListener
  extends LayerAdapter {
  private final Map map;

  public void remove(LayerEvent event){
    if(event.getLayer() instanceof DatasetLayer){
      ((DatasetLayer)event.getLayer()).getDataset().removeDataListener(Map.internalGetAcetateManager(this.map));
    }
    // Runs after every removal, so the full extent follows the layers that remain.
    this.map.copyEnvelope(Map.internalGetFullExtent(this.map), this.map.getLayerset().getExtent());
  }

  public void add(LayerEvent event){
    if(event.getLayer() instanceof DatasetLayer){
      ((DatasetLayer)event.getLayer()).getDataset().addDataListener(Map.internalGetAcetateManager(this.map));
    }
    // Runs after the listener is attached, so the new layer's extent is included.
    this.map.copyEnvelope(Map.internalGetFullExtent(this.map), this.map.getLayerset().getExtent());
  }

  // "cannot be instantiated externally"
  private MapLayerListener(Map map){
    this.map = map;
  }

  // Package-visible route to the private constructor.
  MapLayerListener(Map map, MapConstructorMarker marker) {
    this(map);
  }
}
