/*
 * Wraps EXTRACTPARAMS: an OUTPUTFILE child and a clip flag stored as the text true or false.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ExtractParamsElement extends ElementNode
{
    public ExtractParamsElement()
    {
        super();
    }

    public static final String TagName = "EXTRACTPARAMS";

    public com.esri.aims.sdk.axl.map.OutputFileElement getOutputFile()
    {
        return (com.esri.aims.sdk.axl.map.OutputFileElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "OUTPUTFILE");
    }

    public void setOutputFile(com.esri.aims.sdk.axl.map.OutputFileElement newChild)
    {
        com.esri.aims.sdk.axl.map.Util.replaceChild(this, newChild, getOutputFile());
    }

    public boolean getClip()
    {
        // A missing or empty clip attribute gives false.
        if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(getAttribute("clip")))
        {
            return false;
        }
        try
        {
            // Boolean(String) is true only for "true" in any case, so "yes" or "1" give false.
            return new Boolean(getAttribute("clip")).booleanValue();
        } catch (Exception exception)
        {
            return false;
        }
    }

    public void setClip(boolean clip)
    {
        // Writes "true" or "false", which getClip reads back.
        setAttribute("clip", (new Boolean(clip)).toString());
    }
}
