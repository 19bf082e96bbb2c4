package com.esri.aims.sdk.map.dpy;

/**
* This is an interface that can be used to visit layersets . The layer set calls back this visitor for each layer in the tree. 
* The client that extends this interface can perform any operation on the layers and provide a status to indicate if the visitor 
* should continue the visiting.
*/
public interface LayerVisitor{

	/**
	* Process a single layer 
	*/
	boolean visiting(Layer ds);
}
