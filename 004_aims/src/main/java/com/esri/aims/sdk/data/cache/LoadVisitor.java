/*
 * During ScaleLevel.search, reads each visited feature node's feature from the level's disk cache
 * and hands it to the sink; a failed load is reported through the parent cache and the search goes
 * on.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.spx.NodeVisitor;
import com.esri.aims.sdk.data.spx.SpatialNode;

final class LoadVisitor implements NodeVisitor {
  private final ScaleLevel level;
  private CountedSink sink;

  public boolean visiting(SpatialNode node) {
    FeatureNode featureNode = (FeatureNode) node;
    try {
      sink.addData(featureNode.loadFeature(ScaleLevel.getDiskCache(level)));
    } catch (Exception ex) {
      ScaleLevel.getParent(level).reportError(ex);
    }
    return false;
  }

  LoadVisitor(ScaleLevel level, CountedSink sink) {
    this.level = level;
    this.sink = sink;
  }
}
