package com.esri.aims.sdk.util;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

public class ListenerCollection {
	private LinkedList listeners = new LinkedList();

	/**
	 * The returned iterator is live over the shared list, so the lock covers only its creation;
	 * adding or removing while iterating fails it.
	 */
	public Iterator iterator() { 
		synchronized(listeners) {
			return listeners.iterator(); 
		}
	}

	public void remove(EventListener listener) {
		synchronized(listeners) { 
			listeners.remove(listener); 
		}
	}

	public void add(EventListener listener) {
		synchronized(listeners) { 
			listeners.add(listener); 
		}
	}
}
