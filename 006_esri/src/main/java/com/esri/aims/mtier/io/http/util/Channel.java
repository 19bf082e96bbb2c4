package com.esri.aims.mtier.io.http.util;

import java.util.LinkedList;

/**
 * A thread-safe queue of objects useful for inter-thread
 * communication.  Items are taken in the order in which
 * they were added.  You can signal the end
 * of the stream of objects by calling the <code>close</code>
 * method.
 */

public class Channel {
  private LinkedList queue;
  private boolean open;

  /** Create a new Channel. */
  public Channel()
  {
    open = true;
    queue = new LinkedList();
  }

  /**
   * Close this Channel and wake every thread waiting in
   * <code>hasNext</code>.
   */
  public final synchronized void close() {
    open = false;
    notifyAll();
  }

  /**
   * Determine if there is a next Object present in this
   * Channel, waiting while it is open and empty.
   * @return true if so, false otherwise
   */
  public final synchronized boolean hasNext() {
    // The loop guards against spurious wakeups. It returns true while items remain even after
    // close, so consumers drain the queue first.
    while (open && queue.isEmpty())
    {
      try {
	wait();
      } catch (InterruptedException ie){ Thread.currentThread().interrupt(); break;}
    }
    return !queue.isEmpty();
  }

  /**
   * Get the next Object from this Channel.
   */
  public final synchronized Object next() {
    // This does not wait; calling it on an empty queue throws NoSuchElementException, so call
    // hasNext first.
    return queue.removeFirst();
  }

  /** Put a new Object into this channel. */
  public final synchronized void put(Object o) {
    queue.addLast(o);
    notify();
  }
}
