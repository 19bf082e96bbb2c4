/*
 * Holds the settings of a callout marker symbol as a mutable bean: font, colors, effects, style,
 * size, interval, transparency and antialiasing. Each setter stores its argument unchanged and
 * each getter returns the stored field, so no value is checked, converted or derived, and setters
 * may be called in any order. getType reports the fixed tag "CalloutMarker" that the abstract
 * Symbol base requires.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class CalloutMarkerSymbol extends Symbol {
   private String font = "arial";
   /**
    * Colors are kept as comma-separated strings of three numbers, such as "0,0,0" here and
    * "255,255,255" for the background, and nothing in this class parses them.
    */
   private String fontColor = "0,0,0";
   /**
    * Outline, glowing and shadow start null, so their getters return null until a setter runs, and
    * code reading them must handle that.
    */
   private String outline = null;
   private String glowing = null;
   private String shadow = null;
   
   private String backColor = "255,255,255";
   private String boundaryColor = "0,0,0";
   
   /**
    * Defaults to the REGULAR constant below; static constants are initialized before any instance
    * exists, so the reference is already set.
    */
   private String fontStyle = CalloutMarkerSymbol.REGULAR;
   
   /**
    * Transparency starts at 1.0, fontSize at 12 and interval at 10; all are stored without range
    * checks, so zero or negative values pass through as given.
    */
   private double transparency = 1.0;
   private boolean antialiasing = false;
   
   private long fontSize = 12;
   private long interval = 10;
   
   /**
    * Style names for setFontStyle; the setter does not check against them, so any string,
    * including null, is stored.
    */
   public static final String REGULAR = "regular";
   public static final String BOLD = "bold";
   public static final String ITALIC = "italic";
   public static final String UNDERLINE = "underline";
   public static final String OUTLINE = "outline";
   public static final String BOLDITALIC = "bolditalic";
   
   public String getType() {
      return "CalloutMarker";
   }
   
   public void setTransparency(double value) {
      this.transparency = value;
   }
   
   public void setAntialiasing(boolean value) {
      this.antialiasing = value;
   }
   
   public void setFont(String value) {
      this.font = value;
   }
   
   public void setFontSize(long value) {
      this.fontSize = value;
   }
   
   public void setFontColor(String value) {
      this.fontColor = value;
   }
   
   public void setOutline(String value) {
      this.outline = value;
   }
   
   public void setGlowing(String value) {
      this.glowing = value;
   }
   
   public void setShadow(String value) {
      this.shadow = value;
   }
   
   public void setBackColor(String value) {
      this.backColor = value;
   }
   
   public void setInterval(long value) {
      this.interval = value;
   }
   
   public void setBoundaryColor(String value) {
      this.boundaryColor = value;
   }
   
   public void setFontStyle(String value) {
      this.fontStyle = value;
   }
   
   public double getTransparency() {
      return this.transparency;
   }
   
   public boolean isAntialiasing() {
      return this.antialiasing;
   }
   
   public String getFont() {
      return this.font;
   }
   
   public long getFontSize() {
      return this.fontSize;
   }
   
   public String getFontColor() {
      return this.fontColor;
   }
   
   public String getOutline() {
      return this.outline;
   }
   
   public String getGlowing() {
      return this.glowing;
   }
   
   public String getShadow() {
      return this.shadow;
   }
   
   public String getBackColor() {
      return this.backColor;
   }
   
   public long getInterval() {
      return this.interval;
   }
   
   public String getBoundaryColor() {
      return this.boundaryColor;
   }
   
   public String getFontStyle() {
      return this.fontStyle;
   }
}
