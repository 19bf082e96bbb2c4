/*
 * Keeps one process-wide LRU cache of features, keyed by their source and data ID. A TreeMap finds
 * each node by key, and an LRU list orders the same nodes by recency. Adding puts a node into both
 * structures. Eviction takes the list's tail and removes its map entry, so the two stay in step.
 * Other classes in the package reach the private synchronized operations through the static
 * helpers, which take the instance explicitly. select hands a selection to a background prefetch
 * task and returns a cursor that shares that task's channel.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.sys.tp.ThreadPool;
import com.esri.aims.sdk.util.Channel;
import com.esri.aims.sdk.util.Resource;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class Cache {

    private static final int DEFAULT_SIZE = 40960;
    private static int maxSize = DEFAULT_SIZE;
    private static final String SIZE_KEY = "cache.size";
    private static final String PROPERTIES_FILE = "cache.properties";
    private final LruList evictionQueue;
    /**
     * Keys are ordered by CacheKey's own comparison, because a TreeMap without a comparator uses
     * compareTo in place of equals and hashCode.
     */
    private final Map entriesByKey;
    /**
     * One key object is reused for every lookup and eviction instead of allocating a new one. It
     * is only mutated inside synchronized methods, so concurrent lookups cannot overwrite each
     * other's fields.
     */
    private final CacheKey lookupKey = new CacheKey(this,
            null, null);
    private static Cache instance;

    static {
        // The instance is created before maxSize is read; this works because the constructor never
        // touches maxSize.
        instance = new Cache();
        // Any failure falls back to DEFAULT_SIZE: no properties file, no cache.size key
        // (parseInt(null) throws) or a non-numeric value.
        try {
            Properties properties = Resource.getProperties(PROPERTIES_FILE);
            String sizeString = properties.getProperty(SIZE_KEY);
            maxSize = Integer.parseInt(sizeString);
        } catch (Exception e) {
            maxSize = DEFAULT_SIZE;
        }
        System.err.println("Cache: " + "size=" + maxSize);
    }

    /**
     * These static helpers let other classes in the package call the private operations of a given
     * instance.
     */
    static void addEntryTo(Cache cache, Cacheable source, Identifiable feature) {
        cache.addEntry(source, feature);
    }

    static int currentSizeOf(Cache cache) {
        return cache.currentSize();
    }

    static int getMaxSize() {
        return maxSize;
    }

    static void removeEntryFrom(Cache cache, CacheNode entry) {
        cache.removeEntry(entry);
    }

    static CacheNode findEntryIn(Cache cache, Cacheable source, Comparable dataID) {
        return cache.findEntry(source, dataID);
    }

    static void touch(Cache cache, CacheNode entry) {
        cache.moveEntryToFront(entry);
    }

    private final synchronized void moveEntryToFront(CacheNode entry) {
        evictionQueue.moveToFront(entry);
    }

    private final synchronized int currentSize() {
        return evictionQueue.size();
    }

    private final synchronized void removeEntry(CacheNode entry) {
        evictionQueue.remove(entry);
    }

    private final synchronized void putEntry(final CacheKey key, final CacheNode value) {
        evictionQueue.addToFront(value);
        entriesByKey.put(key, value);
    }

    /**
     * Not synchronized itself; callers must hold the instance lock, as evictOldest and findEntry
     * do.
     */
    private final void setLookupKey(final Cacheable source, final Comparable dataID) {
        lookupKey.value = source;
        lookupKey.key = dataID;
    }

    private final synchronized void evictOldest() {
        // The tail node's key is rebuilt from its source and its feature's data ID, which matches
        // the key addEntry stored it under, so the map entry goes with the list node.
        CacheNode oldEntry = evictionQueue.removeLast();
        setLookupKey(oldEntry.value, oldEntry.feature.getDataID());
        entriesByKey.remove(lookupKey);
        oldEntry.clear();
    }

    private final synchronized CacheNode findEntry(Cacheable source, Comparable dataID) {
        setLookupKey(source, dataID);
        return (CacheNode) entriesByKey.get(lookupKey);
    }

    /**
     * Each size check, eviction and insert takes the lock separately. Eviction only runs while the
     * size exceeds maxSize. With maxSize 40960, a list of 40960 entries grows to 40961, and each
     * later add evicts one entry and inserts one.
     */
    private final void addEntry(Cacheable source, Identifiable feature) {
        boolean cont;
        // Evict the oldest entries until there is room for the new one.
        cont = true;
        while (true) {
            if (cont == true)
                if (!(this.currentSize() > this.maxSize))
                {
                    CacheNode entry = new CacheNode(this,
                            source, feature);
                    this.putEntry(new CacheKey(this, source,
                            feature.getDataID()), entry);
                    return;
                } else
                    this.evictOldest();
            else
                cont = true;
        }

    }

    public final Cursor select(SelectionSet selection) {
        // Only Cacheable targets are accepted; anything else raises IllegalArgumentException
        // before any work is scheduled.
        Object target = selection.getTarget();
        if (!(target instanceof Cacheable)) {
            throw new IllegalArgumentException();
        }
        // The prefetch task and the returned cursor share this channel. The task is handed to the
        // thread pool, so select does not wait for it to run.
        Channel channel = new Channel();
        PrefetchTask task = new PrefetchTask(this, channel, selection);
        ThreadPool.get().execute(task);
        return new CacheCursor(this, channel, task);
    }

    private Cache() {
        entriesByKey = new TreeMap();
        evictionQueue = new LruList(this);
    }

    public static Cache get() {
        return instance;
    }
}
