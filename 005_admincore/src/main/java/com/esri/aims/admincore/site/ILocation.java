/*
 * Contract for a location that pairs a URL with a path; LocationImpl implements it.
 */
package com.esri.aims.admincore.site;

public interface ILocation {

	String getURLLocation();
	
	void setURLLocation(String location);
	
	String getPath();
	
	void setPath(String location);
	
	boolean isValid();
	
}
