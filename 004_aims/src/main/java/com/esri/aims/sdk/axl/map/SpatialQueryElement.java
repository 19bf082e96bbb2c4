/*
 * Builds a spatial query from any number of spatial filter children, one filter coordinate system
 * child, one feature coordinate system child and an accuracy attribute. Filters are appended, so
 * repeated adds build up. Each coordinate system setter passes the child that its getter finds now
 * as the one to replace.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.geod.FeatureCoordSysElement;
import com.esri.aims.sdk.axl.geod.FilterCoordSysElement;
import org.apache.crimson.tree.ElementNode;

public class SpatialQueryElement extends QueryElement {
    public static final String TagName = "SPATIALQUERY";

    public SpatialFilterElement[] getSpatialFilters() {
        ElementNode[] nodes = Util.getChildNodesByTagName(this,SpatialFilterElement.TagName);
        
        // Copies the matched nodes into a typed array. Each cast assumes that every node under
        // that tag is a SpatialFilterElement, so a node of any other class raises
        // ClassCastException.
        SpatialFilterElement[] spFilters = new SpatialFilterElement[nodes.length];
        
        for (int i=0; i<spFilters.length; i++)
            spFilters[i] = (SpatialFilterElement)nodes[i];
        
        return spFilters;
    }
    
    public void addSpatialFilter(SpatialFilterElement spatialFilterElement) {
        Util.appendChild(this,spatialFilterElement);
    }
    
    public FilterCoordSysElement getFilterCoordSys() {
        return (FilterCoordSysElement)Util.getFirstChildNodeByTagName(this,"FILTERCOORDSYS");
    }
    
    public void setFilterCoordSys(FilterCoordSysElement filterCoordSysElement) {
        Util.replaceChild(this,filterCoordSysElement,getFilterCoordSys());
    }
    
    public FeatureCoordSysElement getFeatureCoordSys() {
        return (FeatureCoordSysElement)Util.getFirstChildNodeByTagName(this,"FEATURECOORDSYS");
    }
    
    public void setFeatureCoordSys(FeatureCoordSysElement featureCoordSysElement) {
        Util.replaceChild(this,featureCoordSysElement,getFeatureCoordSys());
    }
    
    public double getAccuracy() {
        // 0 is the fallback when no accuracy is stored.
        return Util.stringToDouble(getAttribute("accuracy"),0);
    }
    public void setAccuracy(double value) {
        setAttribute("accuracy",Util.doubleToString(value));
    }
}
