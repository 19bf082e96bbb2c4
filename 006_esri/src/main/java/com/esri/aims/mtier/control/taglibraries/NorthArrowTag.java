/*
 * Turns the attributes of a JSP tag into a NorthArrow acetate element and attaches it to the
 * acetate of the directly enclosing AcetateObjectTag. The setters only store strings; conversion
 * waits until doEndTag. There, coordinates, angle and transparency go through DoubleConversion,
 * size through Integer.parseInt, and the two flags through a case-insensitive comparison with
 * "true". Optional attributes left null keep the NorthArrow's own values. Conversion errors and
 * wrong nesting are caught and printed to standard output, so the page keeps rendering.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;

public class NorthArrowTag extends javax.servlet.jsp.tagext.TagSupport {
    /**
     * x and y are handed to DoubleConversion without a null check, unlike the optional attributes
     * below.
     */
    private String x = null;
    private String y = null;
    private String shadow = null;
    private String type = null;
    private String size = null;
    private String angle = null;
    private String outline = null;
    private String antialiasing = null;
    private String transparency = null;
    private String overlap = null;
    public String getX() {
        return x;
    }
    
    public String getY() {
        return y;
    }
    
    public String getShadow() {
        return shadow;
    }
    
    public String getType() {
        return type;
    }
    
    public String getSize() {
        return size;
    }
    
    public String getAngle() {
        return angle;
    }
    
    public String getOutline() {
        return outline;
    }
    
    public String getAntialiasing() {
        return antialiasing;
    }
    
    public String getTransparency() {
        return transparency;
    }
    
    public String getOverlap() {
        return overlap;
    }
    
    public void setX(String value) {
        x = value;
    }
    
    public void setY(String value) {
        y = value;
    }
    
    public void setShadow(String value) {
        shadow = value;
    }
    
    public void setType(String value) {
        type = value;
    }
    
    public void setSize(String value) {
        size = value;
    }
    
    public void setAngle(String value) {
        angle = value;
    }
    
    public void setOutline(String value) {
        outline = value;
    }
    
    public void setAntialiasing(String value) {
        antialiasing = value;
    }
    
    public void setTransparency(String value) {
        transparency = value;
    }
    
    public void setOverlap(String value) {
        overlap = value;
    }
    
    public void otherDoEndTagOperations() {
        
        // Read once from the static field on MapTag, so every tag in the process sees the same
        // setting.
        boolean debugMode = MapTag.debugMode;
        
        try {
            AcetateObjectTag acetateObjectTag = (AcetateObjectTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.AcetateObjectTag.class);
            // Both tests are needed. findAncestorWithClass accepts an ancestor at any depth, while
            // the class-name comparison requires the direct parent to be exactly AcetateObjectTag.
            // A subclass or an intervening tag therefore fails the test and leads to the exception
            // below.
            if((acetateObjectTag != null) && (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.AcetateObjectTag"))){
                com.esri.aims.mtier.model.acetate.NorthArrow northArrow = new com.esri.aims.mtier.model.acetate.NorthArrow();
                northArrow.setX(DoubleConversion.stringToDouble(this.getX()));
                northArrow.setY(DoubleConversion.stringToDouble(this.getY()));
                if(getShadow() != null){
                    northArrow.setShadow(getShadow());
                }
                
                if(this.getType() != null){
                    northArrow.setArrowType(this.getType());
                }
                
                if(this.getSize() != null){
                    // Integer.parseInt rejects text such as "12.5" with a NumberFormatException.
                    // The catch reports it and the arrow is not attached.
                    northArrow.setSize(Integer.parseInt(this.getSize()));
                }
                
                if(this.getAngle() != null){
                    northArrow.setAngle(DoubleConversion.stringToDouble(this.getAngle()));
                }
                
                if(this.getOutline() != null){
                    northArrow.setOutline(this.getOutline());
                }
                
                if(this.getAntialiasing() != null){
                    // Only "true", in any case, turns antialiasing on; any other non-null text
                    // such as "yes" sets it to false. In debug mode the flag is forced back to
                    // false.
                    if(this.getAntialiasing().equalsIgnoreCase("true")){
                        northArrow.setAntialiasing(true);
                        if(debugMode){
                            northArrow.setAntialiasing(false);
                        }
                    
                    }else{
                        northArrow.setAntialiasing(false);
                    }
                }
                
                if (getTransparency() != null) {
                    northArrow.setTransparency(DoubleConversion.stringToDouble(getTransparency()));
                }
                
                if(getOverlap() != null){
                    // Same rule as antialiasing: only "true" enables overlap, and debug mode turns
                    // it off again.
                    if(getOverlap().equalsIgnoreCase("true")){
                        northArrow.setOverlap(true);
                        if(debugMode){
                            northArrow.setOverlap(false);
                        }
                    
                    }else{
                        northArrow.setOverlap(false);
                    }
                }
                
                // This is the only place the arrow leaves the tag. An exception in any earlier
                // step means nothing is attached to the acetate.
                acetateObjectTag.getAcetate().setAcetateElement(northArrow);
                if(debugMode){
                    throw new Exception("\"northArrow\" tag should be nested inside \"acetateObject\" tag");
                }
                
            } else{
                throw new Exception("\"northArrow\" tag should be nested inside \"acetateObject\" tag");
            }
            
            
            
        } catch (Exception e) {
            // Errors are reported only on standard output. The page sees no exception, and
            // doEndTag still returns EVAL_PAGE.
            System.out.println("\"northArrow\" Tag Error : " + e.getMessage());
        }
    }
    
    /**
     * The body is included as is; this tag reads nothing from nested content.
     */
    public int doStartTag() throws JspException {
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }
    
    /**
     * Resets every attribute to null so a pooled instance does not reuse earlier values.
     */
    public void release() {
        super.release();
        x = null;
        y = null;
        shadow = null;
        type = null;
        size = null;
        angle = null;
        outline = null;
        antialiasing = null;
        transparency = null;
        overlap =null;
    }
}
