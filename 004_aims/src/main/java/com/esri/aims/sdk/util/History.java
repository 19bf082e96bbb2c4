package com.esri.aims.sdk.util;

import java.util.Vector;

/**
 * History class uses a {@link Vector Vector} to hold 
 * previous objects and then perform a series of "undo"/"redo" operations.
 * @see Vector
 */
public class History {
  private Vector items;
  /**
   * -1 means empty; otherwise the index of the current item.
   */
  private int position;

  /** 
   * Empties the history. 
   */
  public void clear() {
    items.clear();
    position = -1;
  }

  /** 
   * Decides if there are any previous items from the current position.
   * @return current position greater than start position
   */
  public boolean hasPrevious() {
    // The first item has no predecessor, so position must be at least 1.
    return 0 < position;
  }

  /** 
   * Decides if there are any next items from the current position.
   * @return false if current position less than start position or at end position
   */
  public boolean hasNext() {
    return 0 <= position && position < items.size() - 1;
  }

  /** 
   * Adds an object to the history after discarding any items after the current position.
   * @param obj object to be remembered
   * @see History#clear clear
   */
  public void add(Object obj) {
    // Adding after undo drops the redo tail: with A, B, C at position 0, adding D leaves A, D.
    int i = items.size() - 1;
    while (i > position)
      items.removeElementAt(i--);
    items.addElement(obj);
    // The new item becomes the current one.
    position = items.size() - 1;
  }

  /** 
   * Recalls a previous item.
   * @return previous object, null if there is none
   */
  public Object getPrevious() {
    // Moves back first, then returns the item now current.
    if (position > 0)
      return items.elementAt(--position);
    else
      return null;
  }

  /** 
   * Recalls a next item.
   * @return next object, null if there is none
   */
  public Object getNext() {
    // On an empty history position is -1, so the test fails and null is returned.
    if (position < items.size() - 1)
      return items.elementAt(++position);
    else
      return null;
  }

  /**
   * Creates empty vector with == -1 for current vector position.
   */
  public History() {
    items = new Vector();
    position = -1;
  }
} // History
