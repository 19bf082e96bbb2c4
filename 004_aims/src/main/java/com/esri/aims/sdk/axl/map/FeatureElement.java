/*
 * Wraps a FEATURE element holding FIELD children, an ENVELOPE extent and a featureid attribute.
 * Fields are appended in order. The extent setter replaces the first ENVELOPE child found by
 * getExtent.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class FeatureElement extends ElementNode
{
    public FeatureElement()
    {
        super();
    }
    
    public static final String TagName = "FEATURE";

    public void addField(com.esri.aims.sdk.axl.map.FieldElement field)
    {
        // Appends after any existing children, so repeated calls keep their order in getFields.
        com.esri.aims.sdk.axl.map.Util.appendChild(this, field);
    }

    public com.esri.aims.sdk.axl.map.FieldElement[] getFields()
    {
        org.apache.crimson.tree.ElementNode fields[] = com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, "FIELD");
        // Each FIELD child is cast, so it must have been created as FieldElement.
        com.esri.aims.sdk.axl.map.FieldElement rs[] = new com.esri.aims.sdk.axl.map.FieldElement[fields.length];
        for (int i = 0; i < rs.length; i++)
                rs[i] = (com.esri.aims.sdk.axl.map.FieldElement) fields[i];

        return rs;
    }

    public void setExtent(com.esri.aims.sdk.axl.geom.EnvelopeElement newChild)
    {
        // getExtent is called here to find the child being replaced.
        com.esri.aims.sdk.axl.map.Util.replaceChild(this, newChild, getExtent());
    }

    public com.esri.aims.sdk.axl.geom.EnvelopeElement getExtent()
    {
        return (com.esri.aims.sdk.axl.geom.EnvelopeElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "ENVELOPE");
    }

    public void setFeatureid(String value)
    {
        // The id is stored as given; unlike DeletedFeaturesElement.setFeatureids, it overwrites
        // any earlier value.
        setAttribute("featureid", value);
    }

    public String getFeatureid()
    {
        return getAttribute("featureid");
    }

}
