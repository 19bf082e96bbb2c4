package com.esri.aims.sdk.util;

import java.util.ArrayList;

/**
 * Manages LRUObject objects. 
 */
public final class LRU {
  private int limit;
  /**
   * Index 0 is the most recently used entry; the end of the list is the oldest.
   */
  private ArrayList entries;

  public final String toString() {
    StringBuffer result = new StringBuffer("LRU: size=");
    result.append(this.entries.size());
    result.append(", limit=");
    result.append(this.limit);
    result.append("\n");
    for (int i = 0; i < this.entries.size(); i++) {
      result.append("  ");
      result.append(entries.get(i).toString());
      result.append("\n");
    }
    return result.toString();
  }

  /**
   * Adds an object to the LRU pool.
   * Older deprecatable entries are removed while the pool is at its limit.
   */
  public synchronized void put(LRUObject obj) {
    // Scans from the oldest entry toward newer ones, deprecating and removing deprecatable
    // entries; entries still in use stay in place.
    int oldestIndex = this.entries.size() - 1;
    while (true) {
      if (this.entries.size() < this.limit || oldestIndex < 0) {
        this.entries.add(0, obj);
        return;
      } else {
        LRUObject oldest = (LRUObject) this.entries.get(oldestIndex);
        if (oldest.isDeprecatable()) {
          oldest.deprecate();
          this.entries.remove(oldestIndex--);
        } else {
          // still in use; skip it and look at the next newer entry
          oldestIndex--;
        }
      }
    }
  }

  /**
   * Moves an object to the beginning (top) of the LRU pool.
   * The object is then the most recently used one.
   * @param obj to be refreshed
   */
  public synchronized void moveToTop(LRUObject obj) {
    // indexOf matches by equals; an object not found is still inserted at the top, with no
    // eviction here.
    int index = this.entries.indexOf(obj);
    if (index >= 0) {
      this.entries.remove(index);
    }
    this.entries.add(0, obj);
  }

  /**
   * Creates a LRU pool with given capacity.
   * @param limit at least 1
   * @throws IllegalArgumentException if limit is less than one
   */
  public LRU(int limit) throws IllegalArgumentException {
    if (limit < 1) throw new IllegalArgumentException();
    // Initial capacity is the limit, since put keeps the pool near that size.
    this.entries = new ArrayList(limit);
    this.limit = limit;
  }
} // LRU
