package com.esri.aims.sdk.axl.ui;

import org.apache.crimson.tree.ElementNode;

/**
 * Defines a custom action.
 */
public class ActionElement extends ElementNode {

    /**
     * Tag name under which this element appears in the document.
     */
    public static final String TagName = "ACTION";

    public ActionElement()
    {
        super();
    }

    /**
     * @return Returns the name of the action.
     */
    public String getName()
    {
        // Returns null when no name attribute is set.
        return getAttribute("name");
    }

    /**
     * @param name Sets the name of the action.
     */
    public void setName( String name )
    {
        setAttribute("name", name);
    }

}
