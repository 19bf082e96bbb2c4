package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.data.feat.Data;
import com.esri.aims.sdk.data.spx.SpatialNode;

import java.awt.geom.Area;

final class AreaNode extends SpatialNode {
  private EntryList entries;
  private char state;
  private ScaleLevel level;
  private Area area;

  synchronized void releaseEntries() {
    if (entries != null) {
      entries.closeAll();
      entries = null;
    }
  }

  // "Complete" means that the data-loading process for
  // this area is finished; no more entries are registered
  // after this.
  synchronized void complete() {
    // Entries are closed before the state changes, so each sink's pending count drops once for
    // this area.
    releaseEntries();
    state = 'F';
  }

  // Called just as the data-loading process is starting.
  synchronized void markPartial() {
    state = 'P';
  }

  /**
   * Features arriving after completion or before any entry registers are not forwarded, since
   * there is then no list.
   */
  synchronized void addData(Data feature) {
    if (entries != null) {
      entries.addDataToAll(feature);
    }
  }

  synchronized void removeEntry(CountedSink entry) {
    if (entries != null) {
      entries.removeEntry(entry);
    }
  }

  synchronized void addEntry(CountedSink entry) {
    // Entries are only registered while the area is
    // partially loaded.
    if (state == 'P') {
      if (entries == null) {
        entries = new EntryList(this);
      }
      entries.addEntry(entry);
      entry.incrementPartialCounter();
    }
  }

  Polygon toPolygon() {
    return new BasePolygon(area);
  }

  Area getArea() {
    return area;
  }

  AreaNode(Area area, ScaleLevel level) {
    super(area.getBounds2D());
    // Starts in state 'E'; only after markPartial can sinks register.
    state = 'E';
    this.area = area;
    this.level = level;
  }
}
