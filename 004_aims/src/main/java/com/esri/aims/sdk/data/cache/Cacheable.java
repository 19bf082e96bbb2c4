/*
 * Declares the one retrieval a source must offer: a cursor over a selection set.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.SelectionSet;

public interface Cacheable {

    Cursor retrieve(SelectionSet paramSelectionSet);
}
