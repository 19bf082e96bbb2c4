package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.data.spx.BaseMutableTree;

import java.util.TreeMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Searchable data held in memory: the data by id, and a spatial index of their envelopes.
 */
public class BaseMemorySearchable extends BaseMemorySelectable implements Searchable {

    private Map entries = new TreeMap();
    private BaseMutableTree index = new BaseMutableTree();

    static Map entriesOf(BaseMemorySearchable searchable) {
        return searchable.entries;
    }

    /** Adds the data (Identifiable and Spatial) under its data id. */
    public synchronized void addData(Identifiable element) {
        DataID id = element.getDataID();
        if (dataOf(this).containsKey(id)) removeDataId(id);
        dataOf(this).put(id, element);
        SpatialEntry entry = new SpatialEntry(this, (Spatial)element);
        entries.put(id, entry);
        index.insert(entry);
    }

    public synchronized void removeData(Identifiable element) {
        removeDataId(element.getDataID());
    }

    public synchronized void removeDataId(DataID id) {
        dataOf(this).remove(id);
        SpatialEntry entry = (SpatialEntry)entries.remove(id);
        if (entry != null) index.remove(entry);
    }

    public synchronized void clear() {
        dataOf(this).clear();
        entries.clear();
        index.clear();
    }

    /** The data in no particular order. */
    public Iterator iterator() {
        return new SearchableIterator(this, new SearchConstructorTag());
    }

    /**
     * The data meeting the filter; a spatial filter first narrows them through the index by
     * its search envelope.
     */
    public Cursor search(QueryFilter filter) {
        Cursor cursor;
        if (filter instanceof SpatialFilter && ((SpatialFilter)filter).getSearchEnvelopeByRef() != null) {
            cursor = new EnvelopeCursor(this, index.search(((SpatialFilter)filter).getSearchEnvelopeByRef()));
        } else {
            cursor = new EnvelopeCursor(this, entries.values().iterator());
        }
        try {
            return new BaseQueryFilterCursor(cursor, filter);
        } catch (com.esri.aims.sdk.data.query.QBException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public SelectionSet select(QueryFilter filter) {
        return new BaseSelectionSet(this, search(filter));
    }
}
