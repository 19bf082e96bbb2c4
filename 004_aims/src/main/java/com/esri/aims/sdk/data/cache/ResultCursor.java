/*
 * An in-memory cursor: selectionCursor adds found features to this list, next returns them in
 * insertion order through a position index, and dispose empties the list.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Data;

import java.util.ArrayList;

final class ResultCursor extends ArrayList implements Cursor {
  private final FeatureClassCache owner;
  private int position;

  public void dispose() {
    clear();
  }

  public Data next() {
    return (Data) get(position++);
  }

  public boolean hasMore() {
    return position < size();
  }

  ResultCursor(FeatureClassCache owner) {
    super(8);
    this.owner = owner;
  }
}
