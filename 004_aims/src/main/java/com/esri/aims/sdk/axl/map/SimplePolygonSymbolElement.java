/*
 * Reads and writes the attributes of a polygon symbol tag on a Crimson DOM element. Each getter
 * turns the stored string into a double, int, boolean, color or type name, and falls back to a
 * fixed default when the value is empty or cannot be parsed. Each getter reads its attribute again
 * and each setter writes the string form straight back, so the element holds all the state and the
 * calls can come in any order. Color and double conversions go through the shared Util helpers,
 * while the fill interval, boundary flag and boundary width are parsed in place with their own
 * fallbacks.
 */
package com.esri.aims.sdk.axl.map;

import java.awt.Color;

public class SimplePolygonSymbolElement extends SymbolElement {
    public static final String TagName = "SIMPLEPOLYGONSYMBOL";
    
    /**
     * Lets a caller tell an absent transparency from one set to 1, because getTransparency returns
     * 1 in both cases.
     */
    public boolean hasTransparencyAttribute(){
        return false==Util.isEmptyAttribute(getAttribute("transparency"));
    }
    
    /**
     * This override does not use the 0..1 range check from SymbolElement, so the stored value
     * passes through as it is. The 1 is only the fallback handed to Util.stringToDouble.
     */
    public double getTransparency() {
        return Util.stringToDouble(getAttribute("transparency"),1);
    }
    public void setTransparency(double value) {
        setAttribute("transparency",Util.doubleToString(value));
    }
    
    public double getBoundaryTransparency() {
        return Util.stringToDouble(getAttribute("boundarytransparency"),1);
    }
    public void setBoundaryTransparency(double value) {
        setAttribute("boundarytransparency",Util.doubleToString(value));
    }
    
    public double getFillTransparency() {
        return Util.stringToDouble(getAttribute("filltransparency"),1);
    }
    public void setFillTransparency(double value) {
        setAttribute("filltransparency",Util.doubleToString(value));
    }
    //interval For fill lines fill dots
    public double getFillInterval() {
        // Empty, missing or non-integer text makes Integer.parseInt throw, and the catch then
        // returns 6. A parsed value below 2 is raised to 2, so "0" gives 2 and "8" gives 8.
        try{
            int disInt = Integer.parseInt(getAttribute("fillinterval")); 
            if(disInt<2){
                return 2;
            }else{
                return Integer.parseInt(getAttribute("fillinterval"));
            }
        }catch(Exception e){
            return 6;
        }
    }
    public void setFillInterval(int interval) {
        setAttribute("fillinterval",(new Integer(interval)).toString());
    }
    
    public String getFillType() {
        String str=getAttribute("filltype");
        return Util.isEmptyAttribute(str)?"solid":str;
    }
    public void setFillType(String value) {
        setAttribute("filltype",value);
    }
        
    
    public Color getFillColor() {
        // With no usable fillcolor the fill falls back to opaque green (0,200,0).
        return Util.getColor(getAttribute("fillcolor"),new Color(0,200,0));
    }
    public void setFillColor(int red,int green,int blue) {
        // The int overload always stores full opacity (alpha 0xff).
        setAttribute("fillcolor",Util.setColor(red,green,blue,0xff));
    }
    public void setFillColor(Color color){
        // A null color is replaced by gray instead of failing on getRed, and the given color's own
        // alpha is kept.
        if (color==null)color=Color.gray;
        setAttribute("fillcolor", Util.setColor(color.getRed(),
                                           color.getGreen(),
                                           color.getBlue(),
                                           color.getAlpha()));
    }
    
    public String getBoundaryJoinType() {
        String str=getAttribute("boundaryjointype");
        return Util.isEmptyAttribute(str)?"round":str;
    }
    public void setBoundaryJoinType(String value) {
        setAttribute("boundaryjointype",value);
    }

    public String getBoundaryCapType() {
        String str=getAttribute("boundarycaptype");
        return Util.isEmptyAttribute(str)?"butt":str;
    }
    public void setBoundaryCapType(String value) {
        setAttribute("boundarycaptype",value);
    }
    
    public String getBoundaryType() {
        String str=getAttribute("boundarytype");
        return Util.isEmptyAttribute(str)?"solid":str;
    }
    public void setBoundaryType(String value) {
        setAttribute("boundarytype",value);
    }
   
    public Color getBoundaryColor() {
        return Util.getColor(getAttribute("boundarycolor"),Color.black);
    }
    public void setBoundaryColor(int red,int green,int blue) {
        setAttribute("boundarycolor",Util.setColor(red,green,blue,0xff));
    }
    public void setBoundaryColor(Color color){
        setAttribute("boundarycolor",Util.setColor(color.getRed(),
                                           color.getGreen(),
                                           color.getBlue(),
                                           color.getAlpha()));
    }
    
    public void setBoundary(boolean boundary) {
        setAttribute("boundary",(new Boolean(boundary)).toString());
    }
    
    public boolean getBoundary() {
        // This should be true by default
        String str = getAttribute("boundary");
        // The boundary is on unless the attribute says otherwise. Any text other than "true" (case
        // ignored) parses to false, so "yes" turns the boundary off.
        if (Util.isEmptyAttribute(str)) {
            return true;
        } else {
            try {
                return new Boolean(str).booleanValue();
            } catch (Exception e) {
                return true;
            }
        }
    }
    
    public int getBoundaryWidth() {
        // A missing or non-integer width falls back to 1.
        try{
            return Integer.parseInt(getAttribute("boundarywidth")); 
        }catch(Exception e){
            return 1;
        }
    }
    public void setBoundaryWidth(int weight) {
        setAttribute("boundarywidth",(new Integer(weight)).toString());
    }
}
