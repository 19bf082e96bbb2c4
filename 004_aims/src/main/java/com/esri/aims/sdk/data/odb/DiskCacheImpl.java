/*
 * Keeps objects by key in a CachedObjectDataStore and passes lookups, removals, closing and the
 * memory limit straight to it. Only putObject adds logic: after storing, it compares the store's
 * file size with the byte limit from the constructor and calls overflow on each registered
 * listener when the file is larger. The check runs on every put, so the listeners are called again
 * on each later put while the file stays above the limit.
 */
package com.esri.aims.sdk.data.odb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A disk cache over a <code>CachedObjectDataStore</code> file: a number of objects are kept in
 * memory, and the listeners are told each time the file grows past its maximum size.
 */
public class DiskCacheImpl implements DiskCache {

    private CachedObjectDataStore store;
    private int maximumDiskSize;
    private ArrayList listeners = new ArrayList();

    public boolean hasObject(Comparable id) {
        return store.hasObject(id);
    }

    public void close() throws IOException {
        store.close();
    }

    public boolean removeObject(Comparable id) throws IOException {
        return store.removeObject(id);
    }

    public void putObject(Comparable id, Object object) throws IOException {
        store.putObject(id, object);
        // The test is strict: with a limit of 1000 bytes, a 1000-byte file calls no one and a
        // 1001-byte file calls each listener.
        if (store.getFileSize() > maximumDiskSize) {
            Object[] l;
            synchronized (listeners) {
                // The listeners are copied under the lock and called outside it, so a listener may
                // add or remove listeners from within overflow without disturbing the loop.
                l = listeners.toArray();
            }
            for (int i = 0; i < l.length; i++) {
                ((DiskCacheListener)l[i]).overflow();
            }
        }
    }

    public Object getObject(Comparable id) throws ClassNotFoundException, IOException {
        return store.getObject(id);
    }

    public void removeDiskCacheListener(DiskCacheListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void addDiskCacheListener(DiskCacheListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void setMaximumMemorySize(int size) {
        store.setMaximumMemorySize(size);
    }

    public void setMaximumMemorySize_placeholder_removed() {
    }

    public DiskCacheImpl(File file, int maximumObjectsInMemory, int maximumBytesOnDisk) throws IOException {
        store = new CachedObjectDataStore(file, true, "rw", maximumObjectsInMemory);
        maximumDiskSize = maximumBytesOnDisk;
    }
}
