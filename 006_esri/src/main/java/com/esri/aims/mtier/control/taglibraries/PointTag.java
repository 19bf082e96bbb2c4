/*
 * Converts a coordinate string into a Points acetate object and hands it to whichever of
 * FilterTag, DisplayFeaturesTag or AcetateObjectTag is its direct parent, inside an enclosing
 * MapTag. doStartTag creates an empty Point. doEndTag splits coords with the map's two separators,
 * gives the Points the Point's symbol or a default SimpleMarkerSymbol, and passes the result to
 * the parent. Wrong nesting and conversion errors are caught and printed to standard output.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol;
import com.esri.aims.mtier.model.util.CoordsToPoints;

import javax.servlet.jsp.JspException;

public class PointTag extends javax.servlet.jsp.tagext.TagSupport {
    private String coords = null;
    /**
     * Only its symbol is read at end tag; the coordinates of the output come from coords, not from
     * this object.
     */
    private Point point = null;
    public String getCoords(){
        return coords;
    }
    public Point getPointObject(){
        return point;
    }
    public void setCoords(String value) {
        this.coords = value;
    }
    public void otherDoStartTagOperations(){
        point = new Point();
    }
    
    public void otherDoEndTagOperations(){
        
        boolean debugMode = MapTag.debugMode;
        
        
        try {
            // Each flag turns false when one kind of parent accepts the points. The tag is
            // reported as misplaced only if all three stay true.
            boolean doesntAllow = true;
            boolean doesntAllow1 = true;
            boolean doesntAllow2 = true;
            
            MapTag mapTag = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
            
            Points pointsObject = new Points();
            CoordsToPoints coordsPoints = new CoordsToPoints();
            if((mapTag != null)){
                // Both separators come from the map, so coords must be written with the separators
                // the map is configured for.
                pointsObject = coordsPoints.convertCoords(getCoords(), mapTag.getMap().getSeparators().getTS(), mapTag.getMap().getSeparators().getCS());
                
                if(!debugMode){
                    FilterTag filterTag = ((FilterTag) (findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.FilterTag.class)));
                    // The class-name test requires the direct parent to be exactly this tag class.
                    // A FilterTag higher up the tree, or a subclass, does not qualify.
                    if((filterTag != null) && (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.FilterTag"))){
                        filterTag.setObject(pointsObject);
                        doesntAllow = false;
                    }

                    DisplayFeaturesTag displayFeaturesTag = (DisplayFeaturesTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag.class);
                    if (displayFeaturesTag != null && (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag"))) {
                        displayFeaturesTag.setObject(pointsObject);
                        doesntAllow1 = false;
                    }


                    // A symbol set on the Point takes priority; otherwise a new SimpleMarkerSymbol
                    // with its default settings is used.
                    if (getPointObject().getSymbol() != null) {
                        pointsObject.setSymbol(getPointObject().getSymbol());
                    } else {
                        SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol();
                        pointsObject.setSymbol(markerSymbol);
                        if(debugMode){
                            pointsObject.setSymbol(getPointObject().getSymbol());
                        }
                    }

                    AcetateObjectTag acetateObjectTag = (AcetateObjectTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.AcetateObjectTag.class);
                    if (acetateObjectTag != null && (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.AcetateObjectTag"))) {
                        acetateObjectTag.getAcetate().setAcetateElement(pointsObject);
                        doesntAllow2 = false;
                    }
                    if(doesntAllow && (doesntAllow1) && (doesntAllow2)){
                        throw new Exception("\"point\" Tag should be nested with \"acetateObject\" tag or \"filter\" tag or \"displayFeatures\" tag");
                    }

                } else{
                    throw new Exception("Point Tag should be nested with map tag");
                }


            } else{
                throw new Exception("Point Tag should be nested with map tag");
            }
            
        
        } catch(Exception exception){
            
            // Errors never reach the page; doEndTag still returns EVAL_PAGE.
            System.out.println("\"point\" Tag Error : "+exception.getMessage());
        }
    }
    public int doStartTag() throws JspException {
        otherDoStartTagOperations();
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }
    
    /**
     * Drops the coordinates and the Point so a reused handler starts clean; doStartTag creates a
     * new Point.
     */
    public void release(){
        super.release();
        coords = null;
        point = null;
    }
}
