/*
 * Cursor over a selection set's IDs that skips any ID whose data lookup returns null. advance()
 * loads the next non-null data into current ahead of time, so hasMore is only a null check.
 */
package com.esri.aims.sdk.data.feat;

import java.util.Iterator;

/**
 * A <code>Cursor</code> implementation for <code>SelectionSet</code> objects.
 */
final class SelectionCursor implements Cursor {

    private final BaseFeatureClass featureClass;
    private Iterator iterator;
    private Data current;

    public void dispose() {
        iterator = null;
    }

    private void advance() {
        current = null;
        while (current == null && iterator.hasNext()) {
            current = featureClass.getData((Comparable) iterator.next());
        }
    }

    public Data next() {
        Data data = current;
        if (data != null) {
            // Advancing only when current is non-null means that, once the cursor is exhausted,
            // next() keeps returning null.
            advance();
        }
        return data;
    }

    public boolean hasMore() {
        return current != null;
    }

    SelectionCursor(BaseFeatureClass featureClass, SelectionSet selectionSet) {
        super();
        this.featureClass = featureClass;
        iterator = selectionSet.iterator();
        advance();
    }

}
