/*
 * Describes a chart symbol: sizing bounds, mode, outline, shadow, size field, transparency and an
 * ordered list of ChartValue entries. Scalar properties are plain stored fields with no checks.
 * The list is reached only through the add, get, remove, clear and count methods, which delegate
 * to a Vector, so entries keep insertion order and may repeat.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

import java.util.Vector;

public class ChartSymbol extends Symbol {
   /**
    * All size and value bounds start at 0; nothing ties min to max, so a caller can set minSize
    * above maxSize.
    */
   private long maxSize = 0;
   private long maxValue = 0;
   private long minSize = 0;
   private long minValue = 0;
   private long size = 0;
   
   /**
    * Holds ChartValue objects; addChartValue accepts only ChartValue, so the cast in getChartValue
    * holds for anything stored here. ChartValue being Serializable lets this list serialize along
    * with the symbol.
    */
   private Vector chartValues = new Vector(); // chartValue
   /**
    * Has no initializer, so it starts false like any unset boolean field.
    */
   private boolean antialiasing;
   
   private String mode = ChartSymbol.PIE;
   /**
    * Outline defaults to the string "none" rather than null, while shadow and sizeField start
    * null.
    */
   private String outline = "none";
   private String shadow = null;
   
   private String sizeField = null;
   
   private double transparency = 1.0;
   
   public static final String PIE = "pie";
   public static final String BAR = "bar";
   
   
   public String getType() {
      return "Chart";
   }

   public boolean isAntialiasing() {
      return this.antialiasing;
   }
   
   public void setAntialiasing(boolean value) {
      this.antialiasing = value;
   }
   
   public void setMaxSize(long value) {
      this.maxSize = value;
   }
   
   public long getMaxSize() {
      return this.maxSize;
   }
   
   public void setMaxValue(long value) {
      this.maxValue = value;
   }
   
   public long getMaxValue() {
      return this.maxValue;
   }
   
   public void setMinSize(long value) {
      this.minSize = value;
   }
   
   public long getMinSize() {
      return this.minSize;
   }
   
   public void setMinValue(long value) {
      this.minValue = value;
   }
   
   public long getMinValue() {
      return this.minValue;
   }
   
   public void setMode(String value) {
      this.mode = value;
   }
   
   public String getMode() {
      return this.mode;
   }
   
   public void setOutline(String value) {
      this.outline = value;
   }
   
   public String getOutline() {
      return this.outline;
   }
   
   public void setShadow(String value) {
      this.shadow = value;
   }
   
   public String getShadow() {
      return this.shadow;
   }
   
   public void setSize(long value) {
      this.size = value;
   }
   
   public long getSize() {
      return this.size;
   }
   
   public void setSizeField(String value) {
      this.sizeField = value;
   }
   
   public String getSizeField() {
      return this.sizeField;
   }
   
   public void setTransparency(double value) {
      this.transparency = value;
   }
   
   public double getTransparency() {
      return this.transparency;
   }
   
   public void addChartValue(ChartValue object) {
      this.chartValues.add(object);
   }
   
   /**
    * Index must lie in 0..getChartValuesCount()-1, or Vector.get throws
    * ArrayIndexOutOfBoundsException.
    */
   public ChartValue getChartValue(int index) {
      return (ChartValue) this.chartValues.get(index);
   }
   
   /**
    * Removes the entry at i and returns it as Object; later entries shift down, so with three
    * values removing index 0 moves the old index 2 to index 1.
    */
   public Object removeChartValue(int i) {
      return this.chartValues.remove(i);
   }
   
   public void clearChartValues() {
      this.chartValues.clear();
   }
   
   public int getChartValuesCount() {
      return this.chartValues.size();
   }
}
