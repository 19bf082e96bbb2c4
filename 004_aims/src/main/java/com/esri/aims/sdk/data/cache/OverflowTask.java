/*
 * A low-priority thread-pool task that relieves TileCache's memory pressure. On each run it lowers
 * its own thread to minimum priority. If TileCache's overflow queue is non-empty, it then takes
 * the oldest FeatureClassCache from it and asks that cache to evict its overflow. At most one
 * class cache is handled per run.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.sys.tp.Task;

final class OverflowTask implements Task {
    private final TileCache cache;

    /**
     * The tag is ignored; this constructor only gives package code access to the private one.
     */
    OverflowTask(TileCache cache, SyntheticAccessTag tag) {
        this(cache);
    }

    public void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        if (!TileCache.overflowQueueOf(cache).isEmpty()) {
            FeatureClassCache conductor = (FeatureClassCache) TileCache.overflowQueueOf(cache)
                    .removeOldest();
            conductor.evictOverflow();
        }
    }

    public String getName() {
        return "TileCache.Overflow";
    }

    /**
     * Returns the TileCache singleton, which get() creates if it was closed. An IOException from
     * that creation becomes an IllegalStateException.
     */
    public Object getReservee() {
        Object result;
        try {
            result = TileCache.get();
        } catch (Exception ex) {
            throw new IllegalStateException(ex.getLocalizedMessage());
        }
        return result;
    }

    private OverflowTask(TileCache cache) {
        this.cache = cache;
    }
}
