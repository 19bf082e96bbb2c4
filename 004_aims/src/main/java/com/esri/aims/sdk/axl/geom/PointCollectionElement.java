package com.esri.aims.sdk.axl.geom;

import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

/**
 * Base class for geometry elements that contain POINT elements only.
 */
public class PointCollectionElement extends ElementNode
{
	private PointElement [] 	points;

	/**
	 * Left empty; each subclass defines its own element name.
	 */
	public static final String TagName		= "";
	
	/**
	 * Returns an array of all POINT children
	 */
   	public PointElement[] getPoints()
	{
		// Builds a new array on every call from the POINT children, in document order.
		ElementNode[] 	nl 		= Util.getChildNodesByTagName(this, PointElement.TagName);
		PointElement[] 	result 	= new PointElement[nl.length];
		
		for( int i = 0; i < result.length; ++i )
			result[i] = (PointElement) nl[i];
			
		return result;
	}

	/** 
	 * append inPoint to the list of Points 
	 */
	public void addPoint( PointElement inPoint )
	{
		Util.appendChild( this, inPoint );
	}
	
	/**
	 * Returns the first COORDS child, or null; setCoords replaces that child.
	 */
	public CoordsElement getCoords()
	{
		return (CoordsElement) Util.getFirstChildNodeByTagName(this, CoordsElement.TagName);
	}
	
	public void setCoords(CoordsElement inNewCoords)
	{
		Util.replaceChild(this, inNewCoords, getCoords());
	}
}
