package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.data.feat.BaseQueryFilterCursor;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.data.odb.DiskCache;
import com.esri.aims.sdk.data.query.QBException;
import com.esri.aims.sdk.data.spx.BaseMutableTree;
import com.esri.aims.sdk.data.spx.MutableTree;
import com.esri.aims.sdk.data.spx.SpatialNode;
import com.esri.aims.sdk.util.Channel;

import java.io.IOException;
import java.util.Iterator;

final class ScaleLevel implements Comparable {
  private MutableTree areaTree;
  private MutableTree featureTree;
  private RecencyList recent = new RecencyList();
  private double scale;
  private FeatureClassCache parent;
  private DiskCache diskCache;

  static FeatureClassCache getParent(ScaleLevel sc) {
    return sc.parent;
  }

  static DiskCache getDiskCache(ScaleLevel sc) {
    return sc.diskCache;
  }

  static RecencyList getRecent(ScaleLevel sc) {
    return sc.recent;
  }

  public String toString() {
    return parent.getIdentifier();
  }

  // For use by the retrieval task.
  synchronized void store(Feature feature) {
    ScaleDataID id = new ScaleDataID(feature.getDataID(), scale);
    if (!diskCache.hasObject(id)) {
      try {
        diskCache.putObject(id, feature);
        Envelope env = feature.getEnvelope();
        FeatureNode node = new FeatureNode(env, id);
        featureTree.insert(node);
      } catch (IOException ex) {
        parent.reportError(ex);
      }
    }
  }

  // For use by a SearchTask.
  synchronized void search(SpatialNode node, CountedSink sink) {
    // Search for feature nodes that intersect the
    // given Node.
    featureTree.search(node, new LoadVisitor(this, sink));

    // Find area nodes that intersect the given Node
    // and register the CountedSink with them, so that
    // data they retrieve later is reported to it.
    areaTree.search(node, new SinkVisitor(this, sink));
  }

  /**
   * Orders by scale, ascending; any non-ScaleLevel object compares as greater.
   */
  public int compareTo(Object o) {
    if (o instanceof ScaleLevel) {
      ScaleLevel sc = (ScaleLevel) o;
      if (scale < sc.scale) {
        return -1;
      }
      if (scale > sc.scale) {
        return 1;
      }
      return 0;
    }
    else {
      return -1;
    }
  }

  void reportError(Exception ex) {
    parent.reportError(ex);
  }

  double getScale() {
    return scale;
  }

  Cursor query(RemoteQuery query) {
    return parent.query(query);
  }

  Fields getFields() {
    return parent.getFields();
  }

  // Removes the given area node, then evicts the
  // feature nodes it covered that no remaining
  // area node still covers.
  synchronized void evictNode(AreaNode areaNode) {
    // The area is removed first, so the count for each feature only sees the remaining areas.
    areaTree.remove(areaNode);
    CountVisitor counter = new CountVisitor(this);
    Iterator results = featureTree.search(areaNode);
    while (results.hasNext()) {
      FeatureNode featureNode = (FeatureNode) results.next();
      counter.reset();
      areaTree.search(featureNode, counter);
      // A count of zero means no other area still covers this feature, so it leaves both the tree
      // and the disk cache.
      if (counter.getCount() == 0) {
        featureTree.remove(featureNode);
        try {
          featureNode.removeFromCache(diskCache);
        } catch (IOException ex) {
          parent.reportError(ex);
        }
      }
    }
  }

  // Evicts the least recently used area node, always
  // keeping at least one.
  synchronized void evictLeastRecent() {
    // With one or zero areas nothing is evicted.
    if (recent.size() > 1) {
      evictNode((AreaNode) recent.removeOldest());
    }
  }

  synchronized void removeAllFromDisk() {
    featureTree.traverse(new RemoveVisitor(this));
  }

  private AreaNode createNode(Polygon polygon) {
    // Transform this area into an area with only the
    // parts that haven't been fetched yet
    OverlapArea effArea = new OverlapArea(this, polygon);
    Envelope env = polygon.getEnvelope();
    SpatialNode overlapNode = new SpatialNode(env);
    // Only the envelope is used for the search; OverlapArea subtracts the exact shapes.
    areaTree.search(overlapNode, effArea);

    // Make an area node out of it and register it
    AreaNode areaNode = new AreaNode(effArea, this);
    // The node is inserted and marked recent before retrieval, so overlapping later requests see
    // this area as already covered.
    areaTree.insert(areaNode);
    recent.touch(areaNode);
    return areaNode;
  }

  // Retrieves the parts of the given area that
  // haven't been fetched yet, on the calling thread.
  synchronized void retrieveNow(Polygon polygon, Object id) {
    AreaNode areaNode = createNode(polygon);

    RetrieveTask t = new RetrieveTask(this, areaNode, id);
    t.retrieve();
  }

  // Retrieves the parts of the given area that
  // haven't been fetched yet, on a new thread.
  synchronized void retrieveAsync(Polygon polygon, Object id) {
    AreaNode areaNode = createNode(polygon);

    RetrieveTask t = new RetrieveTask(this, areaNode, id);
    t.start();
  }

  /**
   * Returns 2 when fully covered, 1 when partly covered and 0 when not covered; no node is
   * created.
   */
  synchronized int countOverlap(Polygon polygon) {
    OverlapArea effArea = new OverlapArea(this, polygon);
    Envelope env = polygon.getEnvelope();
    SpatialNode overlapNode = new SpatialNode(env);
    areaTree.search(overlapNode, effArea);
    return effArea.getOverlapState();
  }

  /**
   * Searches by the filter geometry's envelope, and BaseQueryFilterCursor then applies the exact
   * filter to the results.
   */
  Cursor spatialCursor(SpatialFilter spatialFilter) throws QBException {
    Channel channel = new Channel();
    Envelope env = spatialFilter.getGeometry().getEnvelope();
    SearchTask task = new SearchTask(this, env, channel);
    Cursor cursor = new ChannelCursor(this, channel, task);
    cursor = new BaseQueryFilterCursor(cursor, spatialFilter);
    return cursor;
  }

  Cursor filterCursor(QueryFilter filter) throws QBException {
    Channel channel = new Channel();
    // Covers every stored feature at this level.
    Envelope env = featureTree.getEnvelope();
    SearchTask task = new SearchTask(this, env, channel);
    Cursor cursor = new ChannelCursor(this, channel, task);
    cursor = new BaseQueryFilterCursor(cursor, filter);
    return cursor;
  }

  ScaleLevel(DiskCache diskCache, FeatureClassCache parent, double scale) {
    areaTree = new BaseMutableTree();
    featureTree = new BaseMutableTree();
    this.diskCache = diskCache;
    this.parent = parent;
    this.scale = scale;
  }
}
