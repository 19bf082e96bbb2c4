/*
 * Adds outline, glow, angle, alignment, print mode and interval attributes for a text marker
 * symbol to the text symbol accessors. Outline and glow read as null when missing. Each has an int
 * overload that stores full opacity and a Color overload that keeps the given color's alpha.
 */
package com.esri.aims.sdk.axl.map;

import java.awt.Color;

public class TextMarkerSymbolElement extends TextSymbolElement {
    public static final String TagName = "TEXTMARKERSYMBOL";

    public Color getOutline() {
        return Util.getColor(getAttribute("outline"),null);
    }
    public void setOutline(int red,int green,int blue) {
        setAttribute("outline",Util.setColor(red,green,blue,0xff));
    }
    public void setOutline(Color color){
        setAttribute("outline",Util.setColor(color.getRed(),
                                             color.getGreen(),
                                             color.getBlue(),
                                             color.getAlpha()));
    }

    public Color getGlowing() {
        return Util.getColor(getAttribute("glowing"),null);
    }
    public void setGlowing(int red,int green,int blue) {
        setAttribute("glowing",Util.setColor(red,green,blue,0xff));
    }
    public void setGlowing(Color color){
        setAttribute("glowing",Util.setColor(color.getRed(),
                                             color.getGreen(),
                                             color.getBlue(),
                                             color.getAlpha()));
    }
    
    public double getAngle(){
        try{
            // 0 is both the fallback given to Util.stringToDouble and the value returned if that
            // call throws.
            return Util.stringToDouble(getAttribute("angle"),0); 
        }catch(Exception ex){
            return 0;
        }
    }
    public void setAngle(double angle){
        setAttribute("angle", Util.doubleToString(angle) );
    }
    
    public String getPrintMode(){
        return getAttribute("printmode");
    }
    public void setPrintMode(String printMode){
        setAttribute("printmode", printMode);
    }
    
    /**
     * The alignment and print mode strings are stored and returned as given, with no default or
     * validation in these methods.
     */
    public String getVAlignment(){
        return getAttribute("valignment");  
    }
    public void setVAlignment(String valignment){
        setAttribute("valignment", valignment);
    } 
    
    public String getHAlignment(){
        return getAttribute("halignment"); 
    } 
    public void setHAlignment(String halignment){
        setAttribute("halignment", halignment);
    }   
        
    public double getInterval() {
        // Overrides TextSymbolElement.getInterval without its 0..100 check, so a stored 150 reads
        // back as 150 here. An empty attribute returns 0 before any parsing.
        String str=getAttribute("interval");
        if(Util.isEmptyAttribute(str)) return 0;
        return Util.stringToDouble(str,0);
    }
    public void setInterval(int interval){
        setAttribute("interval",(new Integer(interval)).toString()); 
    }
    
}
