package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A helper class for notifying <code>PickEventListeners</code>.
 */
public class PickEventMulticaster
{
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	private LinkedList listeners = new LinkedList();

	/**
	 * Notifies all registered <code>PickListeners</code> that the
	 * pick operation has ended.
	 */
	public void endPick(BasePick pick)
	{
		// END events carry no mouse event.
		PickEvent ev = new PickEvent(pick,PickEvent.END,null);
		// Listeners must not add or remove listeners from inside a callback: the list is being
		// iterated and would throw ConcurrentModificationException.
		synchronized (listeners)
		{
			for (Iterator it = listeners.iterator(); it.hasNext();)
			{
				((PickListener)it.next()).endPick(ev);
			}
		}
	}

	/**
	 * Notifies all registered <code>PickListeners</code> that data has
	 * been found for the pick.
	 */
	public void foundData(BasePick pick, Envelope searchEnvelope)
	{
		PickEvent ev = null;

		synchronized (listeners)
		{
			for (Iterator listenerIterator = listeners.iterator(); listenerIterator.hasNext();)
			{
				PickListener listener= (PickListener)listenerIterator.next();

				// The search runs again for each listener, so each one gets its own Result
				// cursors.
				Iterator foundIterator = pick.searchEnvelope(searchEnvelope);
				while (foundIterator.hasNext())
				{
					BasePick.Result result = (BasePick.Result)foundIterator.next();
					ev = new PickEvent(pick,PickEvent.DATA,result.getLayer(),result.getCursor());
					listener.foundData(ev);
				}
			}
		}
	}
	
	/**
	 * Notifies all registered <code>PickListeners</code> that a 
	 * pick operation has begun.
	 */
	public void beginPick(BasePick pick, MouseEvent e)
	{
		PickEvent ev = new PickEvent(pick,PickEvent.BEGIN,e);
		synchronized (listeners)
		{
			for (Iterator it = listeners.iterator(); it.hasNext();)
			{
				((PickListener)it.next()).beginPick(ev);
			}
		}
	}

	/**
	 * Removes a listener.
	 */
	public void remove(PickListener listener)
	{
		synchronized (listeners)
		{
			// Removes only the first registration of a listener added more than once.
			listeners.remove(listener);
		}
	}

	/**
	 * Adds a listener.
	 */
	public void add(PickListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}
}
