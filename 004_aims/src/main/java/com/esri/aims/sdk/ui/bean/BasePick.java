package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Cursor;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A BasePick is a concrete subclass of Tool
 * that reports the area around a mouse click to its PickListeners.
 */
public class BasePick extends Tool {


	/**
	 * Returns the data found in the given envelope; none here.
	 */
	protected Iterator searchEnvelope(Envelope envel) {
		LinkedList ret = new LinkedList();
		return ret.iterator();
	}
	/**
	 * Returns an Envelope around the given MouseEvent.
	 * The box represents the width of the pick (magnifier) pixels.
	 */
	private Envelope pickEnvelope(MouseEvent e)
	{

		// With the default width of 5 the box starts 2.5 pixels left of and above the click and is
		// 5 by 5 pixels before it is mapped into world coordinates.
		double width = pickWidth;
		double extra = width*.5;
		Envelope envel = new Envelope(e.getX()-extra, e.getY()-extra, width, width);
		// _map must be set before a click, or this throws NullPointerException.
		return _map.getPixelToWorldTransform().transform(envel);
	}

	/**
	 * Returns the width in pixels of the pick region. This
	 * width is a square that surrounds the mouse pointer.
	 * Default value is 5.
	 * @return the width of the pick region in pixels.
	 */
	public int getPickWidth()
	{
		return pickWidth;
	}

	/**
	 * Sets the number of pixels wide to be in the pick region.
	 * It allows you to not have to be exactly
	 * on the feature you want to pick.
	 * @param width the number of pixels wide to have the pick region.
	 * Must be greater than 0.
	 */
	public void setPickWidth(int width)
	{
		// Zero and negative widths are ignored without error, leaving the earlier value in place.
		if(width > 0)
			pickWidth = width;
	}

	/**
	 * An auxiliary class to store and return a Layer and a Cursor.
	 */
	static public class Result {

		/**
		 * Returns the resulting Cursor.
		 */
		public Cursor getCursor()
		{
			return cursor;
		}

		/**
		 * Returns the layer the Cursor comes from.
		 */
		public com.esri.aims.sdk.map.dpy.Layer getLayer()
		{
			return layer;
		}

		public Result(com.esri.aims.sdk.map.dpy.Layer layer, Cursor cursor)
		{
			this.layer = layer;
			this.cursor = cursor;
		}
		private com.esri.aims.sdk.map.dpy.Layer layer;
		private Cursor cursor;
	}

	/**
	 * Notifies the PickListeners of the pick envelope around the click.
	 */
	public void mouseClicked(MouseEvent e)
	{
		pickEvents.beginPick(this, e);
		Envelope envelope = pickEnvelope(e);
		pickEvents.foundData(this, envelope);
		pickEvents.endPick(this);
	}

	/**
	 * Causes the given PickListener to no longer receive PickEvents from this Tool.
	 */
	public void removePickListener(PickListener pickListener)
	{
		pickEvents.remove(pickListener);
	}

	/**
	 * Causes the given PickListener to now receive PickEvents from this Tool.
	 */
	public void addPickListener(PickListener pickListener)
	{
		pickEvents.add(pickListener);
	}

	public BasePick()
	{
		pickEvents = new PickEventMulticaster();
	}

	/**
	 * pickEvents is transient, so a deserialized instance has it null and adding listeners or
	 * clicking would throw.
	 */
	private transient PickEventMulticaster pickEvents;
	private int pickWidth = 5;
}
