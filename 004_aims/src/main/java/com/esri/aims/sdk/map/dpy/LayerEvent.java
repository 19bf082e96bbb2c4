package com.esri.aims.sdk.map.dpy;

import java.util.EventObject;

/**
* Used to notify interested parties that a layer was added to, moved in or removed from the layerset.
* @see LayerListener
* @see LayerAdapter
*/
public class LayerEvent extends EventObject{

	/**
	* A layer was added to a layerset.
	*/
	public static final int ADD = 0;

	/**
	* A layer was moved in a layerset.
	*/
	public static final int MOVE = 1;

	/**
	* A layer was removed from a layerset.
	*/
	public static final int REMOVE = 2;

	Layer layer;
	private int eventType;

	/**
	* Constructs a layer event.
	* @param type the type of this event
	*/
	public LayerEvent(Layer layer, int type){
		// EventObject keeps the layer as the event source and throws IllegalArgumentException if
		// it is null.
		super(layer);

		this.layer = layer;
		// The type is not checked here. ADD, MOVE or REMOVE is expected.
		this.eventType = type;
	}

	/**
	* Returns the event id.
	*/
	public int getID(){
		return eventType;
	}

	/**
	* Returns the layer of this event.
	*/
	public Layer getLayer(){
		return layer;
	}
}
