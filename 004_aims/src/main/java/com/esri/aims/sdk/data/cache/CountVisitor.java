/*
 * Counts the nodes a tree search visits; ScaleLevel.evictNode resets it before each search, and a
 * count of zero means no area node still covers that feature.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.spx.NodeVisitor;
import com.esri.aims.sdk.data.spx.SpatialNode;

final class CountVisitor implements NodeVisitor {
  private final ScaleLevel level;
  private int count;

  public boolean visiting(SpatialNode node) {
    ++count;
    return false;
  }

  int getCount() {
    return count;
  }

  void reset() {
    count = 0;
  }

  CountVisitor(ScaleLevel level) {
    this.level = level;
  }
}
