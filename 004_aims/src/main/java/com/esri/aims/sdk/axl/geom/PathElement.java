package com.esri.aims.sdk.axl.geom;

/**
 * This class represents the PATH tag in the ArcXML Schema.
 */
public class PathElement extends PointCollectionElement
{
	/**
	 * Default Tag name of this element
	 */
	public static final String 	TagName				= "PATH";
}
