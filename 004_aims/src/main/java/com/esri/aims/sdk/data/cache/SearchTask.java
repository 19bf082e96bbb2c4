/*
 * Starts its own thread on construction: run sends already cached features into the channel and
 * registers itself with partly loaded area nodes, each raising pendingCount. Each area's close
 * lowers it, and the channel closes when run ends with nothing pending or when the last area
 * closes.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Data;
import com.esri.aims.sdk.data.spx.SpatialNode;
import com.esri.aims.sdk.util.Channel;

final class SearchTask implements Runnable, CountedSink {
  private final ScaleLevel level;
  private int pendingCount;
  private Channel channel;
  private Envelope envelope;

  public void close() {
    --pendingCount;
    if (pendingCount == 0) {
      channel.close();
    }
  }

  public void incrementPartialCounter() {
    ++pendingCount;
  }

  public void addData(Data data) {
    channel.put(data);
  }

  public void run() {
    SpatialNode node = new SpatialNode(envelope);
    level.search(node, this);
    if (pendingCount == 0) {
      channel.close();
    }
  }

  SearchTask(ScaleLevel level, Envelope envelope, Channel channel) {
    this.level = level;
    this.envelope = envelope;
    this.channel = channel;
    new Thread(this, "SearchThread").start();
  }
}
