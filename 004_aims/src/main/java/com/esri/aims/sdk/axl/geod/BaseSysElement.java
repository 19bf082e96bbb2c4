package com.esri.aims.sdk.axl.geod;

import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

/**
 * Base class for grouping various types of projection system elements.
 */
public class BaseSysElement extends ElementNode
{
	/**
	 * Copies slot 0 into "id" and slot 1 into "string", skipping empty values; the array needs at
	 * least two entries.
	 */
	public void mapToAXL(String [] inSystemProperties)
	{
		if ( !Util.isEmptyAttribute( inSystemProperties[0] ))
		{
			setAttribute("id", inSystemProperties[0]);
		}

		if ( !Util.isEmptyAttribute( inSystemProperties[1] ))
		{
			setAttribute("string", inSystemProperties[1]);
		}			
	}

	/**
	 * Returns [id, string] in the same slot order mapToAXL reads, so the two round-trip.
	 */
	public String [] createFromAXL()
	{
		int i = 0;
		String[] fn = new String[2];

		fn[i++] = getAttribute("id");
		fn[i++] = getAttribute("string");
		
		return fn;
	}
	
	public BaseSysElement()
	{
	}
	
	/**
	 * Returns the coordinate string.
	 * 
	 * @return the coordinate string.
	 */
	public String getString()
	{
		return getAttribute("string");
	}
	
	/**
	 * Sets the coordinate string.
	 * 
	 * @param value the new coordinate string.
	 */
	public void setString(String value)
	{
		setAttribute("string", value);
	}
	
	public int getID()
	{
		// Throws NumberFormatException when the id attribute is absent or not an integer.
		return Integer.parseInt(getAttribute("id"));
	}
	
	public void setID(int value)
	{
		setAttribute("id", new Integer(value).toString());
	}

}
