/*
 * Stores a font's name, style, size and color as attributes of an element and reads them back with
 * fallbacks. Setters write the attribute text directly, and getters parse that text, substituting
 * black, Regular, 12 or a null name when an attribute is empty or unreadable.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

import java.awt.Color;
import java.util.StringTokenizer;

public class UIFontElement extends ElementNode {
  public static final String TagName = "UIFONT";
  private String name, style, size, color;
  /**
   * The spellings getFontStyle accepts, with index 0 as the default.
   */
  public static final String[] FontStyleConst =
      {"Regular", "Bold", "Italic", "Underline", "Outline"};

  public UIFontElement() {
    super();
  }

  //---------------------------------------------------------------------
  public void setFontColor(Color color) {
    // Color is written as decimal "r,g,b" text, so pure red becomes "255,0,0", which is the form
    // getFontColor parses.
    setAttribute("color", "" + color.getRed() + "," + color.getGreen()
                 + "," + color.getBlue() );
  }

  public void setFontColor(int r,int g,int b) {
    Color color = new Color(r,g,b);
    setFontColor(color);
  }

  public Color getFontColor() {
    String strcolor = getAttribute("color");
    if ( AdminXMLUtil.isEmptyAttribute(strcolor)) return Color.black;
    try{
      // Fewer than three tokens, a non-integer part or a component outside 0 to 255 throws inside
      // the try, and the method falls back to black. Any tokens after the third are ignored.
      StringTokenizer st = new StringTokenizer(strcolor, ",");
      int r = Integer.parseInt(st.nextToken());
      int g = Integer.parseInt(st.nextToken());
      int b = Integer.parseInt(st.nextToken());
      Color color = new Color( r, g, b);
      return color;
    }catch (Exception pe) { }
    return Color.black;
  }

  //---------------------------------------------------------------------
  public void setFont(String name) {
     setAttribute("name", name );
  }

  public String getFont() {
    if ( AdminXMLUtil.isEmptyAttribute(getAttribute("name") )) return null;
    return getAttribute("name");
  }


  //---------------------------------------------------------------------
  public void setFontStyle(String str) {
    setAttribute("style",str);
  }

  public String getFontStyle() {
     String  ret = "";

     if (! AdminXMLUtil.isEmptyAttribute(getAttribute("style"))) {
        String str = getAttribute("style");

        // Matching ignores case but returns the constant's own spelling, so "bold" comes back as
        // "Bold". A style that matches nothing yields "Regular".
        for (int i = 0; i < FontStyleConst.length; i++)
          if (str.equalsIgnoreCase(FontStyleConst[i]))  ret = FontStyleConst[i];

        if ( "".equals(ret) ) return   FontStyleConst[0];
     }
     else ret =  FontStyleConst[0];
     return ret;

  }

  //--------------------------------------------------------------------
  public void setFontSize(int fontSize) {
    setAttribute("size", new Integer(fontSize).toString() );
   }

  public int getFontSize() {
    int ret = 12;
    String tmp = "";
    if ( !AdminXMLUtil.isEmptyAttribute(getAttribute("size"))) {
      try{
          tmp = getAttribute("size");
          ret = Integer.parseInt(tmp);
          // A negative size and unparsable text both leave the default of 12, but zero is kept.
          if (ret < 0 ) ret = 12;
      } catch (Exception e){ }
    }
   return ret;
  }
}
