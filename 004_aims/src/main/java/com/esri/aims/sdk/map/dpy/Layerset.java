package com.esri.aims.sdk.map.dpy;

/**
* Represents a logical collection of layers that are drawn on top of each other in the order of the list.
* The top most layer in the list is the first object in the list. Listeners are notified when a layer in the layer set 
* is changed/removed/moved.
* A layerset does not have an own name, on the contrary it will be (fully) qualified with the name of the 
* mapdisplay the layers of the layerset are contained in.
* Layerset has a back reference to the display manager.
*/
public interface Layerset extends GroupLayer
{

	/**
	* Processes the event.
	*/
	void processLayerEvent(LayerEvent event);

	/**
	* Removes a listener.
	*/
	public void removeLayerListener(LayerListener l);

	/**
	* Adds a listener.
	*/
	public void addLayerListener(LayerListener l);
	
	/**
	* Gets the display manager.
	*/
	DisplayManager getDisplayManager();

	/**
	* Gets or sets the display manager.
	*/
	void setDisplayManager(DisplayManager value);
}
