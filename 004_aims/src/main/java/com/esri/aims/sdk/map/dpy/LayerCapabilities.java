package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.util.Capabilities;
import com.esri.aims.sdk.util.Resource;

public class LayerCapabilities extends Capabilities{

	/**
	 * Order matters. Each name's index equals its int constant below, so GEOCODE 3 maps to
	 * "Geocode", and getCapabilityName relies on this.
	 */
	private static final String[] CAPABILITY_NAMES = {	
											"Cache",
											"AttributeQuery",
											"SpatialQuery",
											"Geocode",
											"StoredQuery"};
	/**
	 * Prepended to a capability name to form its resource bundle key, for example
	 * "LayerCapability_Cache".
	 */
	private static final String CAPABILITY_PREFIX = "LayerCapability_";

	/**
	* Cache functionality available and enabled. Caching of layers is 
	* available and enabled.
	*/
	public static final int CACHING = 0;

	/**
	* Attribute query functionality available and enabled. Attribute queries 
	* on the source and its layer are available and enabled.
	*/
	public static final int ATTRIBUTE_QUERY = 1;

	/**
	* Spatial query functionality available end enabled. Spatial queries on 
	* the source and its layers are available and enabled.
	*/
	public static final int SPATIAL_QUERY = 2;

	/**
	* Geocode functionality available and enabled. Geocoding with the source 
	* and its layers is available and enabled.
	*/
	public static final int GEOCODE = 3;

	/**
	* Stored query functionality available and enabled.
	*/
	public static final int STORED_QUERY = 4;

	/**
	 * Every capability starts unavailable, disabled and not allowed to be enabled.
	 */
	public LayerCapabilities(){
		for (int i=0; i<CAPABILITY_NAMES.length; i++)
			addLocalizedCapability(CAPABILITY_NAMES[i], 
									false, false, false);
	}

	/**
	 * A type outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getCapabilityName(int type){
		return CAPABILITY_NAMES[type];
	}

	private final void addLocalizedCapability(	String name, boolean 
												available, boolean 
												enabled, boolean 
												enablingAllowed){

		addCapability(	name,
						Resource.getBundleText(CAPABILITY_PREFIX + name), 
						available, enabled, enablingAllowed);
	}

	void allowEnabling(String capability, boolean value){
		setEnablingAllowed(capability, value);
	}

	void markAvailable(String capability, boolean value){
		setAvailable(capability, value);
	}
}
