package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.MapDataset;

import java.awt.Font;
import java.util.Locale;

/**
* A class containing descriptive information about a layer such as name, id, etc.
*/
public interface LayerInfo extends java.lang.Comparable{

	/** 
	* Gets the type of the source of this layer (imagesource, FeatureSource, ...).
	*/ 
	int getType();

	/** 
	* Used to get internal size of data as an approximate in bytes size.  Should be used for
	* memory management.
	*/ 
	int getSize();

	/** 
	* Returns the featuredata object of this layer
	*/ 
	MapDataset getDataset();

	/**
	* Gets the map units of the layer.
   */
	int getMapUnit(); 
	
	/**
	* Indicates whether enabling of a specific layer capability is currently allowed.
	*/
	boolean isEnablingAllowed(int capabilityType);

	/**
	* Indicates whether a specific layer capability is currently enabled. An capability must be 
	* available in order to set it to enabled (only available capabilities can be enabled).
	*/
	boolean isEnabled(int capabilityType);

	/**
	* Indicates whether a specific layer capability is available. Only available
	* capabilities can be enabled.
	*/
	boolean isAvailable(int capabilityType);

	/** 
	* Gets or sets the locale of the layer.
	*/
	Locale getLocale();

	/** 
	* Gets or sets the locale of the layer.
	*/
	void setLocale(java.util.Locale locale);

	/**
	* Gets or sets the display font for the layer.
	*/ 
	Font getDisplayFont();

	/**
	* Gets or sets the display font for the layer.
	*/ 
	void setDisplayFont(java.awt.Font font);

	/**
	* Gets or sets the name of the layer.
	*/
	String getName();
}
