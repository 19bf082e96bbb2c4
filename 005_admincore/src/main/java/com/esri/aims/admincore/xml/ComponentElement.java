/*
 * Exposes the type and access attributes of a COMPONENT element as strings, reading the attribute
 * on every call.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ComponentElement extends ElementNode
{
    public static final String TagName = "COMPONENT";
    
    public String getType()
    {
        return getAttribute("type");
    }
    
    public String getAccess()
    {
        return getAttribute("access");
    }
}
