/*
 * Wraps an FCLASS element with FIELD children, an ENVELOPE extent and a type attribute. The type
 * is stored as one of the TypeNames words and exchanged as its index. Fields are appended through
 * Util. The extent is replaced through Util using the current child found by getExtent.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class FClassElement extends ElementNode
{

    public FClassElement()
    {
        super();
    }

    public static final String TagName = "FCLASS";

    public com.esri.aims.sdk.axl.map.FieldElement[] getFields()
    {
        org.apache.crimson.tree.ElementNode fieldNodes[] = com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, "FIELD");
        // Each FIELD child is cast, so it must have been created as FieldElement. With no FIELD
        // children the array is empty.
        com.esri.aims.sdk.axl.map.FieldElement fields[] = new com.esri.aims.sdk.axl.map.FieldElement[fieldNodes.length];
        for (int i = 0; i < fields.length; i++)
                fields[i] = (com.esri.aims.sdk.axl.map.FieldElement) fieldNodes[i];

        return fields;
    }

    public void addField(com.esri.aims.sdk.axl.map.FieldElement field)
    {
        com.esri.aims.sdk.axl.map.Util.appendChild(this, field);
    }

    /**
     * The extent is the first ENVELOPE child, cast to the geom package's EnvelopeElement.
     */
    public com.esri.aims.sdk.axl.geom.EnvelopeElement getExtent()
    {
        return (com.esri.aims.sdk.axl.geom.EnvelopeElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "ENVELOPE");
    }

    public void setExtent(com.esri.aims.sdk.axl.geom.EnvelopeElement newChild)
    {
        com.esri.aims.sdk.axl.map.Util.replaceChild(this, newChild, getExtent());
    }

    /**
     * POINT, LINE and POLYGON index into this array, so the order must match them.
     */
    public static final String TypeNames[] = {
        "point", "line", "polygon"
    };
    public static final int POINT = 0;
    public static final int LINE = 1;
    public static final int POLYGON = 2;

    public int getType()
    {
        String type = getAttribute("type");
        // The match ignores case, so "LINE" returns 1. Any other text throws
        // IllegalArgumentException.
        for (int i = 0; i < TypeNames.length; i++)
                if (type.equalsIgnoreCase(TypeNames[i]))
                        return i;

        throw new IllegalArgumentException();
    }

    public void setType(int type)
    {
        // Only 0, 1 and 2 are written; for example, 2 stores "polygon". Anything else throws.
        switch (type)
        {
            case 0:
            case 1:
            case 2:
                setAttribute("type", TypeNames[type]);
                break;

            default:
                throw new IllegalArgumentException();

        }
    }

    private com.esri.aims.sdk.axl.geom.EnvelopeElement extent;
    private com.esri.aims.sdk.axl.map.FieldElement fields[];
    private String typeText;
}
