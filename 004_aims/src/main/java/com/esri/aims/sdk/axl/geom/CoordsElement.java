package com.esri.aims.sdk.axl.geom;

import org.apache.crimson.tree.ElementNode;

/**
 * This class represents the COORDS tag in the ArcXML Schema.
 */
public class CoordsElement extends ElementNode
{
	/**
	 * Element name under which MULTIPOINT and point collections look up their coordinates child.
	 */
	static public final String TagName = "COORDS";
	
	
	public CoordsElement()
	{
		super();
	}
}
