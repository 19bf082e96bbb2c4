/*
 * Holds an image-based shield symbol with text: font name, size, color and style, label and print
 * modes, text position, image, URL, shadow, transparency and antialiasing. Each setter stores its
 * argument unchanged and each getter returns it, so the object does nothing beyond keeping these
 * values. getType reports "RasterShield". The string constants supply the defaults for fontStyle,
 * printMode and labelMode.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class RasterShieldSymbol extends Symbol {
   private double transparency = 1.0;
   private boolean antialiasing = false;
   
   private String font = "arial";
   private String fontColor = "0,0,0";
   private String shadow = null;
   /**
    * printMode starts at NONE and labelMode at NUMERICONLY; both setters accept any string,
    * including ones not among the constants.
    */
   private String printMode = RasterShieldSymbol.NONE;
   private String labelMode = RasterShieldSymbol.NUMERICONLY;
   /**
    * textPosition, image, URL and shadow start null and stay null until their setters run.
    */
   private String textPosition = null;
   private String image = null;
   private String fontStyle = RasterShieldSymbol.REGULAR;
   private String URL = null;
   
   /**
    * Defaults to 12 and is stored as given; zero or negative sizes are not rejected.
    */
   private long fontSize = 12;
   
   /**
    * Style names for setFontStyle, with REGULAR as the default.
    */
   public static final String REGULAR = "regular";
   public static final String BOLD = "bold";
   public static final String ITALIC = "italic";
   public static final String UNDERLINE = "underline";
   public static final String OUTLINE = "outline";
   public static final String BOLDITALIC = "bolditalic";
   
   /**
    * FULL through NONE form a second group of names, and printMode and labelMode take their
    * defaults from it.
    */
   public static final String FULL = "full";
   public static final String NUMERICONLY = "numericonly";
   public static final String TITLECAPS = "titlecaps";
   public static final String ALLUPPER = "allupper";
   public static final String ALLLOWER = "alllower";
   public static final String NONE = "none";

   public String getType() {
      return "RasterShield";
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
   
   public void setShadow(String value) {
      this.shadow = value;
   }
   
   public void setPrintMode(String value) {
      this.printMode = value;
   }
   
   public void setLabelMode(String value) {
      this.labelMode = value;
   }
   
   public void setTextPosition(String value) {
      this.textPosition = value;
   }
   
   public void setImage(String value) {
      this.image = value;
   }
   
   public void setFontStyle(String value) {
      this.fontStyle = value;
   }
   
   public void setURL(String value) {
      this.URL = value;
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
   
   public String getShadow() {
      return this.shadow;
   }
   
   public String getPrintMode() {
      return this.printMode;
   }
   
   public String getLabelMode() {
      return this.labelMode;
   }
   
   public String getTextPosition() {
      return this.textPosition;
   }
   
   public String getImage() {
      return this.image;
   }
   
   public String getFontStyle() {
      return this.fontStyle;
   }
   
   public String getURL() {
      return this.URL;
   }
}
