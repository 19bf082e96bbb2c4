package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.DataAdapter;
import com.esri.aims.sdk.data.feat.DataEvent;

/**
 * Listens to the datasets of the map's layers (Map.internalGetAcetateManager). When a fetch
 * of remote data has been grouped (all its data has arrived), the map display is redrawn in the
 * envelope of the request, or wholly when the event has none; the layers marked themselves for
 * the redraw on the new data.
 */
final class DataRedrawAdapter extends DataAdapter {
  private final Map map;

  private DataRedrawAdapter(Map map) {
    this.map = map;
  }

  // Package-visible route to the private constructor.
  DataRedrawAdapter(Map map, MapConstructorMarker marker) {
    this(map);
  }

  public void grouped(DataEvent evt) {
    Envelope envelope = evt.getEnvelope();
    if (envelope == null || envelope.isEmpty()) {
      map.redraw();
    } else {
      Map.getDisplayManager(map).redraw(envelope);
    }
  }
}
