/*
 * Adapts a Channel that a SearchTask fills into a Cursor, so callers read features as they arrive;
 * hasMore and next simply delegate to that channel.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Data;
import com.esri.aims.sdk.util.Channel;

final class ChannelCursor implements Cursor {
  private final ScaleLevel level;
  private SearchTask task;
  private Channel channel;

  public void dispose() {
  }

  public Data next() {
    return (Data) channel.next();
  }

  public boolean hasMore() {
    return channel.hasNext();
  }

  ChannelCursor(ScaleLevel level, Channel channel, SearchTask task) {
    this.level = level;
    this.channel = channel;
    this.task = task;
  }
}
