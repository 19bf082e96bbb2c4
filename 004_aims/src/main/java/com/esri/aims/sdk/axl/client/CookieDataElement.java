package com.esri.aims.sdk.axl.client;

import org.apache.crimson.tree.ElementNode;

/**
 * The CookieDataElement is used to represent the <COOKIEDATA> XML tag.
 *
 */
public class CookieDataElement extends ElementNode 
{

    /**
     * @tagname COOKIEDATA
     */
    public static final String TagName = "COOKIEDATA";

    /**
     * The index attribute of the first <DATA> child XML tag.
     * 
     * @return the index of the data as int value.
     * 
     * @attr index
     */
    public int getDataIndex()
    {
        // Only the first DATA child is read; a missing child causes a NullPointerException.
        DataElement dataElement = 
            (DataElement)com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, DataElement.TagName);
        // An empty or non-numeric index attribute throws NumberFormatException.
        return new Integer(dataElement.getIndex()).intValue();
    }

    /**
     * An attribute of CookieDataElement XML tag.
     * 
     * @attr name
     */
    public String getName()
    {
        String val = getAttribute("name");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        val = getAttribute("NAME");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        return "";
    }

}
