/*
 * Holds a fill drawn from an image: an image value and a URL string, both null until set, with
 * transparency, antialiasing and overlap flags. Accessors only store and return fields, and
 * getType reports "RasterFill".
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class RasterFillSymbol extends Symbol  {
   private double transparency = 1.0;
   private boolean antialiasing = false;
   private boolean overlap = true;
   
   /**
    * image and URL are independent fields; setting one neither clears nor changes the other.
    */
   private String image = null;
   private String URL = null;
   
   public String getType() {
      return "RasterFill";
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
   
   public void setImage(String value) {
      this.image = value;
   }
   
   public String getImage() {
      return this.image;
   }
   
   public void setURL(String value) {
      this.URL = value;
   }
   
   public String getURL() {
      return this.URL;
   }
   
   public void setOverlap(boolean value) {
      this.overlap = value;
   }
   
   public boolean isOverlap() {
      return this.overlap;
   }
}
