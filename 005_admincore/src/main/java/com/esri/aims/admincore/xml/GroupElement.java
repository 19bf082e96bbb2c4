/*
 * Wraps a GROUP element whose name is kept in the name attribute; getUsersforGroup returns its
 * USER children as a UserElement array.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

///////////////////////////////////////////////////////////////
// GroupElement
///////////////////////////////////////////////////////////////
public class GroupElement extends ElementNode
{
    public static final String TagName = "GROUP";
    
    public GroupElement()
    { }
    
    public String getName()
    {
        return getAttribute("name");
    }
    
    /**
     * setAttribute replaces any existing name value.
     */
    public void setName( String _name )
    {
        setAttribute("name", _name );
    }
    
    /**
     * Returns the node's own toString result, not an attribute, so the text depends on how
     * ElementNode renders itself.
     */
    public String getDescription()
    {
        return toString();
    }
    
    public UserElement[] getUsersforGroup()
    {
        ElementNode userNodes[] = AdminXMLUtil.getChildNodesByTagName( this ,
                "USER" );
        UserElement users[] = new UserElement[ userNodes.length ];
        for (int i = 0 , j = users.length; i < j ; ++i )
        {
            users[ i ] = ( UserElement ) userNodes[ i ];
        }
        return users;
    }
}  // end GroupElement
