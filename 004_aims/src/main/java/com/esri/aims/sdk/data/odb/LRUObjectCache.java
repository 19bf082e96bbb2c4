package com.esri.aims.sdk.data.odb;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Objects held in memory up to a maximum count; the least recently used object is handed to the
 * listener when the count is exceeded. <code>pinned</code> marks objects that are also on disk.
 */
public class LRUObjectCache {

    private CacheListener listener;
    private int maximumSize;
    private LinkedHashMap nodes = new LinkedHashMap(16, 0.75f, true);

    public synchronized void putObject(Comparable key, Object object, boolean onDisk) {
        nodes.put(key, new LRUNode(this, key, object, onDisk));
        trim();
    }

    public synchronized Object getObject(Comparable key) {
        LRUNode node = (LRUNode)nodes.get(key);
        return node == null ? null : node.value;
    }

    public synchronized boolean hasObject(Comparable key) {
        return nodes.containsKey(key);
    }

    /** Removes and returns the object, or null when it is not held. */
    public synchronized Object removeObject(Comparable key) {
        LRUNode node = (LRUNode)nodes.remove(key);
        return node == null ? null : node.value;
    }

    public int getMaximumSize() {
        return maximumSize;
    }

    public synchronized void setMaximumSize(int size) {
        maximumSize = size;
        trim();
    }

    private void trim() {
        Iterator i = nodes.values().iterator();
        while (nodes.size() > maximumSize && i.hasNext()) {
            LRUNode oldest = (LRUNode)i.next();
            i.remove();
            listener.overflow(oldest.key, oldest.value, oldest.pinned);
        }
    }

    public LRUObjectCache(CacheListener listener, int maximumSize) {
        this.listener = listener;
        this.maximumSize = maximumSize;
    }
}
