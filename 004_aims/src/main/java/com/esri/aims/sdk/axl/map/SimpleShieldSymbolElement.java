/*
 * Adds shield label attributes to the text symbol accessors, and each getter reads its attribute
 * again on every call.
 */
package com.esri.aims.sdk.axl.map;

import java.awt.Color;

public class SimpleShieldSymbolElement extends TextSymbolElement {
    public static final String TagName = "SHIELDSYMBOL";
    
    public java.awt.Color getFontColor() {
        // Unlike most colors in these classes, a missing font color comes back as null, so callers
        // must handle that case.
        return Util.getColor(getAttribute("fontcolor"),null);
    }
    
  /**
   * Minimum size of the shield label; defaults to 2 when missing, invalid or negative.
   */
 
    public int getMinSize(){
        // A stored 0 is kept, because only negative values are rejected; "-3" and "x" both give 2.
        if(!Util.isEmptyAttribute(this.getAttribute("minsize"))){
            String minStr=this.getAttribute("minsize");
            try{
                int  minSize = Integer.parseInt(minStr);
                return minSize>=0? minSize: 2;
            }catch(Exception e){
                return 2;
            } 
        }
        return 2;
    }
  
    public void setMinSize(int minSize){
        this.setAttribute("minsize",(new Integer(minSize)).toString());
    } 

    public String getLabelMode() {
        return getAttribute("labelmode");
    }
    public void setLabelMode(String value) {
        setAttribute("labelmode",value);
    }
    
    public String getType() {
        return getAttribute("type");
    }
    public void setType(String type){
        setAttribute("type", type);
    }
}
