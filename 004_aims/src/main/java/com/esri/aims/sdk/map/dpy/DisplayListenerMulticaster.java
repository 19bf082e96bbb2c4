package com.esri.aims.sdk.map.dpy;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

class DisplayListenerMulticaster
extends AWTEventMulticaster
implements DisplayListener {

	/**  
	* Creates an event multicaster instance which chains two listener-list elements.
	*/
	protected DisplayListenerMulticaster(EventListener a, EventListener b){
		super(a,b);
	}

	/**
	 * If either side is null, the other is returned, so a single listener stays unwrapped and no
	 * node ever holds a null.
	 */
	protected static EventListener addInternal(EventListener a, EventListener b) {
			if (a == null)  return b;
			if (b == null)  return a;
			return new DisplayListenerMulticaster(a, b);
	}

	/**
	 * Removes a listener from this node, rebuilding the chain with display listener nodes.
	 */
	@Override
	protected EventListener remove(EventListener oldl) {
		if (oldl == a)  return b;
		if (oldl == b)  return a;
		EventListener a2 = removeInternal(a, oldl);
		EventListener b2 = removeInternal(b, oldl);
		if (a2 == a && b2 == b) {
			return this;
		}
		return addInternal(a2, b2);
	}
        
	/**
	 * Public accessor. Adds a listener to the listener-list.
	 *
	 * @return resulting listener
	 */
	public static DisplayListener add(DisplayListener a, DisplayListener b){
		return (DisplayListener)addInternal(a, b);
	}

	/**
	 * Public accessor. Removes a listener from the listener-list.
	 *
	 * @return resulting listener
	 */
	public static DisplayListener remove(DisplayListener l, DisplayListener oldl) {
	    // Rebuilds the chain without oldl. The result is null once the last listener is removed.
	    return (DisplayListener) AWTEventMulticaster.removeInternal(l, oldl);
	}

	/**
	 * a is notified before b, so display listeners hear each event in the order they were added.
	 */
	@Override
	public void extent(DisplayEvent e){
		((DisplayListener)a).extent(e);
		((DisplayListener)b).extent(e);
	}

	@Override
	public void cancel(DisplayEvent e){
		((DisplayListener)a).cancel(e);
		((DisplayListener)b).cancel(e);
	}

	@Override
	public void finish(DisplayEvent e){
		((DisplayListener)a).finish(e);
		((DisplayListener)b).finish(e);
	}

	@Override
	public void start(DisplayEvent e){
		((DisplayListener)a).start(e);
		((DisplayListener)b).start(e);
	}

}
