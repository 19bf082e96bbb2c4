package com.esri.aims.sdk.axl.client;

import org.apache.crimson.tree.ElementNode;

/**
 * The CategoryInfoDocElement class is used to represent the <CATEGORYINFO>
 * XML tag.
 * 
 * The implementation of this class provides access to the XML tag
 * CategoryInfoDocElement, which encapsulates a DOM element node.
 */
public class CategoryInfoDocElement extends ElementNode 
{

    /**
     * 
     * @tagname CATEGORYINFO
     */
    public static final String TagName = "CATEGORYINFO";

    /**
     * Returns an array of CategoryElement instances which represent the <CATEGORY
     * ...>...</CATEGORY> XML tags.
     * 
     * Instances of this class are contained in the CategoryInfoDocElement class.
     *
     * @return the category elements as array of <code>CategoryElement</code> 
     * 	instances.
     * 
     * @tagname CATEGORY
     */
    public CategoryElement[] getCategoryElements()
    {
        // Each call builds a fresh array; it has length 0 when no CATEGORY children exist.
        org.w3c.dom.Node[] nodeLst = com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, CategoryElement.TagName);
        CategoryElement[] nodes = new CategoryElement[nodeLst.length];
        for (int ix=0; ix<nodes.length; ix++)                                   
        {
            // The cast relies on the XMLDictionary mapping of CATEGORY to CategoryElement.
            nodes[ix] = (CategoryElement)nodeLst[ix];                           
        }
        return nodes;
    }

}
