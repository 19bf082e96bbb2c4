/*
 * Pans the map of the nearest enclosing MapTag when the tag closes, using the direction and step
 * attributes. Both are parsed with Long.parseLong, so a missing or non-numeric value throws a
 * NumberFormatException out of doEndTag. Without a MapTag ancestor, the tag does nothing.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.JspException;

public class PanTag extends javax.servlet.jsp.tagext.TagSupport {
    private String step = null;
    private String direction = null;
    public String getStep() {
        return step;
    }
    
    public void setStep(String value) {
        step = value;
    }
    
    public String getDirection() {
        return direction;
    }
    
    public void setDirection(String value) {
        direction = value;
    }
    
    public void otherDoEndTagOperations(){
        MapTag mapTag = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
        if(mapTag != null){
            mapTag.getMap().doPan(Long.parseLong(getDirection()), Long.parseLong(getStep()));
        }
    }
    
    public int doStartTag() throws JspException {
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }
    
    public void release(){
        super.release();
        step = null;
        direction = null;
    }
}
