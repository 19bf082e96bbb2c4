/*
 * Maps a GRADIENTFILLSYMBOL tag's boundary flag, type, and start and finish colors to Java values,
 * replacing missing colors with the defaults held in GradientFillSymbol.
 */
package com.esri.aims.sdk.axl.map;

public class GradientFillSymbolElement extends SymbolElement {

  public static final String TagName = "GRADIENTFILLSYMBOL";

  public boolean getBoundary() {
    // Only the text "true", ignoring case, gives true; any other value, or a missing one, gives
    // false.
    try {
      return Boolean.valueOf(getAttribute("boundary")).booleanValue();
    } catch (Exception e) {
      return false;
    }
  }

  public void setBoundary(boolean boundary) {
    setAttribute("boundary", Boolean.valueOf(boundary).toString());
  }

  public java.awt.Color getFinishColor() {
    return Util.getColor(getAttribute("finishcolor"),com.esri.aims.sdk.map.draw.GradientFillSymbol.DEFAULT_FINISHCOLOR);
  }

  /**
   * The color's alpha is written too, so a translucent color survives a round trip through the
   * tag; setStartColor does the same.
   */
  public void setFinishColor(java.awt.Color color) {
    setAttribute("finishcolor", Util.setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
  }

  public java.awt.Color getStartColor() {
    return Util.getColor(getAttribute("startcolor"), com.esri.aims.sdk.map.draw.GradientFillSymbol.DEFAULT_STARTCOLOR);
  }

  public void setStartColor(java.awt.Color color) {
    setAttribute("startcolor", Util.setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
  }

  public String getType() {
    return getAttribute("type");
  }

  public void setType(String type) {
    setAttribute("type", type);
  }
}
