package com.esri.aims.sdk.axl.client;

import org.apache.crimson.tree.ElementNode;

/**
 *	The SummaryElement class is used to represent the <SUMMARY> XML tag.
 *	Instances of this class encapsulate a DOM element node.
 */
public class SummaryElement extends ElementNode 
{
    /**
     * @tagname SUMMARY
     */
    public static final String TagName = "SUMMARY";

    /**
     * An attribute of SummaryElement XML tag.
     * 
     * @attr desc
     * 
     * @return the description as String object.
     */
    public String getDescription()
    {
        // The lower-case "desc" is preferred, then "DESC"; when both are empty the result is an
        // empty string.
        String val = getAttribute("desc");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        val = getAttribute("DESC");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        return "";
    }


}
