/*
 * Fixed-size cache that maps a key's hash straight to one slot, with no chaining, so a put into an
 * occupied slot replaces whatever key was there. Values are held through WeakReference, so get
 * returns null when the slot is empty, when it holds another key, or after the value has been
 * collected.
 */
package com.esri.ogc.filter;

import java.lang.ref.WeakReference;

public class ReducedHashMap {
    protected static final int SIZE = 5000;
    private final Object[] values;
    private final Object[] keys;
    protected static final boolean counting = false;
    private int size = 0;

    public ReducedHashMap() {
        this.size = SIZE;
        this.values = new Object[SIZE];
        this.keys = new Object[SIZE];
    }

    public ReducedHashMap(int size) {
        this.values = new Object[size];
        this.keys = new Object[size];
        this.size = size;
    }

    public void clear() {
        for(int i = 0; i < this.size; ++i) {
            this.values[i] = null;
            this.keys[i] = null;
        }

    }

    public Object get(Object name) {
        // Masking the sign bit keeps the index non-negative: a hashCode of -7 becomes 2147483641,
        // which modulo 5000 gives slot 3641. A size of zero makes this modulo throw
        // ArithmeticException.
        int hc = (name.hashCode() & Integer.MAX_VALUE) % this.size;
        Object obj = this.values[hc];
        if (null == obj) {
            return null;
        } else {
            WeakReference wr = (WeakReference)obj;
            return name.equals(this.keys[hc]) ? wr.get() : null;
        }
    }

    public boolean put(Object name, Object value) {
        int hc = (name.hashCode() & Integer.MAX_VALUE) % this.size;
        // True means the slot already held a key, either the same one or a different one that is
        // now evicted.
        boolean found = null != this.keys[hc];
        this.values[hc] = new WeakReference(value);
        this.keys[hc] = name;
        return found;
    }
}
