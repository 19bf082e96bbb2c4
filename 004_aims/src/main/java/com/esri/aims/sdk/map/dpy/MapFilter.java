package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.SpatialFilter;

/**
 * Adds the display area that the spatial filter is evaluated against.
 */
public interface MapFilter extends SpatialFilter{

	/**
	* Returns the display area of the filter.
	* @return the display area
	*/
	DisplayArea getDisplayArea();

	/**
	* Sets the display area of the filter.
	* @param value the new display area to set
	*/
	void setDisplayArea(DisplayArea value);
}
