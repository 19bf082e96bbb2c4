package com.esri.aims.sdk.axl.client;

import org.apache.crimson.tree.ElementNode;

/**
 * The CookieInfoDocElement class is used to represent the <COOKIEINFO>
 * XML tag.
 * 
 * Instances of this class encapsulate a DOM element node.
 * 
 *	The implementation of this class provides access to the XML tag
 *	CookieInfoDocElement, which encapsulates a DOM element node.
 */
public class CookieInfoDocElement extends ElementNode 
{
    /**
     * @tagname COOKIEINFO
     */
    public static final String TagName = "COOKIEINFO";

    /**
     * Returns an array of CookieElement instances which represent the 
     * <COOKIE ...>...</COOKIE> XML tags.
     * 
     * Instances of this class are contained in the CookieInfoDocElement class.
     *
     * @return the cookie elements as array of <code>CookieElement</code>
     * 	instances.
     * 
     * @tagname COOKIE
     */
    public CookieElement[] getCookieElements()
    {
        // Each call returns a newly filled array, empty when no COOKIE children exist.
        org.w3c.dom.Node[] nodeLst = com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, CookieElement.TagName);
        CookieElement[] nodes = new CookieElement[nodeLst.length];
        for (int ix=0; ix<nodes.length; ix++)
        {
            // The cast holds only for trees parsed with XMLDictionary, which maps COOKIE to
            // CookieElement.
            nodes[ix] = (CookieElement)nodeLst[ix];
        }
        return nodes;
    }

}
