/*
 * Carries one chart entry: a look-up field name, a color string and three long numbers (lower,
 * upper, value), each kept in a plain accessor pair.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

import java.io.Serializable;

public class ChartValue implements Serializable {
   private String lookUpField = null;
   private String color = "0,0,0";
   /**
    * lower, upper and value start at -1 and are stored as given, with no check that lower stays
    * below upper.
    */
   private long lower = -1;
   private long upper = -1;
   private long value = -1;
   
   public void setLookUpField(String value) {
      this.lookUpField = value;
   }
   
   public String getLookUpField() {
      return this.lookUpField;
   }
   
   public void setColor(String value) {
      this.color = value;
   }
   
   public String getColor() {
      return this.color;
   }
   
   public void setLower(long value) {
      this.lower = value;
   }
   
   public long getLower() {
      return this.lower;
   }
   
   public void setUpper(long value) {
      this.upper = value;
   }
   
   public long getUpper() {
      return this.upper;
   }
   
   public void setValue(long value) {
      this.value = value;
   }

   public long getValue() {
      return this.value;
   }
}
