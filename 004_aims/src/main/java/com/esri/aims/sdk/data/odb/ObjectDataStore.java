package com.esri.aims.sdk.data.odb;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Objects stored by key in a <code>PersistentHeap</code> file; the key index is kept in memory.
 */
public class ObjectDataStore {

    private PersistentHeap heap;
    private Map index = new HashMap();

    public boolean removeObject(Comparable id) throws IOException {
        Integer sp = (Integer)index.remove(id);
        if (sp == null) return false;
        heap.remove(sp.intValue());
        return true;
    }

    /** Stores the object, replacing any object stored under the same key. */
    public void putObject(Comparable id, Object object) throws IOException {
        removeObject(id);
        index.put(id, new Integer(heap.putObject(object)));
    }

    public boolean hasObject(Comparable id) {
        return index.containsKey(id);
    }

    /** The object stored under the key, or null. */
    public Object getObject(Comparable id) throws ClassNotFoundException, IOException {
        Integer sp = (Integer)index.get(id);
        return sp == null ? null : heap.getObject(sp.intValue());
    }

    /** The size of the heap file in bytes. */
    public int getFileSize() {
        return heap.getFileSize();
    }

    public void close() throws IOException {
        heap.close();
    }

    public ObjectDataStore(File file, boolean create, String access) throws IOException {
        heap = new PersistentHeap(file, create, access);
    }
}
