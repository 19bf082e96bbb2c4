package com.esri.aims.sdk.map.dpy;

/**
* Adapter class for receiving layer events. The methods in this 
* class are empty; this class is provided as a convenience for easily creating 
* listeners by extending this class and overriding only the methods of 
* interest.
*/
public class LayerAdapter implements LayerListener{

	/**
	 * Empty bodies mean an event nobody overrides is ignored, rather than forcing every handler to
	 * be written.
	 */
	public void changed(LayerEvent event){}

	public void remove(LayerEvent event){}

	public void move(LayerEvent event){}

	public void add(LayerEvent event){}
}
