/*
 * Builds an immutable binary chain of TocListeners on AWTEventMulticaster: add returns the other
 * listener unchanged when one is null, otherwise a new node, and each event method calls both
 * children, so listeners hear events in the order they were added.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

/**
 * Chains the toc listeners of a Toc; a is notified before b.
 */
class TocEventMulticaster
extends AWTEventMulticaster
implements TocListener {

	protected TocEventMulticaster(EventListener a, EventListener b){
		super(a,b);
	}

	protected static EventListener addInternal(EventListener a, EventListener b) {
			if (a == null)  return b;
			if (b == null)  return a;
			return new TocEventMulticaster(a, b);
	}

	/** Rebuilds this node without oldl, keeping the chain made of TocEventMulticasters. */
	protected EventListener remove(EventListener oldl) {
		// Removing a direct child returns the other child; otherwise both halves are searched, the
		// node is reused when neither changed, and addInternal collapses any half that became
		// null.
		if (oldl == a)  return b;
		if (oldl == b)  return a;
		EventListener a2 = removeInternal(a, oldl);
		EventListener b2 = removeInternal(b, oldl);
		if (a2 == a && b2 == b) return this;
		return addInternal(a2, b2);
	}

	public static TocListener add(TocListener a, TocListener b){
		return (TocListener)addInternal(a, b);
	}

	public static TocListener remove(TocListener l, TocListener oldl) {
	    // removeInternal calls the overridden remove on multicaster nodes, so the rebuilt chain
	    // stays TocEventMulticasters.
	    return (TocListener) removeInternal(l, oldl);
	}

	public void swatch(TocEvent e){
		((TocListener)a).swatch(e);
		((TocListener)b).swatch(e);
	}

	public void click(TocEvent e){
		((TocListener)a).click(e);
		((TocListener)b).click(e);
	}

	public void check(TocEvent e){
		((TocListener)a).check(e);
		((TocListener)b).check(e);
	}
}
