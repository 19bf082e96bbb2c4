package com.esri.aims.sdk.data.feat;

import java.util.TreeMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Selectable data held in memory, by data id (ordered: data ids compare, they do not hash).
 */
public class BaseMemorySelectable implements Selectable {

    private Map data = new TreeMap();

    static Map dataOf(BaseMemorySelectable selectable) {
        return selectable.data;
    }

    Identifiable get(Comparable id) {
        return (Identifiable)data.get(id);
    }

    public Identifiable getData(Comparable id) {
        if (id == null) throw new IllegalArgumentException();
        return get(id);
    }

    /** Selects the data meeting the filter. */
    public SelectionSet select(QueryFilter filter) {
        try {
            return new BaseSelectionSet(this, new BaseQueryFilterCursor(new IteratorCursor2(this, data.keySet().iterator()), filter));
        } catch (com.esri.aims.sdk.data.query.QBException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public Cursor getSelectedData(SelectionSet selection) {
        if (selection == null) throw new IllegalArgumentException();
        return new IteratorCursor2(this, selection.iterator());
    }

    /** The data in no particular order. */
    public Iterator iterator() {
        return new SelectableIterator(this, new SelectionConstructorTag());
    }
}
