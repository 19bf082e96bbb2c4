package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;

import java.awt.geom.Area;

final class RetrieveTask implements Runnable {
  private Object userObject;
  private volatile boolean cancelled = false;
  private AreaNode node;
  private ScaleLevel level;

  static Object getUserObject(RetrieveTask t) {
    return t.userObject;
  }

  static boolean setCancelled(RetrieveTask t, boolean value) {
    return t.cancelled = value;
  }

  static AreaNode getNode(RetrieveTask t) {
    return t.node;
  }

  static ScaleLevel getLevel(RetrieveTask t) {
    return t.level;
  }

  /**
   * Runs on whatever thread calls it; retrieveNow uses the caller's thread while start uses a new
   * one.
   */
  void retrieve() {
    // An empty area has been completely eclipsed by
    // one or more already-fetched areas.
    Area area = node.getArea();
    if (area.isEmpty()) {
      node.complete();
    }
    else {
      Cursor result = null;
      try {
        ScaleQuery scaleQuery = new ScaleQuery(this);
        result = level.query(scaleQuery);

        // Now loop through the query and feed the data
        // into the newly-created AreaNode, which will
        // pass it on to all registered entries.
        // Also feed data to the disk cache.
        if (!cancelled && result.hasMore()) {
          node.markPartial();
          do {
            Feature feature = (Feature) result.next();
            node.addData(feature);
            // Each feature goes to live sinks before the disk store.
            level.store(feature);
          } while (!cancelled && result.hasMore());
        }
      }
      finally {
        // The cursor is disposed even if the query or the loop throws; then no cleanup below runs.
        if (result != null) {
          result.dispose();
        }
      }

      // Clean up
      if (cancelled) {
        // Release all the entries, then remove the area
        // node and the features that only it covered.
        node.releaseEntries();
        level.evictNode(node);
      }
      else {
        node.complete();
      }
    }
  }

  public void run() {
    retrieve();
  }

  // Runs the retrieval on a new thread.
  void start() {
    Thread t = new Thread(this, "RetrieveThread");

    // Set to a lower priority
    t.setPriority(Math.max(Thread.MIN_PRIORITY, t.getPriority() - 5));

    t.start();
  }

  RetrieveTask(ScaleLevel level, AreaNode node, Object userObject) {
    this.level = level;
    this.node = node;
    this.userObject = userObject;
  }
}
