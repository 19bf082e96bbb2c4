/*
 * Extends the font symbol accessors with a text symbol interval kept in 0..100 and a free-form
 * print mode string.
 */
package com.esri.aims.sdk.axl.map;

public class TextSymbolElement extends FontSymbolElement {
    public static final String TagName = "TEXTSYMBOL";
    
    public double getInterval() {
        try{
            double dm=Util.stringToDouble(getAttribute("interval"),0);
            // Values outside the range give 0, so 120 and -5 both read as 0.
            if(dm>=0 && dm<=100)
                return dm;
        }catch(Exception e){}
        return 0;
    }

    public void setInterval(int interval){
        setAttribute("interval",(new Integer(interval)).toString()); 
    }
        
    public String getPrintMode(){
        return getAttribute("printmode");
    }
    public void setPrintMode(String printMode){
        setAttribute("printmode", printMode);
    }
}
