/*
 * Deletes the feature behind each visited feature node from the level's disk cache as
 * removeAllFromDisk walks the feature tree; the nodes stay in the tree and IO errors are reported
 * and skipped.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.spx.NodeVisitor;
import com.esri.aims.sdk.data.spx.SpatialNode;

import java.io.IOException;

final class RemoveVisitor implements NodeVisitor {
  private final ScaleLevel level;

  public boolean visiting(SpatialNode node) {
    try {
      FeatureNode featureNode = (FeatureNode) node;
      featureNode.removeFromCache(ScaleLevel.getDiskCache(level));
    } catch (IOException ex) {
      ScaleLevel.getParent(level).reportError(ex);
    }
    return false;
  }

  RemoveVisitor(ScaleLevel level) {
    this.level = level;
  }
}
