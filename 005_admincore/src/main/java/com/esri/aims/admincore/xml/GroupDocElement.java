/*
 * Wraps a GROUPS element and returns its GROUP children as a GroupElement array.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

//////////////////////////////////////////////////////////////
// GroupDocElement GroupElement
///////////////////////////////////////////////////////////////
public class GroupDocElement extends ElementNode
{
    public static final String TagName = "GROUPS";
    
    public GroupDocElement()
    {}
    
    /**
     * The array length equals the number of matches, so an empty GROUPS gives a zero-length array;
     * a match not built as GroupElement throws ClassCastException.
     */
    public GroupElement[] getGroups()
    {
        ElementNode[] groupNodes = AdminXMLUtil.getChildNodesByTagName(this,
                GroupElement.TagName);
        GroupElement[] groups = new GroupElement[groupNodes.length];
        for (int i = 0, n = groups.length; i < n; ++i)
            groups[i] = (GroupElement)groupNodes[i];
        return groups;
    }
    
}  // end GroupDocElement
