package com.esri.aims.sdk.map.dpy;

import java.awt.image.BufferedImage;

/**
* Provides a method to make Drawables for use within the Drawmanager.
*/
public interface OSBFactory{

	/**
	* Creates a BufferedImage object.
	* @param width the width of the object
	* @param height the height of the object
	* @return the created object
	*/
	BufferedImage createImage(int width, int height);

}
