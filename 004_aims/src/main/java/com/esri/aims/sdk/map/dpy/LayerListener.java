package com.esri.aims.sdk.map.dpy;

import java.util.EventListener;

/**
* A layer listener receives layer events that occur when the layerset
* add, move or remove a layer. 
* An object that implements this interface can be registered as a listener using the Layerset's addLayerListener method.
* @see LayerEvent
*/
public interface LayerListener extends EventListener{

	/**
	* Invoked when a layer has been moved.
	*/
	void move(LayerEvent e);

	/**
	* Invoked when a layer has been removed.
	*/
	void remove(LayerEvent e);

	/**
	* Invoked when a layer has been added.
	*/
	void add(LayerEvent e);
}
