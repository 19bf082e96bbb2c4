/*
 * Exposes an EXTENSION element's type attribute through getExtensionType.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ExtensionElement extends ElementNode
{
    public static final String TagName = "EXTENSION";
    
    public ExtensionElement()
    { }
    
    public String getExtensionType()
    {
        return getAttribute("type");
    }
}
