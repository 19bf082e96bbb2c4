/*
 * Indexes one cached feature in ScaleLevel's feature tree by its bounding rectangle, keyed by a
 * ScaleDataID that also names its DiskCache entry; the node holds no feature itself, so loading
 * and removal both go through that disk cache.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.odb.DiskCache;
import com.esri.aims.sdk.data.spx.SpatialNode;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

final class FeatureNode extends SpatialNode {
  private ScaleDataID id;

  final boolean matches(DataID ref) {
    return ref.compareTo(id) == 0;
  }

  final void removeFromCache(DiskCache diskCache)
      throws IOException {
    diskCache.removeObject(id);
  }

  final Feature loadFeature(DiskCache diskCache)
      throws ClassNotFoundException, IOException {
    return (Feature) diskCache.getObject(id);
  }

  public FeatureNode(Rectangle2D rect, ScaleDataID id) {
    super(rect);
    this.id = id;
  }
}
