/*
 * Wraps a TEXT element holding a label, its coordinates and an optional TEXTMARKERSYMBOL child,
 * and turns it into a BaseLabelElement for display.
 */
package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.CreatableFromAXL;
import com.esri.aims.sdk.axl.map.TextMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.map.dpy.BaseLabelElement;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

public class TextElement extends ElementNode implements CreatableFromAXL
{
    public static final String TagName = "TEXT";

    /**
     * Any exception raised while the BaseLabelElement reads this element is logged and null is
     * returned, so callers must handle null.
     */
    public com.esri.aims.sdk.map.dpy.Element createFromAXL()
    {
	BaseLabelElement text = new BaseLabelElement();
	try
	{
	    text.fromAXL(this);
	}
	catch(Exception e)
	{
	    MessageCentre.get().log(this, e);
	    text = null;
	}
	return text;
    }

    public TextMarkerSymbolElement getTextMarkerSymbol()
    {
	return (TextMarkerSymbolElement)
	    Util.getFirstChildNodeByTagName(this, "TEXTMARKERSYMBOL");
    }
    
    /**
     * Hands the new symbol and the current first TEXTMARKERSYMBOL child, possibly null, to
     * Util.replaceChild.
     */
    public void setTextMarkerSymbol(TextMarkerSymbolElement tms)
    { Util.replaceChild(this, tms, getTextMarkerSymbol()); }

    public String getLabel()
    { return getAttribute("label"); }

    public void setLabel(String label)
    { setAttribute("label", label); }

    /**
     * coords goes to Util.replaceSeparators without the empty check ScaleBarElement.getCoord
     * makes.
     */
    public String getCoord()
    { return Util.replaceSeparators(getAttribute("coords")); }

    public void setCoord(String coord)
    {setAttribute("coords", coord);}
}
