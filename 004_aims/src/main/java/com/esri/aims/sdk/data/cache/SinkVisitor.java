/*
 * Registers the sink with each area node the search visits; AreaNode.addEntry keeps it only while
 * that node is partly loaded.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.spx.NodeVisitor;
import com.esri.aims.sdk.data.spx.SpatialNode;

final class SinkVisitor implements NodeVisitor {
  private final ScaleLevel level;
  private CountedSink sink;

  public boolean visiting(SpatialNode node) {
    ((AreaNode) node).addEntry(sink);
    return false;
  }

  SinkVisitor(ScaleLevel level, CountedSink sink) {
    this.level = level;
    this.sink = sink;
  }
}
