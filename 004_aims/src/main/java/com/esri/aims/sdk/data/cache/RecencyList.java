/*
 * Orders items from most to least recently touched: touch moves an item to the front, removeOldest
 * takes from the back, and peekNewest throws NoSuchElementException when empty.
 */
package com.esri.aims.sdk.data.cache;

import java.util.LinkedList;

final class RecencyList {
  private LinkedList items = new LinkedList();

  synchronized Object[] snapshot() {
    return items.toArray();
  }

  synchronized void remove(Object obj) {
    items.remove(obj);
  }

  synchronized Object removeOldest() {
    return items.removeLast();
  }

  synchronized boolean isEmpty() {
    return items.isEmpty();
  }

  synchronized int size() {
    return items.size();
  }

  synchronized void touch(Object item) {
    items.remove(item);
    items.addFirst(item);
  }

  synchronized Object peekNewest() {
    return items.getFirst();
  }
}
