package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.FieldElement;
import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

public class MapTipFieldsElement extends ElementNode {

    public static final String TagName = "MAPTIPFIELDS";

    public MapTipFieldsElement()
    {
        super();
    }

    /**
     * Returns the list of FIELD elements
     * @return
     */
    public FieldElement[] getFields()
    {
        // Matches the exact tag FIELD; a child with that tag of another class makes the cast
        // throw.
        ElementNode[] nodes = Util.getChildNodesByTagName(this, "FIELD");
        FieldElement[] children = new FieldElement[nodes.length];
        for (int i = 0; i < children.length; i++)
        {
            children[i] = (FieldElement) nodes[i];
        }
        return children;
    }

    /**
     * Adds a FIELD element to the list of available field elements
     * @param e        Element to be added
     */
    public void addField( FieldElement e )
    {
        // Appends in call order and allows duplicates, so field order follows insertion order.
        Util.appendChild(this, e);
    }
}
