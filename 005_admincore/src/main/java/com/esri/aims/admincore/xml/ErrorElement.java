/*
 * Exposes the code and message attributes of an ERROR element, both as strings; the code is not
 * parsed as a number.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ErrorElement extends ElementNode
{
    public final static String TagName = "ERROR";
    
    public ErrorElement()
    { }
    
    public String getCode()
    {
        return getAttribute("code");
    }
    
    /**
     * Gets the message attribute
     */
    public String getMessage()
    {
        return getAttribute("message");
    }
    
}
