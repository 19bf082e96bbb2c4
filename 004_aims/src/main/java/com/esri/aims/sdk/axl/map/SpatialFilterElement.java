/*
 * Holds one geometry child and a relation attribute for a spatial filter. The relation is mapped
 * between its name and its index in SpatialFilter.SpatialRelationNames.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import org.apache.crimson.tree.ElementNode;

public class SpatialFilterElement extends QueryElement {
    public static final String TagName = "SPATIALFILTER";
    
    public GeometryElement getGeometry() {
        ElementNode[] nodes = Util.getChildNodes(this);
        // Matches by Java type, not by tag name, so the first child of any GeometryElement
        // subclass is the one returned.
        for (int i=0;i<nodes.length;i++) {
            if (nodes[i] instanceof GeometryElement) {
                return (GeometryElement)nodes[i];
            }
        }
        return null;
    }
    public void setGeometry(GeometryElement geometryElement) {
        Util.replaceChild(this,geometryElement,getGeometry());
    }
    
    public int getSpatialRelation(){
        String sRel=getAttribute("relation");
        // Names are compared without regard to case. A stored name that matches no entry throws
        // IndexOutOfBoundsException instead of returning a default.
        for(int i=0; i<SpatialFilter.SpatialRelationNames.length; i++)
            if(sRel.equalsIgnoreCase(SpatialFilter.SpatialRelationNames[i]))
                return i;
        throw new IndexOutOfBoundsException();
    }
    public void setSpatialRelation(int iRel){
        // Only indexes 0 and 1 can be written. Any other value throws IllegalArgumentException
        // before the attribute is touched.
        switch(iRel){
            case 0:
            case 1:
                setAttribute("relation",SpatialFilter.SpatialRelationNames[iRel]);
                return;
        }
        throw new IllegalArgumentException();
    }

}
