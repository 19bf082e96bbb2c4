package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.data.feat.DataAdapter;
import com.esri.aims.sdk.data.feat.DataEvent;

import java.util.Iterator;

/**
 * Listens to the datasets of the map's layers and repaints the map's acetate layers when a
 * dataset has new data or completes a fetch, so the acetates follow the data they draw.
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

  public void newData(DataEvent evt) {
    repaintAcetates();
  }

  public void completed(DataEvent evt) {
    repaintAcetates();
  }

  private void repaintAcetates() {
    for (Iterator it = map.getAcetateLayers(); it.hasNext();) {
      ((AcetateLayer) it.next()).repaint();
    }
  }
}
