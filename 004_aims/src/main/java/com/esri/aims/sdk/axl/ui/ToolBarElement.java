/*
 * Wraps a TOOLBAR element that groups SEPARATOR and ACTION children under a style attribute;
 * children are appended one at a time and read back as typed arrays.
 */
package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

public class ToolBarElement extends ElementNode
{
    public static final String TagName = "TOOLBAR";

    /**
     * Each child found by tag is cast, so a matching child that is not a SeparatorElement raises
     * ClassCastException; array order follows the order Util returns.
     */
    public SeparatorElement[] getSeparators()
    {
	ElementNode elements[] = Util.getChildNodesByTagName(this, SeparatorElement.TagName);
	SeparatorElement result[] = new SeparatorElement[elements.length];
	for(int i=0; i< result.length; ++i)
	    result[i] = (SeparatorElement)elements[i];
	return result;
    }

    public void addSeparator(SeparatorElement separator)
    { Util.appendChild(this, separator); }

    /**
     * Matches the literal tag ACTION and casts each child the same way getSeparators does.
     */
    public ActionElement[] getActions()
    {
	ElementNode elements[] = Util.getChildNodesByTagName(this, "ACTION");
	ActionElement result[] = new ActionElement[elements.length];
	for(int i=0; i< result.length; i++)
	    result[i] = (ActionElement)elements[i];
	return result;
    }

    public void addAction(ActionElement action)
    { Util.appendChild(this, action); }

    public String getStyle()
    { return getAttribute("style"); }

    public void setStyle(String style)
    { setAttribute("style", style); }
}
