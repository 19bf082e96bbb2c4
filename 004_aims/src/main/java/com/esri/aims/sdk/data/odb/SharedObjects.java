/*
 * Gives each distinct object a long handle and counts how often it was added, so an object shared
 * many times keeps one handle. Two HashMaps index the same entries, one by object (through its
 * equals and hashCode) and one by handle. addObject and removeObject update both maps together,
 * and an entry leaves both when its count reaches zero. No method synchronizes, so callers sharing
 * an instance across threads must lock it themselves.
 */
package com.esri.aims.sdk.data.odb;

import java.util.HashMap;

public class SharedObjects {

    /**
     * The handle must be live; for an unknown handle the lookup yields null and getObject throws
     * NullPointerException.
     */
    public Object getObject(long handle) {
        SharedObjectEntry storedReference = (SharedObjectEntry) entriesByHandle.get(new Long(handle));
        return storedReference.getObject();
    }

    /**
     * Each call undoes one addObject. The entry is removed from both maps only on the call that
     * brings its count to 0, and an unknown handle throws NullPointerException.
     */
    public void removeObject(long handle) {
        Object o = null;
        Long key = new Long(handle);
        SharedObjectEntry entry = (SharedObjectEntry) entriesByHandle.get(key);
        if (entry.decRef() == 0) {
            entriesByHandle.remove(key);
            entriesByObject.remove(entry.getObject());
            entry.destroy();
            o = null;
        }
    }

    /**
     * An object already present gets its existing handle back and its count raised; a new object
     * gets an entry with a count of 1.
     */
    public long addObject(Object o) {
        SharedObjectEntry entry = (SharedObjectEntry) entriesByObject.get(o);
        if (entry == null) {
            entry = new SharedObjectEntry(this, o, nextHandle);
            entriesByObject.put(o, entry);
            entriesByHandle.put(new Long(nextHandle), entry);
            nextHandle++;
            // On reaching Long.MAX_VALUE, handles restart at 0, and from then on every new entry
            // must skip handles that are still live.
            if (nextHandle == Long.MAX_VALUE) {
                nextHandle = 0;
                wrapped = true;
            }
            // After the first wrap, the next handle is chosen right after each assignment.
            // Example: with 0, 1 and 2 still live and nextHandle 0, the scan stops at 3.
            if (wrapped) {
                boolean cont;
                /*
                 * Search for the next unused handle.
                 */
                cont = true;
                while (true) {
                    if (cont == true)
                        if (this.entriesByHandle.containsKey(new Long(this.nextHandle)) == true) {
                            this.nextHandle++;
                            cont = false;
                        } else
                            break;
                    else
                        cont = true;
                }

            }
        } else
            entry.incRef();
        return entry.getHandle();
    }

    private HashMap entriesByObject;
    private HashMap entriesByHandle;
    private long nextHandle;
    private boolean wrapped;

    public SharedObjects() {
        this.entriesByObject = new HashMap();
        this.entriesByHandle = new HashMap();
        this.nextHandle = 0;
        this.wrapped = false;
    }
}
