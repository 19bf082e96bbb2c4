/*
 * Builds a Polygon acetate object from a coordinate string and optional hole points, and hands it
 * to whichever of FilterTag, DisplayFeaturesTag or AcetateObjectTag is its direct parent, inside
 * an enclosing MapTag. doStartTag creates the Polygon, and setHolePoints may supply a hole during
 * the body. doEndTag builds one Ring from the converted outer coordinates and that hole, adds it
 * to the polygon, fills in the symbol, id and name, and attaches the result. Problems are caught
 * and printed to standard output instead of failing the page.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.Hole;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.util.CoordsToPoints;

import javax.servlet.jsp.JspException;

public class PolygonTag extends javax.servlet.jsp.tagext.TagSupport {
    private String coords = null;
    private String name = null;
    /**
     * Optional; copied to the Polygon through setID only when not null.
     */
    private String polygonId = null;
    private Polygon polygonObject = null;
    /**
     * Holds at most one hole. A second setHolePoints call replaces the first, and the end step
     * wraps this value in a single Hole on the ring.
     */
    private Points holePoints = null;
    public String getCoords(){
        return coords;
    }
    
    public String getName(){
        return name;
    }
    
    public String getPolygonId(){
        return polygonId;
    }
    
    public Polygon getPolygonObject(){
        return polygonObject;
    }
    
    /**
     * Returns Object although the field is Points, so the end step casts it back to Points.
     */
    public Object getHolePoints(){
        return holePoints;
    }
    
    public void setCoords(String value) {
        this.coords = value;
    }
    
    public void setName(String value){
        this.name = value;
    }
    
    public void setPolygonId(String value){
        this.polygonId = value;
    }
    
    public void setHolePoints(Points value){
        this.holePoints = value;
    }
    
    /**
     * A fresh Polygon per use keeps rings from an earlier use of a pooled instance out of the
     * result; each end step adds exactly one ring.
     */
    public void otherDoStartTagOperations(){
        polygonObject = new Polygon();
    }
    
    public void otherDoEndTagOperations(){
        
        
        try {
            
            boolean doesntAllow = true;
            boolean doesntAllow1 = true;
            boolean doesntAllow2 = true;
            
            // One Ring per tag: its outer boundary comes from coords, and its hole comes from
            // holePoints.
            Ring theRing =  new Ring();
            //Create Holes
            if(getHolePoints() != null){
                Hole theHole = new Hole();
                theHole.setPoints((Points) getHolePoints());
                theRing.addHoles(theHole);
            }
            
            CoordsToPoints coordsPoints = new CoordsToPoints();
            
            MapTag mapTag = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
            if((mapTag != null)){
                Points pointsObject = null;
                // Uses the map's separators, so coords must be written with them; a conversion
                // error lands in the catch below.
                pointsObject = coordsPoints.convertCoords(this.getCoords(), mapTag.getMap().getSeparators().getTS(), mapTag.getMap().getSeparators().getCS());
                theRing.setPoints(pointsObject);
                if(!MapTag.debugMode){
                    // The ring is added before any parent receives the polygon, so the parent gets
                    // the outline.
                    polygonObject.addRing(theRing);
                
                    FilterTag filterTag = ((FilterTag)(findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.FilterTag.class)));
                    
                    // The class-name comparison accepts only an exact FilterTag as the direct
                    // parent; one found higher up is not enough.
                    if ((filterTag != null) && (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.FilterTag"))) {
                        filterTag.setObject(polygonObject);
                        doesntAllow = false;
                    }
                    
                    DisplayFeaturesTag displayFeaturesTag = (DisplayFeaturesTag)(findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag.class));
                    if ((displayFeaturesTag != null) && (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag"))) {
                        displayFeaturesTag.setObject(polygonObject);
                        doesntAllow1 = false;
                    }

                    // When no symbol has been set on the polygon, a default SimplePolygonSymbol is
                    // applied.
                    if(this.getPolygonObject().getSymbol() == null){
                        SimplePolygonSymbol sym = new SimplePolygonSymbol();
                        polygonObject.setSymbol(sym);
                    }

                    if(getPolygonId() != null){
                        polygonObject.setID(getPolygonId());
                    }

                    if(getName() != null){
                        polygonObject.setName(getName());
                    }

                    AcetateObjectTag acetateObjectTag = (AcetateObjectTag)(findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.AcetateObjectTag.class));
                            
                    if((acetateObjectTag !=null) &&  (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.AcetateObjectTag"))){
                        acetateObjectTag.getAcetate().setAcetateElement(polygonObject);
                        doesntAllow2 = false;
                    }
                    // Each flag is cleared by the kind of parent that took the polygon. If none
                    // did, the tag is reported as misplaced.
                    if(doesntAllow && (doesntAllow1) && (doesntAllow2)){
                        throw new Exception("\"polygon\" tag should be nested with \"acetateObject\" tag or \"filter\" tag or \"displayFeatures\" tag");
                    }
                                        
                } else{
                    throw new Exception("polygon Tag should be nested with createLayer or filter and then map tag");
                }

            } else{
                throw new Exception("polygon Tag should be nested with createLayer or filter and then map tag");
            }

            
        } catch(Exception exception){
            
            // Errors are only printed; doEndTag still returns EVAL_PAGE.
            System.out.println("\"polygon\" Tag Error : "+exception.getMessage());
            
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
     * Also clears holePoints, so a reused handler does not add an old hole to the next polygon.
     */
    public void release() {
        super.release();
        this.coords = null;
        this.name = null;
        this.polygonId = null;
        this.polygonObject = null;
        this.holePoints = null;
    }
    
}
