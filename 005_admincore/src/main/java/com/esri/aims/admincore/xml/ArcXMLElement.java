/*
 * Wraps an ARCXML element, exposing its version attribute and its first CONFIG child, cast to
 * ConfigElement.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ArcXMLElement extends ElementNode
{
    public static final String TagName = "ARCXML";
    
    public ArcXMLElement()
    {}
    
    public String getVersion()
    {
        return getAttribute("version");
    }
    
    public ConfigElement getConfigElement()
    {
        return (ConfigElement)AdminXMLUtil.getFirstChildNodeByTagName(
                this, ConfigElement.TagName);
    }
}
