package com.esri.aims.sdk.util;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * IteratorImpl is an implementation of the Iterator interface.
 * <p> 
 * It is backed by a LinkedList of generic objects. 
 * @see java.util.Iterator
 * @see java.util.LinkedList
 */
public class IteratorImpl implements Iterator {
  /**
   * Items are consumed as they are read, and add may be called while iterating.
   */
  private LinkedList items;

  public void remove() {
    // Removal is refused; next already removes the item from the list.
    throw new UnsupportedOperationException();
  }

  public synchronized Object next() {
    // Throws NoSuchElementException when empty, as Iterator requires.
    return this.items.removeFirst();
  }

  public synchronized boolean hasNext() {
    return !this.items.isEmpty();
  }

  public synchronized void add(Object obj) {
    this.items.addLast(obj);
  }

  /**
   * Creates empty iterator that uses LinkedList
   */
  public IteratorImpl() {
    this.items = new LinkedList();
  }
} // IteratorImpl
