/*
 * Cursor that turns each key from an iterator into data through the selectable's get; hasMore and
 * next defer straight to the iterator, and dispose does nothing.
 */
package com.esri.aims.sdk.data.feat;

import java.util.Iterator;

/**
 * A <code>Cursor</code> implementation for iterators.
 */
final class IteratorCursor2 implements Cursor {

    private final BaseMemorySelectable selectable;
    private Iterator iterator;

    public void dispose() {

    }

    public Data next() {
        return selectable.get((Comparable) iterator.next());
    }

    public boolean hasMore() {
        return iterator.hasNext();
    }

    IteratorCursor2(BaseMemorySelectable selectable, Iterator iterator) {
        super();
        this.selectable = selectable;
        this.iterator = iterator;
    }

}
