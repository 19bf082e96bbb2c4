package com.esri.aims.sdk.axl.geom;

import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

/**
 * This class represents the MULTIPOINT tag in the ArcXML Schema.
 */
public class MultiPointElement extends GeometryElement
{
	private PointElement[] points;


	/**
	 * Tag name of this element
	 */
	public static final String TagName							= "MULTIPOINT";
	

	/**
	 * Returns the CoordsElement child.
	 */
	public CoordsElement getCoords()
	{
		return (CoordsElement) Util.getFirstChildNodeByTagName(this, CoordsElement.TagName);
	}

	/**
	 * Replaces the correct child. 
	 */
	public void setCoords(CoordsElement inNewCoords)
	{
		Util.replaceChild(this, inNewCoords, getCoords());
	}


	/**
	 * On any parse failure the error is logged and null is returned instead of a BaseMultiPoint.
	 */
	public FeatureGeometry createGeometryFromAXL()
	{
		BaseMultiPoint result = new BaseMultiPoint();
		try
		{
			result.fromAXL(this);
		}
		catch (Exception e)
		{
			MessageCentre.get().log(this, e);
			result = null;
		}
		
		return result;
	}


	/**
	 * Returns an array of all POINT children
	 */
   	public PointElement[] getPoints()
	{
		// Only direct POINT children are collected, in document order. The result is a new array,
		// so changing it does not touch the tree, and it is empty when there are no points.
		ElementNode[] nl = Util.getChildNodesByTagName(this, PointElement.TagName);
		
		PointElement[] result = new PointElement[nl.length];
		
		for(int i = 0; i < result.length; ++i)
			result[i] = (PointElement) nl[i];
			
		return result;
	}


	/**
	 * appends <i>inPoint</i> to the list of POINT
	 */
	public void addPoint(PointElement inPoint)
	{
		// Appends the point after the existing children; duplicates are not checked.
		Util.appendChild(this, inPoint);
	}
	
}
