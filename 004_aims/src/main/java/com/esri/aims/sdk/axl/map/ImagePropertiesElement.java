/*
 * Exposes the transparency and transparent color of an IMAGEPROPERTIES element as attributes of
 * the DOM node, so each getter rereads the current attribute text and applies its own fallback.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

import java.awt.Color;

/**
 * Represents an IMAGEPROPERTIES element inside an AXL Map.
 */
public class ImagePropertiesElement extends ElementNode {
	static public final String TagName = "IMAGEPROPERTIES";

	public double getTransparency() {
		double retval = 1;
		try {
			retval = Util.stringToDouble(getAttribute("transparency"), 1);
			// Any value outside 0..1, and any exception while parsing, yields full opacity 1; for
			// example "1.5" becomes 1.
			if ((retval < 0) || (retval > 1))
				retval = 1;
		} catch (Exception e) {
			retval = 1;
		}
		return retval;
	}
	
	public void setTransparency(double transparency) {
		setAttribute("transparency", Util.doubleToString(transparency));
	}
	
	/**
	 * Gets the transparent color if one is defined. null otherwise.
	 */
	public Color getTransColor(){
		Color retval = null;
		String strColor = getAttribute("transcolor");
		if(!Util.isEmptyAttribute(strColor))
		{
			retval = Util.getColor(strColor, Color.black);
		}
		return retval;
	}
	
	public void setTransColor(Color col){
		// A null color throws NullPointerException here; alpha is written along with red, green
		// and blue.
		setAttribute("transcolor", 
		Util.setColor(col.getRed(), col.getGreen(),
		col.getBlue(), col.getAlpha()) );
	}
}
