package com.esri.aims.sdk.map.dpy;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

class LayerListenerMulticaster
extends AWTEventMulticaster
implements LayerListener
{
	/**  
	* Creates an event multicaster instance which chains two listener-list elements.
	*/
	protected LayerListenerMulticaster(EventListener a, EventListener b){
		super(a,b);
	}

	/**
	 * If either side is null, the other is returned, so a single listener is kept as itself rather
	 * than wrapped.
	 */
	protected static EventListener addInternal(EventListener a, EventListener b) {
			if (a == null)  return b;
			if (b == null)  return a;
			return new LayerListenerMulticaster(a, b);
	}

	/**
	 * Removes a listener from this multicaster, rebuilding the chain with LayerListenerMulticaster.
	 */
	@Override
	protected EventListener remove(EventListener oldl) {
		if (oldl == a)  return b;
		if (oldl == b)  return a;
		EventListener a2 = removeInternal(a, oldl);
		EventListener b2 = removeInternal(b, oldl);
		if (a2 == a && b2 == b)  return this;
		return addInternal(a2, b2);
	}
        
	/**
	 * Public accessor. Adds a listener to the listener-list.
	 *
	 * @return resulting listener
	 */
	public static LayerListener add(LayerListener a, LayerListener b){
		return (LayerListener)addInternal(a, b);
	}

	/**
	 * Public accessor. Removes a listener from the listener-list.
	 *
	 * @return resulting listener
	 */
	public static LayerListener remove(LayerListener l, LayerListener oldl) {
	    // Rebuilds the chain without oldl. The result is null once the last listener is removed.
	    return (LayerListener) AWTEventMulticaster.removeInternal(l, oldl);
	}

	/**
	 * a is notified before b, so listeners run in the order they were added.
	 */
	@Override
	public void remove(LayerEvent e){
		((LayerListener)a).remove(e);
		((LayerListener)b).remove(e);
	}

	@Override
	public void move(LayerEvent e){
		((LayerListener)a).move(e);
		((LayerListener)b).move(e);
	}

	@Override
	public void add(LayerEvent e){
		((LayerListener)a).add(e);
		((LayerListener)b).add(e);
	}

}
