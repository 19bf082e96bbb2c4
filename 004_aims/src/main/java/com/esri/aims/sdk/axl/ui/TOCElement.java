/*
 * Wraps a TOC element and exposes its background and foreground colors as java.awt.Color values
 * stored in the backgroundcolor and foregroundcolor attributes.
 */
package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

import java.awt.Color;

public class TOCElement extends ElementNode
{
    public static final String TagName = "TOC";

    /**
     * Passes black to Util.getColor as the fallback, as both color getters here do.
     */
    public Color getBackgroundColor()
    { return Util.getColor(getAttribute("backgroundcolor"), Color.black); }

    /**
     * The int overload always passes alpha 255, while the Color overload below forwards the
     * color's own alpha.
     */
    public void setBackgroundColor(int r, int g, int b)
    {
	String color = Util.setColor(r, g, b, 255);	  
        setAttribute("backgroundcolor", color);
    }

    /**
     * Null is rejected with IllegalArgumentException before any attribute is touched;
     * setForegroundColor(Color) does the same.
     */
    public void setBackgroundColor(Color color) throws IllegalArgumentException
    {
	if(color == null)
	    throw new IllegalArgumentException();
	else
	{
	    String colorValue = Util.setColor(color.getRed(), color.getGreen(),
				  color.getBlue(), color.getAlpha());
	    setAttribute("backgroundcolor", colorValue);
	}
    }

    public Color getForegroundColor()
    { return Util.getColor(getAttribute("foregroundcolor"), Color.black); }

    public void setForegroundColor(int r, int g, int b)
    {
	String color = Util.setColor(r, g, b, 255);
        setAttribute("foregroundcolor", color);
    }

    public void setForegroundColor(Color color) throws IllegalArgumentException
    {
	if(color == null)
	    throw new IllegalArgumentException();
	else
	{
	    String colorValue = Util.setColor(color.getRed(), color.getGreen(),
				  color.getBlue(), color.getAlpha());
	    setAttribute("foregroundcolor", colorValue);
	}
    }
}
