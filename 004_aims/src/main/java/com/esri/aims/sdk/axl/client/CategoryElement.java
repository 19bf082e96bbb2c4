package com.esri.aims.sdk.axl.client;

import org.apache.crimson.tree.ElementNode;

/**
 * The CategoryElement class is used to represent the <CATEGORY> XML tag.
 * Instances of this class encapsulate a DOM element node.
 */

public class CategoryElement extends ElementNode
{

    private int cachedIndexB;
    private int cachedIndexC;
    private int cachedIndexF;
    private int cachedIndexA;
    private int cachedIndexG;

    private int cachedIndexE = -1;

    /**
     * 
     * @tagname CATEGORY
     */
    public static final String TagName = "CATEGORY";

    /**
     * Returns the description of the SummaryElement which is contained in this
     * CategoryElement.
     * 
     * An instance of this class is inside CATEGORY/SUMMARY/...
     * 
     * @return the summary as String object.
     * 
     * @tagname SUMMARY
     */
    public String getSummary()
    {
        SummaryElement summ = 
            (SummaryElement)com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, SummaryElement.TagName);
        // A missing SUMMARY child gives an empty string.
        if (summ == null) return "";
        return summ.getDescription();

    }

    /**
     * Returns an array of DataElement instance which are contained in this
     * CategoryElement
     * 
     * An instance of this class is inside CATEGORY/DATA/...
     * 
     * @return all data element as an array filled with DataElement instances.
     *
     * @tagname DATA
     */
    public DataElement[] getDataElements()
    {
        // The returned array is newly filled on each call and is empty when there are no DATA
        // children.
        org.w3c.dom.Node[] nodeLst = com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, DataElement.TagName);
        DataElement[] nodes = new DataElement[nodeLst.length];
        for (int ix=0; ix<nodes.length; ix++)               
        {
            // The cast holds only when the document was built with XMLDictionary, which maps DATA
            // to DataElement.
            nodes[ix] = (DataElement)nodeLst[ix];               
        }
        return nodes;
    }

    /**
     * An attribute of CategoryElement: 0 for "R", 1 for "RW", -1 otherwise.
     * 
     * @attr permissions
     */
    public int getPermissions()
    {
        try 
        {
            // The lower-case attribute name is read first; the upper-case one is used only when
            // the first is empty.
            String val = getAttribute("permissions");
            if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val)) val = getAttribute("PERMISSIONS");

            int retVal = -1;
            // Matching ignores case, so "r" and "rw" also map to 0 and 1.
            if (val.equalsIgnoreCase("R")) retVal = 0;
            else if (val.equalsIgnoreCase("RW")) retVal = 1;

            return retVal;
        }
        catch (Exception exc)
        {
            // Any failure while reading the attribute, a null value included, gives -1, the same
            // as an unknown value.
            return -1;
        }
    }	

    /**
     * An attribute of CategoryElement
     * 
     * @attr expiration
     */
    public String getExpiration()
    {
        // The lower-case name is read first; the upper-case "EXPIRATION" is the fallback.
        String val = getAttribute("expiration");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        val = getAttribute("EXPIRATION");
        if (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(val))
            return val;

        return "";
    }	

    /**
     * An attribute of CategoryElement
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

        // Unlike the other attribute getters, this returns null rather than an empty string when
        // both forms are empty.
        return null;
    }	

    /**
     * An attribute of CategoryElement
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

    public CategoryElement()
    {
        // All cached indexes start at -1, the same as cachedIndexE.
        cachedIndexG = -1;
        cachedIndexA = -1;
        cachedIndexF = -1;
        cachedIndexC = -1;
        cachedIndexB = -1;
    }

}
