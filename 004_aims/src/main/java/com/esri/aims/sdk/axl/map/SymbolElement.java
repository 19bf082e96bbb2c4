/*
 * Holds the accessors that the symbol tags share: overlap, antialiasing and transparency, plus
 * optional effect colors for block-out, shadow, glow and outline. Effect colors have no default,
 * so their getters return null when the attribute is missing. The Color setters copy the given
 * color's alpha, while the int overload of setShadow forces full opacity. Subclasses add their own
 * attributes, and some override these getters with different defaults or checks.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

import java.awt.Color;

public class SymbolElement extends ElementNode {
    public static final String TagName = "SYMBOL";
    
    // Defaults to true when the attribute is missing
    public boolean getOverlap() {
        String str=getAttribute("overlap");
        // A present value other than "true", with case ignored, reads as false.
        if (Util.isEmptyAttribute(str))return true;
        return  new Boolean(str).booleanValue();
    }
    public void setOverlap(boolean overlap){
        setAttribute("overlap", (new Boolean(overlap)).toString());
    }

    public Color getBlockOut() {
        return Util.getColor(getAttribute("blockout"),null);
    }
    public void setBlockOut(Color color) {
        // This setter and the other Color setters here call getRed on the argument, so they expect
        // a non-null color.
        setAttribute("blockout",Util.setColor(color.getRed(),
                                              color.getGreen(),
                                              color.getBlue(),
                                              color.getAlpha()));
    }

    public Color getShadow() {
        return Util.getColor(getAttribute("shadow"),null);
    }
    public void setShadow(int red,int green,int blue) {
        setAttribute("shadow",Util.setColor(red,green,blue,0xff));
    }
    public void setShadow(Color color){
        setAttribute("shadow",Util.setColor(color.getRed(),
                                           color.getGreen(),
                                           color.getBlue(),
                                           color.getAlpha()));
    }

    public Color getGlowing() {
        return Util.getColor(getAttribute("glowing"),null);
    }
    public void setGlowing(Color color) {
        setAttribute("glowing",Util.setColor(color.getRed(),
                                             color.getGreen(),
                                             color.getBlue(),
                                             color.getAlpha()));
    }
    
    public Color getOutline() {
        return Util.getColor(getAttribute("outline"),null);
    }
    public void setOutline(Color color) {
        setAttribute("outline",Util.setColor(color.getRed(),
                                             color.getGreen(),
                                             color.getBlue(),
                                             color.getAlpha()));
    }
    
    public boolean getAntialiasing() {
        try{
            // Absent or unknown text reads as false, because Boolean accepts only "true" with case
            // ignored.
            return (new Boolean(getAttribute("antialiasing"))).booleanValue();
        }catch(Exception ex){
            return false;
        }
    }
    public void setAntialiasing(boolean antialiasing){
        setAttribute("antialiasing", (new Boolean(antialiasing)).toString());
    }
    
    public double getTransparency() {
        try{
            double dm;
            dm = Util.stringToDouble(getAttribute("transparency"),1);
            // Values outside 0..1 fall back to 1. For example, 1.5 or -0.2 gives 1, while 0.4 is
            // kept.
            if(dm>=0 && dm<=1)
                return dm;
            else
                return 1;
        }catch(Exception e){
            return 1;
        }
    }
    public void setTransparency(double value) {
        setAttribute("transparency",Util.doubleToString(value));
    }
}
