/*
 * Reads and writes the attributes of a HASHLINESYMBOL tag, checking each numeric value against an
 * accepted range. A fixed default is returned for missing, unparseable or out-of-range input.
 */
package com.esri.aims.sdk.axl.map;

/**  
This ArcXML tag encodes a symbol for poly- or line features. The symbol is drawn with a cross-hatched patterns along the polygon borders or lines.  
**/
public class HashLineSymbolElement extends SymbolElement {

  public static final String TagName = "HASHLINESYMBOL";

  /**
   * Only positive values are kept: "0", "-2" and text that fails to parse all give 1.
   * getLineThickness applies the same rule.
   */
  public int getTickThickness() {
    try {
      int i = Integer.parseInt(getAttribute("tickthickness"));
      if (i > 0 )
	return i;
      else
	return 1;
    } catch (Exception e) {
      return 1; // default value
    }
  }

  public void setTickThickness(int i) {
    setAttribute("tickthickness", new Integer(i).toString());
  }

  public int getLineThickness() {
    try {
      int i = Integer.parseInt(getAttribute("linethickness"));
      if (i > 0 )
	return i;
      else
	return 1;
    } catch (Exception e) {
      return 1; // default value
    }
  }

  public void setLineThickness(int i) {
    setAttribute("linethickness", new Integer(i).toString());
  }

  public double getInterval() {
    try {
      // The fallback 8 is passed to Util.stringToDouble and is also used when the result lies
      // outside 1 to 100, so "150" and "0.5" both read as 8.
      double d = Util.stringToDouble(getAttribute("interval"), 8);
      if (d >= 1 && d <= 100)
	return d;
      else
	return 8;// default value
    } catch (Exception e) {
      return 8;// default value
    }
  }

  public void setInterval(int i) {
    setAttribute("interval", new Integer(i).toString());
  }

  public double getWidth() {
    try {
      // Width accepts 0 to 100 inclusive, unlike interval, which needs at least 1, so "0" stays 0
      // while "101" reads as 6.
      double d = Util.stringToDouble(getAttribute("width"), 6);
      if (d >= 0 && d <= 100)
	return d;
      else
	return 6;// default value
    } catch (Exception e) {
      return 6;// default value
    }
  }
  public void setWidth(int i) {
    setAttribute("width", new Integer(i).toString());
  }

  public String getType() {
    return getAttribute("type");
  }

  public void setType(String type) {
    setAttribute("type", type);
  }

  public java.awt.Color getColor() {
    return Util.getColor(getAttribute("color"), com.esri.aims.sdk.map.draw.HashLineSymbol.DEFAULT_SYMBOLCOLOR );
  }

  public void setColor(java.awt.Color color) {
    setAttribute("color", Util.setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
  }

}
