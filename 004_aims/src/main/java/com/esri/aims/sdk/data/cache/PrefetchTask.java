/*
 * Serves a selection of ids from the Cache on a pool thread, writing features into a Channel for
 * its reader. Ids already cached are touched and sent at once; the rest go to one retrieve call on
 * the selection's target, and every fetched feature is sent, but only those that fit the cache's
 * free room are added to it. stop clears running, which ends each loop early, and the channel is
 * closed at the end so the reader stops waiting.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.BaseSelectionSet;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.sys.tp.Task;
import com.esri.aims.sdk.util.Channel;
import com.esri.aims.sdk.util.MessageCentre;

import java.util.Iterator;

final class PrefetchTask implements Task {
  private final Cache cache;
  private boolean running;
  private SelectionSet selection;
  private Channel channel;

  public void run() {
    Cacheable target = (Cacheable) selection.getTarget();
    SelectionSet filtered = new BaseSelectionSet(selection.getTarget());
    for (Iterator i = selection.iterator(); running && i.hasNext(); ) {
      Comparable id = (Comparable) i.next();
      CacheNode node = Cache.findEntryIn(cache, target, id);
      if (node == null) {
        filtered.add(id);
      }
      else {
        Cache.touch(cache, node);
        channel.put(node.feature);
      }
    }

    // Retrieve the missing data; only as many items as
    // fit into the cache's free room are stored in it.
    int postfetch = filtered.size();
    if (running && postfetch > 0) {
      Cursor result = null;
      try {
        result = target.retrieve(filtered);
        int prime = Cache.getMaxSize() - Cache.currentSizeOf(cache);
        // prime is the free room; with max 100, current 95 and 8 missing, prime is 5, so the first
        // 3 results are only sent and postfetch drops to 5, then the last 5 are cached too.
        for (; running && result.hasMore() && (prime < postfetch); --postfetch) {
          Identifiable feature = (Identifiable) result.next();
          channel.put(feature);
        }
        while (running && result.hasMore()) {
          Identifiable feature = (Identifiable) result.next();
          Cache.addEntryTo(cache, target, feature);
          channel.put(feature);
        }
      } catch (Exception ex) {
        MessageCentre mc = MessageCentre.get();
        mc.log(this, ex);
      }
      try {
        result.dispose();
      } catch (Exception ex) {
        MessageCentre mc = MessageCentre.get();
        mc.log(this, ex);
      }
    }
    channel.close();
  }

  public void stop() {
    running = false;
  }

  public String getName() {
    return "ShapefileCache";
  }

  public Object getReservee() {
    return Cache.get();
  }

  PrefetchTask(Cache cache, Channel channel, SelectionSet selection) {
    this.cache = cache;
    running = true;
    this.channel = channel;
    this.selection = selection;
  }
}
