package com.esri.aims.sdk.axl.geom;

/**
 * This class represents the HOLE tag in the ArcXML Schema.
 */
public class HoleElement extends PointCollectionElement
{
	/**
	 * Default Tag name of this element
	 */
	public static final String TagName					= "HOLE";
	
	
	/**
	 * Carries only POINT and COORDS children inherited from the collection base.
	 */
	public HoleElement()
	{
		super();
	}
}
