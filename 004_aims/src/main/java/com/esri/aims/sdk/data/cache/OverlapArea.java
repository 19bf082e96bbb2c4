/*
 * ScaleLevel builds this area from the requested polygon and passes it as the visitor of an
 * area-tree search over the polygon's envelope, so what remains afterwards is the part not yet
 * fetched.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.data.spx.NodeVisitor;
import com.esri.aims.sdk.data.spx.SpatialNode;

import java.awt.geom.Area;

// Subtracts already-fetched areas from a polygon and
// records whether any of them overlapped it.
final class OverlapArea extends Area implements NodeVisitor {
  private final ScaleLevel level;
  private boolean overlapped;
  private Polygon polygon;

  // 2: fully covered, 1: partly covered, 0: not covered
  int getOverlapState() {
    if (isEmpty()) {
      return 2;
    }
    else if (overlapped) {
      return 1;
    }
    else {
      return 0;
    }
  }

  public boolean visiting(SpatialNode node) {
    AreaNode areaNode = (AreaNode) node;
    // Touching each covering area keeps it from being the next one evictLeastRecent removes.
    ScaleLevel.getRecent(level).touch(areaNode);
    Area area = areaNode.getArea();
    subtract(area);
    // Once true, overlapped stays true; a node inside the envelope but disjoint from the polygon
    // is still subtracted yet does not count as overlap.
    overlapped = (overlapped || !areaNode.toPolygon().clem_disjoint(polygon));
    return false;
  }

  public OverlapArea(ScaleLevel level, Polygon polygon) {
    super(polygon);
    this.level = level;
    overlapped = false;
    this.polygon = polygon;
  }
}
