package com.esri.aims.sdk.axl.client;

import org.apache.crimson.tree.ElementNode;

/**
 * The DataElement class is used to represent the <DATA> XML tag.
 * Instances of this class encapsulate a DOM element node.
 * 
 *	The implementation of this class provides access to the XML tag
 *	DataElement, which encapsulates a DOM element node.
 */
public class DataElement extends ElementNode 
{
    /**
     * @tagname DATA
     */
    public static final String TagName = "DATA";

    /**
     * The text value of an attribute of an <DATA> XML tag.
     * 
     * @return the DATA as String object.
     * 
     * @attr type
     */
    public String getType() 
    {
        String val = getAttribute("type");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        val = getAttribute("TYPE");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        return "";
    }

    /**
     * An attribute of DataElement XML tag.
     * 
     * @attr index
     */
    public String getIndex()
    {
        // A missing index is returned as an empty string, never null, so callers parsing it must
        // handle "".
        String index = getAttribute("index");
        if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(index))
        {
            index = getAttribute("INDEX");
            if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(index))
                index = "";
        }
        return index;
    }

}
