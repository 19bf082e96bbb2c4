/*
 * Wraps a CATALOG element and returns its GROUP and USER children as typed arrays, and its first
 * SERVICEGROUPS and SERVERS children. Each getter looks children up by tag name through
 * AdminXMLUtil and casts them, so the tree must hold the matching element classes or a
 * ClassCastException results.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class CatalogDocElement extends ElementNode
{
    public static final String TagName = "CATALOG";
    
    public CatalogDocElement()
    {}
    
    /**
     * The array is sized from the matches, so a catalog with no GROUP children yields a
     * zero-length array.
     */
    public GroupElement[] getGroups()
    {
        ElementNode[] groupNodes = AdminXMLUtil.getChildNodesByTagName(
                this, GroupElement.TagName);
        GroupElement[] groups = new GroupElement[groupNodes.length];
        for (int i = 0, n = groups.length; i < n; ++i)
            groups[i] = (GroupElement)groupNodes[i];
        return groups;
    }
    
    public UserElement[] getUsers()
    {
        ElementNode[] userNodes = AdminXMLUtil.getChildNodesByTagName(
                this, "USER");
        UserElement[] users = new UserElement[userNodes.length];
        for (int i = 0, n = users.length; i < n; ++i)
            users[i] = (UserElement)userNodes[i];
        return users;
    }
    
    public ServiceGroupDocElement getServiceGroups()
    {
        return (ServiceGroupDocElement)AdminXMLUtil.getFirstChildNodeByTagName(
                this, "SERVICEGROUPS");
    }
    
    public ServerDocElement getServers()
    {
        return (ServerDocElement)AdminXMLUtil.getFirstChildNodeByTagName(
                this, "SERVERS");
    }
    
}  // end CatalogDocElement
