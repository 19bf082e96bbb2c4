package com.esri.aims.sdk.util;

import com.esri.aims.sdk.data.feat.BaseCursor;

/**
 * An empty cursor.
 */
public class EmptyCursor extends BaseCursor {

  /**
   * Never advances and fetches nothing from any source.
   */
  protected void peek() {
    // do nothing
  }
} // EmptyCursor
