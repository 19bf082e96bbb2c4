package com.esri.aims.sdk.axl.map;

/**
 * Represents the GET_IMAGE request element inside an AXL document. 
 */
public class MapRequestElement extends MapElement {
	/**
	 * All MAP accessors are inherited, and only the tag name differs.
	 */
	static public final String TagName = "GET_IMAGE";
	

}
