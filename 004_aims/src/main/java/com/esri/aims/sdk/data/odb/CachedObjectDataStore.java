/*
 * Puts an LRU memory cache in front of the disk-backed ObjectDataStore. putObject writes only to
 * memory, and the store receives an object only when the cache evicts it as not on disk and calls
 * overflow. getObject tries memory first; on a miss it reads from disk and caches the result
 * marked as already on disk. Request and miss counts feed getHitRatio.
 */
package com.esri.aims.sdk.data.odb;

import com.esri.aims.sdk.data.feat.BaseRow;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.util.MessageCentre;

import java.io.File;
import java.io.IOException;

/**
 * An <code>ObjectDataStore</code> that keeps recently used objects in an <code>LRUObjectCache</code>.
 * Objects evicted from the memory cache that are not yet on disk are written to the underlying store.
 * Hit ratio statistics are kept for <code>getObject()</code> requests.
 */
public class CachedObjectDataStore extends ObjectDataStore implements CacheListener {

    private LRUObjectCache memoryCache;
    // Statistics
    private double requestCount;
    private double missCount;

    /**
     * An eviction marked onDisk is dropped because a disk copy exists; a failed write is logged,
     * not thrown.
     */
    public void overflow(Comparable key, Object object, boolean onDisk) {
        try {
            if (!onDisk) super.putObject(key, object);
        } catch (IOException e) {
            MessageCentre.get().log(this, e);
        }
    }

    public boolean removeObject(Comparable id) throws IOException {
        // The memory removal is evaluated first so it always runs; placed after the super call in
        // the || expression, it would be skipped whenever the disk removal returned true.
        boolean removedFromMemory = memoryCache.removeObject(id) != null;
        return super.removeObject(id) || removedFromMemory;
    }

    public void putObject(Comparable id, Object object) throws IOException {
        memoryCache.putObject(id, object, false);
    }

    public void resetStatistics() {
        requestCount = 0;
        missCount = 0;
    }

    public double getHitRatio() {
        // With no requests yet, -1 marks the ratio as undefined; for example, 10 requests with 3
        // misses give (10 - 3) / 10 = 0.7.
        if (requestCount == 0) return -1;
        return (requestCount - missCount) / requestCount;
    }

    public boolean hasObject(Comparable id) {
        if (!memoryCache.hasObject(id)) {
            return super.hasObject(id);
        } else {
            return true;
        }
    }

    public Object getObject(Comparable id) throws ClassNotFoundException, IOException {
        Object object = memoryCache.getObject(id);
        if (object == null) {
            missCount++;
            object = super.getObject(id);
            // A row read from disk gets its DataID set from the lookup key.
            if (object instanceof BaseRow) {
                ((BaseRow)object).setDataID((DataID)id);
            }
            if (object != null) {
                memoryCache.putObject(id, object, true);
            }
        }
        requestCount += 1;
        return object;
    }

    public void setMaximumMemorySize(int size) {
        memoryCache.setMaximumSize(size);
    }

    public int getMaximumMemorySize() {
        return memoryCache.getMaximumSize();
    }

    public CachedObjectDataStore(File file, boolean create, String access, int maximumMemorySize) throws IOException {
        super(file, create, access);
        memoryCache = new LRUObjectCache(this, maximumMemorySize);
        resetStatistics();
    }

}
