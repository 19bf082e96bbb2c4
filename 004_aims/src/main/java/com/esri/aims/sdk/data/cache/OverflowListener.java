/*
 * On each disk cache overflow, queues an OverflowTask in the TileCache's pending list and runs it
 * on the thread pool after the last task already pending, so overflow tasks run in request order.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.odb.DiskCacheListener;
import com.esri.aims.sdk.sys.tp.ThreadPool;

import java.util.LinkedList;

final class OverflowListener implements DiskCacheListener {
  private final TileCache cache;

  /**
   * Synchronized so two overflows cannot both pick the same last task as their dependency.
   */
  public final synchronized void overflow() {
    OverflowTask task = new OverflowTask(cache, null);
    OverflowTask dependency = null;
    LinkedList tasks = TileCache.pendingOf(cache);
    if (TileCache.pendingOf(cache).size() > 0) {
      dependency = (OverflowTask) tasks.getLast();
    }
    tasks.add(task);
    ThreadPool.get().executeAfter(task, dependency);
  }

  private OverflowListener(TileCache cache) {
    this.cache = cache;
  }

  OverflowListener(TileCache cache, AccessMarker marker) {
    this(cache);
  }
}
