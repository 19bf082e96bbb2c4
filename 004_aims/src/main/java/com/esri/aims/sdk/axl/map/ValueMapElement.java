/*
 * Wraps an XML element whose label is stored in its "label" attribute, which the getter reads and
 * the setter writes.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ValueMapElement extends ElementNode
{
	public static final String TagName = "";
	public ValueMapElement()
    {
    }
	
	public String getLabel()
	{
		return getAttribute("label");
	}
	
	public void setLabel(String label)
	{
		setAttribute("label",label);
	}
}
