/*
 * Describes a user-interface font through name, size, style and color attributes, and createFont
 * turns them into a java.awt.Font. The getters fall back to defaults on empty or invalid input:
 * size 12, style Regular and color black. A missing name reads as null and becomes SansSerif only
 * inside createFont.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.map.draw.BaseFontSymbol;
import org.apache.crimson.tree.ElementNode;

import java.awt.Color;
import java.awt.Font;

public class UIFontElement extends ElementNode {
    private String fontColor;
    private String fontName;
    private String fontSize;
    private String fontStyle;
    
    /**
     * Holds the canonical style spellings. getFontStyle returns one of these, and index 0 is the
     * default.
     */
    public static final String[] FontStyleConst={"Regular","Bold","Italic","Underline","Outline"};
    
    public static final String TagName = "UIFONT";
    
    public int getFontSize(){
        if(!Util.isEmptyAttribute(this.getAttribute("size"))){
            String sizeStr=this.getAttribute("size");
            try{
                int resFS = Integer.parseInt(sizeStr);
                // Negative sizes and text that cannot be parsed give 12, while 0 is kept.
                return resFS>=0?resFS:12;
            }catch(Exception e){
                return 12;
            } 
        }
        return 12; 
    }
    public void setFontSize(int fSize){
        setAttribute("size",(new Integer(fSize)).toString());
    }
    
    public String getFontStyle(){
        if(!Util.isEmptyAttribute(this.getAttribute("style"))){
            String tmpStr=this.getAttribute("style");
            for(int i=0; i<FontStyleConst.length; i++){
               // Matching ignores case but returns the canonical spelling, so "bold" gives "Bold".
               // An unknown style such as "Heavy" falls through to "Regular".
               if(tmpStr.equalsIgnoreCase(FontStyleConst[i]))
                    return FontStyleConst[i];
            }
        }
        return FontStyleConst[0];
    }
    
    public void setFontStyle(String fStyle){
        setAttribute("style",fStyle);
    }
    
    
    public String getFont() {
        return Util.isEmptyAttribute(getAttribute("name"))?null:getAttribute("name");
    }
    public void setFont(String fName) {
        setAttribute("name",fName);
    }
    
    public Color getFontColor() {
        return Util.getColor(getAttribute("color"),Color.black);
    }
    public void setFontColor(int red,int green,int blue) {
        setAttribute("color",Util.setColor(red,green,blue,0xff));
    }
    public void setFontColor(Color color){
        setAttribute("color",Util.setColor(color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha()));
    }
        
    public Font createFont(){
        String fontName=getFont();
        // A missing name falls back to the logical SansSerif font. The style string is turned into
        // an int by BaseFontSymbol.stringToIntStyle.
        if(fontName==null) fontName="SansSerif";
        int fstyle=BaseFontSymbol.stringToIntStyle(this.getFontStyle());
        int fSize=getFontSize();
        return new java.awt.Font(fontName, fstyle, fSize);
    }
}
