/*
 * A reference-counted holder that ties one object to a numeric handle for SharedObjects. The count
 * starts at 1. SharedObjects drops the entry when decRef returns 0, and destroy clears the object
 * reference.
 */
package com.esri.aims.sdk.data.odb;

class SharedObjectEntry {
    private final SharedObjects owner;
    private long refCount;
    private long handle;
    private Object object;

    public void destroy() {
        object = null;
    }

    /**
     * Returns the count after decrementing, so 0 means the last reference is gone.
     */
    public long decRef() {
        return --refCount;
    }

    public void incRef() {
        ++refCount;
    }

    public long getHandle() {
        return handle;
    }

    public Object getObject() {
        return object;
    }

    public SharedObjectEntry(SharedObjects owner, Object obj, long handle) {
        this.owner = owner;
        refCount = 1;
        this.handle = handle;
        object = obj;
    }
}
