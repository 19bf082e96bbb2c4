/*
 * Holds a hashed line symbol: color, hash type, overall width, interval, line and tick thickness,
 * plus transparency, antialiasing and overlap. Every setter stores its argument unchanged and
 * every getter returns the field, with "HashLine" as the fixed type tag.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class HashLineSymbol extends Symbol  {
   private double transparency = 1.0;
   private boolean antialiasing = false;
   private boolean overlap = true;
   
   private String color = "0,0,0";
   /**
    * Defaults to FOREGROUND; setHashType stores any string, so values other than FOREGROUND and
    * BACKGROUND are not rejected.
    */
   private String hashType = HashLineSymbol.FOREGROUND;
   
   /**
    * Defaults are width 6, interval 8, and line and tick thickness 1; all are longs with no range
    * check, so zero or negative values are stored as given.
    */
   private long width = 6;
   private long interval = 8;
   private long lineThickness = 1;
   private long tickThickness = 1;
   
   public static final String FOREGROUND = "foreground";
   public static final String BACKGROUND = "background";
   
   public String getType() {
      return "HashLine";
   }
   
   /**
    * Replaces the 1.0 default with the given value without clamping.
    */
   public void setTransparency(double value) {
      this.transparency = value;
   }
   
   public double getTransparency() {
      return this.transparency;
   }
   
   public void setAntialiasing(boolean value) {
      this.antialiasing = value;
   }
   
   public boolean isAntialiasing() {
      return this.antialiasing;
   }
   
   public void setColor(String value) {
      this.color = value;
   }
   
   public String getColor() {
      return this.color;
   }
   
   public void setHashType(String value) {
      this.hashType = value;
   }
   
   public String getHashType() {
      return this.hashType;
   }
   
   public void setWidth(long value) {
      this.width = value;
   }
   
   public long getWidth() {
      return this.width;
   }
   
   public void setInterval(long value) {
      this.interval = value;
   }
   
   public long getInterval() {
      return this.interval;
   }
   
   public void setLineThickness(long value) {
      this.lineThickness = value;
   }
   
   public long getLineThickness() {
      return this.lineThickness;
   }
   
   public void setTickThickness(long value) {
      this.tickThickness = value;
   }
   
   public long getTickThickness() {
      return this.tickThickness;
   }
   
   public void setOverlap(boolean value) {
      this.overlap = value;
   }
   
   public boolean isOverlap() {
      return this.overlap;
   }
}
