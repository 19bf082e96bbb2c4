/*
 * Chains DataListeners into a binary tree so that one reference can stand for many. add pairs two
 * listeners into a node, each event method forwards to first and then to second, and remove
 * rebuilds the path to the dropped listener. For example, add(add(null, A), B) yields a node (A,
 * B), so A hears every event before B, and removing B returns A alone.
 */
package com.esri.aims.sdk.data.feat;

import java.util.EventListener;

public class DataEventMulticaster implements DataListener {

  protected DataEventMulticaster(EventListener a, EventListener b) {

    first = a;
    second = b;
  }

  public void grouped(DataEvent evt) {
	((DataListener)first).grouped(evt);
	((DataListener)second).grouped(evt);
  }

  public void cancelled(DataEvent evt) {
	((DataListener)first).cancelled(evt);
	((DataListener)second).cancelled(evt);
  }

  public void completed(DataEvent evt) {
	((DataListener)first).completed(evt);
	((DataListener)second).completed(evt);
  }

  public void newData(DataEvent evt) {
	((DataListener)first).newData(evt);
	((DataListener)second).newData(evt);
  }

  public void begun(DataEvent evt) {
	((DataListener)first).begun(evt);
	((DataListener)second).begun(evt);
  }

  public static DataListener remove(DataListener l, DataListener oldl) {
    return (DataListener)removeInternal(l, oldl);
  }

  public static DataListener add(DataListener a, DataListener b) {
    return (DataListener)addInternal(a, b);
  }

  protected static EventListener removeInternal(EventListener l,
      EventListener oldl) {
    // Removing a listener from itself, or from nothing, leaves no listener.
    if (l == oldl || l == null) {
      return null;
    } else if (l instanceof DataEventMulticaster) {
      return ((DataEventMulticaster)l).remove(oldl);
    } else {
      return l;		// it's not here
    }
  }

  protected static EventListener addInternal(EventListener a, EventListener b) {
    if (a == null)  return b;
    if (b == null)  return a;
    return new DataEventMulticaster(a, b);
  }

  protected EventListener remove(EventListener oldl) {
    if (oldl == first)
      return second;
    if (oldl == second)
      return first;
    EventListener a = removeInternal(first, oldl);
    EventListener b = removeInternal(second, oldl);
    // Both branches unchanged means oldl was absent, so this node is kept as is.
    if (a == first && b == second) {
      return this;	// it's not here
    }
    return addInternal(a, b);
  }

  protected EventListener first;
  protected EventListener second;
}
