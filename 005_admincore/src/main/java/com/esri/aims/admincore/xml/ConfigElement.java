/*
 * Wraps a CONFIG element, giving its inner markup as text, its LAYER children as a LayerElement
 * array and its first ENVIRONMENT child.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlWriteContext;

import java.io.StringWriter;

public class ConfigElement extends ElementNode
{
    public static final String TagName = "CONFIG";
    
    public ConfigElement()
    { }
    
    /**
     * Serializes the whole element, then cuts between the first "<CONFIG>" and the first
     * "</CONFIG>". The cut assumes a bare start tag: if "<CONFIG>" is not found, indexOf gives -1
     * and the start becomes 7. An element written as "<CONFIG/>" has no end tag, so substring
     * throws and the catch returns null.
     */
    public String getContent()
    {
        StringWriter sw = new StringWriter();
        XmlWriteContext wc = new XmlWriteContext(sw);
        try
        {
            writeXml(wc);
            String txt = sw.getBuffer().toString();
            
            txt = txt.substring(txt.indexOf("<CONFIG>") +
                    "<CONFIG>".length(), txt.indexOf("</CONFIG>"));
            return txt;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    /**
     * Gets the layers for this configurationFile
     */
    public LayerElement[] getLayerElements()
    {
        // Each LAYER match is cast to LayerElement; when none are found the result is a
        // zero-length array.
        ElementNode[] nodes = AdminXMLUtil.getChildNodesByTagName(this,
                "LAYER");
        LayerElement[] layerNodes = new LayerElement[nodes.length];
        for (int i = 0, n = nodes.length; i < n; ++i)
        {
            layerNodes[i] = (LayerElement)nodes[i];
        }
        
        return layerNodes;
    }
    
    public EnvironmentElement getEnvironmentElement()
    {
        return (EnvironmentElement)AdminXMLUtil.getFirstChildNodeByTagName(this,
                EnvironmentElement.TagName);
    }
    
}
