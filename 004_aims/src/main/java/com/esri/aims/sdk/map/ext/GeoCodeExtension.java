package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.map.dpy.LayerExtension;
import com.esri.aims.sdk.ui.bean.PickListener;
import com.esri.aims.sdk.util.PropertiesFileLocator;

import java.io.IOException;

/** 
 * Geocoding interface
 *<p>
 * Accepts and fetches geocode styles through a
 * PropertiesFileLocator. Also allows clients to geocode addresses into coordinates.
 */
public interface GeoCodeExtension extends LayerExtension
{

/**
 * Accepts geo code style locator. All styles located by 
 * sLocator will be considered valid styles for the geocoding
 * extension
 */  
public void setStyleLocator(PropertiesFileLocator sLocator);

/**
 * Returns the active style locator. If not
 * set with [GeoCodeExtension.setStyleLocator],
 * this method will return null.
 */
public PropertiesFileLocator getStyleLocator();


/**
 * Finds a style
 * @param name Fetches the style with this name. The name
 *	should have been enlisted by the PropertiesFileLocator
 *	assigned to the extension via setStyleLocator 
 */
public void locateStyle(String name) throws IOException;

/**
 * Sets the current active geocode style
 */
public void setStyle(GeoCodeStyle guestyle);


/**
 * Fetches the active geocode style. If not set
 * using [GeoCodeExtension.locateStyle()] then this method will 
 *	return null.
 */
public GeoCodeStyle getStyle();


/**
 * Submits an array of input values and geocodes them. 
 * @param inputFieldsValues An array of input values that conform
 *	with style geocodevalues input fields. Each input value is in
 *	input fields format.
 * @param gePickListener A pick listener that will accept geocode results.
 * @param index Specifies which pick result (index) in field values to start with 
 *	returning the picks to the listener
 * @param maxPicks Specifies the max number of picks that will be fetched but 
 *	not more than the length of inputvalues
 * @param strict Whether the geocode input is strict or not. If the style
 *	could not identify a specific value and strict is true then the
 *	method will throw an exception. If strict is false then the method
 *	will return the first value to the listener if it meets the leading
 *	conditions.
 * @exception: Throws IOException if not able to geocode input.
 */
public void geocode  (
	String[] inputFieldsValues,
	PickListener gePickListener,
	int index,
	int maxPicks,
	boolean strict
)
throws IOException;

/**
 * Submits an array of input values and geocodes them. 
 */
public void geocode(
String[] inputValues,
PickListener gePickListener
)
throws IOException;
 


 
}
