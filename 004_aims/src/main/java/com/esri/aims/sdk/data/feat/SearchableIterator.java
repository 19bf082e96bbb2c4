/*
 * Iterates over a searchable's entry map and returns the Spatial held in each map value's
 * SpatialEntry. Callers use the tag constructor, which delegates to the private one, and remove is
 * passed to the entry-set iterator.
 */
package com.esri.aims.sdk.data.feat;

import java.util.Iterator;
import java.util.Map;

final class SearchableIterator implements Iterator {

    private final BaseMemorySearchable searchable;
    Iterator iterator;

    SearchableIterator(BaseMemorySearchable searchable, SearchConstructorTag tag) {
        this(searchable);
    }

    public void remove() {
        iterator.remove();
    }

    public Object next() {
        return ((SpatialEntry) ((Map.Entry) iterator.next()).getValue()).spatial;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    private SearchableIterator(BaseMemorySearchable searchable) {
        this.searchable = searchable;
        iterator = BaseMemorySearchable.entriesOf(this.searchable).entrySet().iterator();
    }

}
