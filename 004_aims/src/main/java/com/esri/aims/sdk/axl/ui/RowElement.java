package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

/**
 * Defines a row of toolbars.
 */
public class RowElement extends ElementNode {

    /**
     * Row of toolbars; toolbar order is the child order in the document.
     */
    public static final String TagName = "ROW";

    public RowElement()
    {
        super();
    }

    /**
     * @return Returns a list of toolbar definitions in the row.
     */
    public ToolBarElement[] getToolbars()
    {
        // Matches the exact tag TOOLBAR and returns the toolbars in document order.
        ElementNode[] nodes = Util.getChildNodesByTagName(this, "TOOLBAR");
        ToolBarElement[] toolbars = new ToolBarElement[nodes.length];
        for (int i = 0; i < toolbars.length; i++)
        {
            toolbars[i] = (ToolBarElement) nodes[i];
        }
        return toolbars;
    }

    /**
     * @param toolbar Adds a toolbar definition to the end of the toolbar definitions.
     */
    public void addToolBar( ToolBarElement toolbar )
    {
        // Appending places the toolbar last, which fixes its position in the row.
        Util.appendChild(this, toolbar);
    }
}
