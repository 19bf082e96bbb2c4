package com.esri.aims.sdk.util;

import java.util.LinkedList;

/**
 * Used for inter-thread communication, provides a <i>Channel</i> between a
 * writer and a reader thread.
 * <p>The channel is a queue that passes objects 
 * from one thread to another.
 */
public class Channel {

  /**
   * Both fields are guarded by this object's monitor; every method is synchronized.
   */
  private LinkedList queue;
  private boolean open;

  /**
   * Puts an object into the channel.
   * @param obj the object to add to the end of the queue
   */
  public final synchronized void put(Object obj) {
    this.queue.addLast(obj);
    // Wakes one thread waiting in hasNext so it sees the new item.
    notify();
  }

  /**
   * Returns the next object in the channel.
   * @return first object in the FIFO queue
   */
  public final synchronized Object next() {
    // Throws NoSuchElementException on an empty queue, so readers call hasNext first.
    return this.queue.removeFirst();
  }

  /**
   * Checks whether is any data in the channel.
   * Waits while the channel is open and empty.
   * @return true if there is
   */
  public final synchronized boolean hasNext() {
    // Re-checks after each wake-up; an interrupt stops waiting and keeps the thread's interrupt status.
    while (open && this.queue.isEmpty()) {
      try {
        wait();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }
    // After close, items already queued are still delivered; false only once the queue is drained.
    return !this.queue.isEmpty();
  }

  /**
   * Closes the channel for further puts.
   * Gets called by the writing thread after it writes the last object.
   */
  public final synchronized void close() {
    this.open = false;
    notify();
  }

  /**
   * Creates an open, empty queue.
   */
  public Channel() {
    this.open = true;
    this.queue = new LinkedList();
  }

} // Channel
