package com.esri.aims.sdk.util;

import com.esri.aims.sdk.data.feat.BaseCursor;
import com.esri.aims.sdk.data.feat.Data;

import java.util.Iterator;

/**
 * Implementation of Cursor over an Iterator.
 */
public class IteratorCursor extends BaseCursor {
  private Iterator iterator;

  protected void peek() {
    // Cleared first so an exhausted iterator leaves _next null.
    this._next = null;
    if (this.iterator.hasNext()) {
      // Every element must be a Data, otherwise a ClassCastException is thrown.
      this._next = (Data) this.iterator.next();
    }
  }

  /**
   * Creates a new cursor over given Iterator.
   */
  public IteratorCursor(Iterator iter) {
    if (iter == null) throw new IllegalArgumentException();
		this.iterator = iter;
		// The iterator is one element ahead when the constructor returns.
		peek(); // prepare a Data to return later
  }
} // IteratorCursor
