/*
 * Walks the keys of a selectable's data map and returns the data for each key through get. Callers
 * use the tag constructor, which delegates to the private one, and remove is passed to the key-set
 * iterator.
 */
package com.esri.aims.sdk.data.feat;

import java.util.Iterator;

final class SelectableIterator implements Iterator {

    private final BaseMemorySelectable selectable;
    Iterator iterator;

    SelectableIterator(BaseMemorySelectable selectable, SelectionConstructorTag tag) {
        this(selectable);
    }

    public void remove() {
        iterator.remove();
    }

    public Object next() {
        return selectable.get((Comparable) iterator.next());
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    private SelectableIterator(BaseMemorySelectable selectable) {
        this.selectable = selectable;
        iterator = BaseMemorySelectable.dataOf(this.selectable).keySet().iterator();
    }

}
