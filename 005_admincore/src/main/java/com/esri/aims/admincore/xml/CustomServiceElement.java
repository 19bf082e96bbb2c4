/*
 * Wraps a CUSTOMSERVICE element and returns its version attribute and its children serialized as
 * text.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlWriteContext;

import java.io.StringWriter;

public class CustomServiceElement extends ElementNode
{
    public static final String TagName = "CUSTOMSERVICE";
    
    public String getVersion()
    {
        return getAttribute("version");
    }
    
    /**
     * writeChildrenXml writes only the children, so unlike ConfigElement.getContent no trimming of
     * the element's own tags is needed; a write failure returns null.
     */
    public String getContent()
    {
        StringWriter sw = new StringWriter();
        XmlWriteContext wc = new XmlWriteContext(sw);
        try
        {
            writeChildrenXml(wc);
            String txt = sw.getBuffer().toString();
            return txt;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
}
