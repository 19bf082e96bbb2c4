package com.esri.aims.sdk.data.odb;

import java.io.IOException;

/**
 * Interface for a cache that stores objects in filestore.
 * <p>
 * <code>DiskCache</code> can be used to store and retrieve objects from disk.  For example:
 * <pre>
 * DiskCache diskCache = new DiskCacheImpl(new File("myCache.cache"), memorySize, diskSize);
 * </pre>
 * Once the instance is created, you can add, access and remove objects as follows:
 * <pre>
 * diskCache.putObject("MyObject", object); // object is any Serializable or Externalizable object
 * Object myObject = diskCache.getObject("MyObject");
 * boolean exists = diskCache.hasObject("MyObject");
 * boolean removed = diskCache.removeObject("MyObject");
 * </pre>
 * The serialized forms of the objects are cached in the specified file.  When the current size exceeds the maximum disk size,
 * the <code>DiskCache</code> sends overflow events to any listeners.  Listeners are added with
 * <code>addDiskCacheListener(DiskCacheListener)</code>.
 * <p>
 * When you want to reclaim disk space from the cache, call the <code>close()</code> method:
 * <pre>
 * diskCache.close();
 * </pre>
 */
public interface DiskCache {

    /**
     * Returns a flag indicating whether an object is stored under <code>id</code>.
     */
    public abstract boolean hasObject(Comparable id);

    /**
     * Closes the cache and removes its storage file.
     */
    public abstract void close() throws IOException;

    /**
     * Removes the <code>Object</code> associated with this <code>Comparable</code> from the cache and the
     * persistent storage, or returns <code>false</code> if the <code>Comparable</code> could not be removed.
     */
    public abstract boolean removeObject(Comparable id) throws IOException;

    /**
     * Associates an <code>Object</code> with a <code>Comparable</code>.  The object is stored in the cache.
     */
    public abstract void putObject(Comparable id, Object object) throws IOException;

    /**
     * Retrieves the <code>Object</code> associated with the specified <code>Comparable</code>.
     */
    public abstract Object getObject(Comparable id) throws ClassNotFoundException, IOException;

    /**
     * Removes an object listening to this <code>DiskCache</code>.
     *
     * @param listener the object listening to this <code>DiskCache</code>.
    */
    public abstract void removeDiskCacheListener(DiskCacheListener listener);

    /**
     * Adds an object to observe this <code>DiskCache</code> for overflow conditions.
     *
     * @param listener The object listening to this <code>DiskCache</code>.
     */
    public abstract void addDiskCacheListener(DiskCacheListener listener);

    /**
     * Sets the maximum number of objects kept in memory.
     *
     * @param size The maximum number of objects in memory.
     *
     * @see #setMaximumDiskSize(int)
     */
    public abstract void setMaximumMemorySize(int size);

    /**
     * Sets the maximum disk size.  Listeners are notified of an overflow when this limit is exceeded.
     *
     * @param size The maximum disk size.
     *
     * @see #setMaximumMemorySize(int)
     */
    public abstract void setMaximumMemorySize_placeholder_removed();
}
