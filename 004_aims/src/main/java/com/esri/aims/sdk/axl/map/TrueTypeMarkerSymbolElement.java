package com.esri.aims.sdk.axl.map;

public class TrueTypeMarkerSymbolElement extends TextSymbolElement {
    public static final String TagName = "TRUETYPEMARKERSYMBOL";

    public boolean getUseCentroid() {
        try{
            // Only "true", with case ignored, turns centroid use on; absent or other text reads as
            // false.
            return (new Boolean(getAttribute("usecentroid"))).booleanValue();
        }catch(Exception ex){
            return false;
        }
    }
    public void setUseCentroid(boolean useCentroid){
        setAttribute("usecentroid", (new Boolean(useCentroid)).toString() );
    }

    public String getCharacter(){
        return getAttribute("character");
    }
    public void setCharacter(String chr){
        // The character string is stored as given, with no check on its length.
        setAttribute("character", chr);
    }
    
    public String getAngleField(){
        return getAttribute("anglefield");
    }
    public void setAngleField(String field){
        setAttribute("anglefield", field);
    }
    
    public double getAngle(){
        String str=getAttribute("angle");
        // Returns 0 for an empty angle before any parsing, and returns 0 again if the Util
        // conversion throws.
        if(Util.isEmptyAttribute(str)) return 0;
        try{
            return Util.stringToDouble(str,0);
        }catch(Exception ex){
            return 0;
        }
    }
    public void setAngle(double angle){
        setAttribute("angle", Util.doubleToString(angle));
    }
}
