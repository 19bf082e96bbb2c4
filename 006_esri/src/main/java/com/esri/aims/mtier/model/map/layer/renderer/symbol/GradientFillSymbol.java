/*
 * Holds a gradient fill: fill direction, start and finish colors, transparency, antialiasing and
 * overlap. Each accessor only stores or returns a field, and getType gives the fixed tag
 * "GradientFill".
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class GradientFillSymbol extends Symbol  {
   /**
    * Transparency defaults to 1.0 and setTransparency applies no range check.
    */
   private double transparency = 1.0;
   private boolean antialiasing = false;
   private boolean overlap = true;
   /**
    * Defaults to BDIAGONAL; setFillType accepts any string, not only the four constants below.
    */
   private String fillType = GradientFillSymbol.BDIAGONAL;
   private String startColor = "255,0,0";   // red
   private String finishColor = "0,255,0";  // green
   
   public static final String BDIAGONAL = "bdiagonal";
   public static final String FDIAGONAL = "fdiagonal";
   public static final String HORIZONTAL = "horizontal";
   public static final String VERTICAL = "vertical";
   
   public String getType() {
      return "GradientFill";
   }
   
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
   
   public void setFillType(String value) {
      this.fillType = value;
   }
   
   public String getFillType() {
      return this.fillType;
   }
   
   public void setStartColor(String value) {
      this.startColor = value;
   }
   
   public String getStartColor() {
      return this.startColor;
   }
   
   public void setFinishColor(String value) {
      this.finishColor = value;
   }
   
   public String getFinishColor() {
      return this.finishColor;
   }
   
   public void setOverlap(boolean value) {
      this.overlap = value;
   }
   
   public boolean isOverlap() {
      return this.overlap;
   }
}
