/*
 * Exposes a COOKIE element's name and data attributes; under the DOM contract a missing attribute
 * reads as an empty string rather than null.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class CookieElement extends ElementNode
{
    public static final String TagName = "COOKIE";
    
    public CookieElement()
    { }
    
    public String getName()
    {
        return getAttribute("name");
    }
    
    public String getData()
    {
        return getAttribute("data");
    }
    
}
