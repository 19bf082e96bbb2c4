package com.esri.aims.mtier.io.http.util;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * An object that helps manage a collection of EventListener
 * objects.  It syncs around the list of listeners when
 * creating an iterator in the <code>iterator</code> method and when
 * the list is modified by the <code>add</code> and <code>remove</code>
 * methods.<p>
 * The public interface to this class consists of only a few methods.  If
 * listeners are added or removed, the <code>add</code> and
 * <code>remove</code> methods are used.  When events need to be delivered,
 * the iterator method returns an <code>java.util.Iterator</code> that
 * can be used to iterate over the items in the list.
 */
public class ListenerCollection
{
  // the list of listeners
  private LinkedList listeners = new LinkedList();

  /**
   * Add a listener to the collection.
   * @param l the listener to add.
   */
  public void add(EventListener l)
  {
    synchronized (listeners)
    {
      listeners.add(l);
    }
  }

  /**
   * Remove a listener from the collection.
   * @param l the listener to remove.
   */
  public void remove(EventListener l)
  {
    synchronized (listeners)
    {
      listeners.remove(l);
    }
  }

  /**
   * Get an iterator over the current set of listeners.
   * @return An iterator over the listeners in the collection.
   */

  public Iterator iterator()
  {
    synchronized (listeners)
    {
      // The iterator runs over a copy taken under the lock, so a later add or remove
      // does not disturb an iteration in progress.
      return new LinkedList(listeners).iterator();
    }
  }
}
