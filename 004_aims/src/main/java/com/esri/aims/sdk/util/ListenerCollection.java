package com.esri.aims.sdk.util;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

public class ListenerCollection {
	private LinkedList listeners = new LinkedList();

	/**
	 * The returned iterator runs over a copy of the list taken under the lock,
	 * so adding or removing while iterating does not affect it.
	 */
	public Iterator iterator() { 
		synchronized(listeners) {
			return new LinkedList(listeners).iterator(); 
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
