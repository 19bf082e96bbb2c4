/*
 * A process-wide singleton that keeps one FeatureClassCache per remote feature class identifier,
 * all backed by one disk cache file. Searches, fetches, overlap checks and reads first look up
 * that class cache, creating it on first use. Every lookup touches the class cache in
 * overflowQueue, and OverflowTask later removes the oldest entry there and asks it to evict. A
 * listener is registered on the disk cache when the instance is built. get() creates the instance
 * lazily from the static settings. close() closes the disk file and drops the instance, so the
 * next get() builds a new one.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.data.odb.DiskCache;
import com.esri.aims.sdk.data.odb.DiskCacheImpl;
import com.esri.aims.sdk.data.query.QBException;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;

public class TileCache {

    public static final int COMPLETE = 2;
    public static final int PARTIAL = 1;
    public static final int NONE = 0;
    private HashMap featureCaches;
    private DiskCache diskCache;
    private RecencyList overflowQueue;
    private LinkedList pending;
    private static TileCache instance;
    private static int maxBytesOnDisk;
    private static int maxObjectsInMemory;
    private static final String PROPERTIES_FILE = "tilecache.properties";
    private static String filename;

    static {
        String file = null;
        // Defaults are 10240 objects in memory and 32 MiB on disk; a null filename makes get() use
        // a temporary file.
        int objects = 10240, disk = 32 * 1024 * 1024;
        // A missing or unreadable properties file keeps all three defaults. A single bad number
        // only resets its own setting, through readIntProperty.
        try {
            Properties properties = Resource.getProperties(PROPERTIES_FILE);
            objects = readIntProperty(properties, "max_objects_in_memory",
                    objects);
            disk = readIntProperty(properties, "max_bytes_on_disk", disk);
            file = properties.getProperty("filename", file);
        } catch (Exception e) {
        }
        maxObjectsInMemory = objects;
        maxBytesOnDisk = disk;
        filename = file;
    }

    /**
     * Package accessors for the private queues; OverflowTask uses overflowQueueOf.
     */
    static LinkedList pendingOf(TileCache cache) {
        return cache.pending;
    }

    static RecencyList overflowQueueOf(TileCache cache) {
        return cache.overflowQueue;
    }

    public static final int getMaxBytesOnDisk() {
        return maxBytesOnDisk;
    }

    /**
     * The static settings reach a disk cache only when get() builds a new instance, so changes
     * after that take effect only after close() and the next get().
     */
    public static final void setMaxBytesOnDisk(int num) {
        maxBytesOnDisk = num;
    }

    public static final int getMaxObjectsInMemory() {
        return maxObjectsInMemory;
    }

    public static final void setMaxObjectsInMemory(int num) {
        maxObjectsInMemory = num;
    }

    public static final String getFilename() {
        return filename;
    }

    public static final void setFilename(String s) {
        filename = s;
    }

    private final Cursor searchSpatial(RemoteFeatureClass rfc,
            SpatialFilter filter) throws QBException {
        FeatureClassCache fcc = featureCacheFor(rfc);
        return fcc.spatialCursor(filter);
    }

    private final Cursor searchQuery(RemoteFeatureClass rfc, QueryFilter filter)
            throws QBException {
        FeatureClassCache fcc = featureCacheFor(rfc);
        return fcc.filterCursor(filter);
    }

    /**
     * Spatial filters take the spatial path and all others the plain query path. A QBException is
     * logged and turned into an empty cursor, so callers never see it.
     */
    public final Cursor search(RemoteFeatureClass rfc, QueryFilter filter) {
        Cursor result;
        try {
            if (filter instanceof SpatialFilter) {
                result = searchSpatial(rfc, (SpatialFilter) filter);
            } else {
                result = searchQuery(rfc, filter);
            }
        } catch (QBException e) {
            MessageCentre.get().log(this, e);
            result = new EmptyCursor();
        }
        return result;
    }

    public void fetchWait(RemoteFeatureClass rfc, double scale, Polygon polygon,
            Object user) {
        FeatureClassCache fcc = featureCacheFor(rfc);
        fcc.retrieveNow(scale, polygon, user);
    }

    public void fetch(RemoteFeatureClass rfc, double scale, Polygon polygon,
            Object user) {
        FeatureClassCache fcc = featureCacheFor(rfc);
        fcc.retrieveAsync(scale, polygon, user);
    }

    public int isVisited(RemoteFeatureClass rfc, double scale, Polygon polygon) {
        int result = NONE;
        FeatureClassCache fcc = featureCacheFor(rfc);
        result = fcc.countOverlap(scale, polygon);
        return result;
    }

    public final Cursor getSelectedData(RemoteFeatureClass rfc,
            SelectionSet selection) throws ClassNotFoundException, IOException {
        FeatureClassCache fcc = featureCacheFor(rfc);
        return fcc.selectionCursor(selection);
    }

    public final Feature getData(RemoteFeatureClass rfc, ScaleDataID id)
            throws ClassNotFoundException, IOException {
        FeatureClassCache fcc = featureCacheFor(rfc);
        return fcc.getFeature(id);
    }

    /**
     * Class caches are keyed by getIdentifier(), so two feature classes with the same identifier
     * share one FeatureClassCache. The touch runs on every lookup, including the first, so the
     * most used caches are the last to be chosen for overflow eviction.
     */
    private final synchronized FeatureClassCache featureCacheFor(
            RemoteFeatureClass rfc) {
        String identifier = rfc.getIdentifier();
        FeatureClassCache result = (FeatureClassCache) featureCaches
                .get(identifier);
        if (result == null) {
            result = new FeatureClassCache(this.diskCache, rfc);
            featureCaches.put(identifier, result);
        }
        overflowQueue.touch(result);
        return result;
    }

    /**
     * The static methods lock TileCache.class too, so this check cannot interleave with get() or
     * close(). Only the current singleton closes the shared disk cache.
     */
    protected void finalize() throws java.lang.Throwable {
        synchronized (TileCache.class) {
            if (TileCache.instance == this) {
                close();
            }
        }
    }

    /**
     * An IOException from closing the disk cache is logged rather than thrown, and the instance is
     * dropped either way.
     */
    public static final synchronized void close() {
        if (TileCache.instance != null) {
            TileCache.instance.closeDiskCache();
            instance = null;
        }
    }

    public static final synchronized TileCache get() throws IOException {
        // A temporary file is created only once: its path is stored in filename, so an instance
        // rebuilt after close() reopens the same file.
        if (TileCache.instance == null) {
            if (filename == null) {
                File disk = File.createTempFile("cache", ".odb");
                disk.deleteOnExit();
                filename = disk.getAbsolutePath();
            }
            instance = new TileCache(maxObjectsInMemory, maxBytesOnDisk,
                    filename);
        }
        return TileCache.instance;
    }

    void closeDiskCache() {
        try {
            this.diskCache.close();
        } catch (IOException e) {
            MessageCentre.get().log(this, e);
        }
    }

    /**
     * All class caches share this disk cache, which is bounded by the given object and byte
     * limits.
     */
    private TileCache(int maxObjectsInMemory, int maxBytesOnDisk,
            String filename) throws java.io.IOException {
        this.featureCaches = new HashMap();
        this.overflowQueue = new RecencyList();
        this.pending = new LinkedList();
        this.diskCache = new DiskCacheImpl(new File(filename),
                maxObjectsInMemory, maxBytesOnDisk);
        this.diskCache.addDiskCacheListener(new OverflowListener(this,
                null));
    }

    /**
     * A missing key makes getProperty return null and parseInt throw, so absent and malformed
     * values both yield the fallback.
     */
    private static final int readIntProperty(Properties properties,
            String name, int fallback) {
        int result;
        try {
            result = Integer.parseInt(properties.getProperty(name));
        } catch (Exception e) {
            result = fallback;
        }
        return result;
    }
}
