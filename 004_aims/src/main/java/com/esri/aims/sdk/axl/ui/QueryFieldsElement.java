package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.FieldElement;
import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

/**
 * <!ELEMENT QUERYFIELDS (FIELD*) >
 * <!ATTLIST QUERYFIELDS>
 */
public class QueryFieldsElement extends ElementNode {

    /**
     * Its children are FIELD elements only, as the declaration above states.
     */
    public static final String TagName = "QUERYFIELDS";

    public QueryFieldsElement()
    {
        super();
    }

    /**
     * Returns the list of FIELD elements
     * @return
     */
    public FieldElement[] getFields()
    {
        // Matches the exact tag FIELD and casts each node; a non-FieldElement child with that tag
        // throws.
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
        // Appends without a duplicate check.
        Util.appendChild(this, e);
    }
}
