package com.esri.aims.sdk.axl.client;

import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

/**
 * The CookieElement class is used to represent the <COOKIE> XML tag.
 * Instances of this class encapsulate a DOM element node.
 * 
 *	The implementation of this class provides access to the XML tag
 *	CookieElement, which encapsulates a DOM element node.
 */
public class CookieElement extends ElementNode 
{

    private int cachedIndexB;
    private int cachedIndexC;
    private int cachedIndexF;
    private int cachedIndexA;
    private int cachedIndexG;

    private int cachedIndexE = -1;

    /**
     * @tagname COOKIE
     */
    public static final String TagName = "COOKIE";

    /**
     * Returns the description of the SummaryElement which is contained in this
     * CookieElement, an empty string if it cannot be read.
     * 
     * An instance of this class is inside COOKIEINFO/COOKIE/SUMMARY/...
     * 
     * @return the summary as String object.
     * 
     * @tagname SUMMARY
     */
    public String getSummary()
    {
        String desc = "";
        try
        {
            // A missing SUMMARY child raises an exception, which is logged before the empty string
            // is returned.
            SummaryElement summEl = 
                (SummaryElement)com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, SummaryElement.TagName);
            return summEl.getDescription();
        }
        catch (Exception exc)
        {
            MessageCentre.get().log(this, exc);
            return desc;
        }
    }

    /**
     *	Returns an array of DataElement instance which are contained in this
     *	CookieElement.
     *	
     *	An instance of this class is inside COOKIEINFO/COOKIE/DATA/...
     * 
     * @return all data element as an array filled with DataElement instances.
     * 
     * @tagname DATA
     */
    public DataElement[] getDataElements()
    {
        // The result is empty when there are no DATA children, and a new array is built on each
        // call.
        org.w3c.dom.Node[] nodeLst = 
            com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, DataElement.TagName);
        DataElement[] nodes = new DataElement[nodeLst.length];
        for (int ix=0; ix<nodes.length; ix++)
        {
            // The cast relies on XMLDictionary mapping DATA to DataElement when the tree is
            // parsed.
            nodes[ix] = (DataElement)nodeLst[ix];
        }
        return nodes;
    }

    /**
     * An attribute of CookieElement
     * 
     * @attr lastupdate
     * @return last update
     */
    public String getLastUpdate()
    {
        // The lower-case attribute is preferred, then the upper-case one, then an empty string.
        String val = getAttribute("lastupdate");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        val = getAttribute("LASTUPDATE");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        return "";
    }

    /**
     * An attribute of CookieElement
     * 
     * @attr category
     */
    public String getCategory()
    {
        String val = getAttribute("category");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        val = getAttribute("CATEGORY");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        return "";
    }

    /**
     * An attribute of CookieElement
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

    public CookieElement()
    {
        // Every cached index starts at -1, the same as cachedIndexE.
        cachedIndexG = -1;
        cachedIndexA = -1;
        cachedIndexF = -1;
        cachedIndexC = -1;
        cachedIndexB = -1;
    }
}
