/*
 * Carries the display settings for a map legend: sizes, fonts, colors, title and split text, and
 * drawing flags, plus an optional image stream with its type and a list of layers to hide. The
 * constructor fills in working defaults, such as a 125 by 300 size, one column, and font sizes of
 * 12, 10 and 8 for title, layer and value text. Setters store values as given, with no range
 * checks.
 */
package com.esri.aims.mtier.model.map;

import com.esri.aims.mtier.model.map.output.LegendOutput;

import java.io.Serializable;
import java.util.Vector;

/**
* Represents a legend.
*
*/
public class Legend implements Serializable {

  private boolean antialiasing;
  private boolean display;
  private boolean canSplit;
  private boolean reverseOrder;
  private boolean autoExtend, drawMap;
  /**
   * Background is never set in the constructor, so it stays null until setBackground is called;
   * transColor is also null by default.
   */
  private String transColor, title, background, font, splitText;
  private int columns, cellSpacing, titleFontSize, layerFontSize, valueFontSize;
  private int swatchWidth, swatchHeight;
  private long height, width;
  private LegendOutput legendOutput;
  private Vector hiddenLayers;
  /**
   * Holds the array passed to setStream by reference and hands the same array back, so later
   * changes the caller makes to it show up here; it is null until set.
   */
  private byte[] stream;
  private String streamType;



  /**
   * Swatches start at 18 by 14 with cell spacing 2. The legend starts displayed, antialiased and
   * drawing the map, with splitting, reversed order and auto-extend off.
   */
  public Legend () {
     antialiasing = true;
     display = true;
     canSplit = false;
     reverseOrder = false;
     autoExtend = false;
     drawMap = true;
     
     columns = 1;
     cellSpacing = 2;
     swatchWidth = 18;
     swatchHeight = 14;
     
     transColor = null;
     title = "Legend";
     font = "arial";
     splitText = "(cont)";
     
     titleFontSize = 12;
     layerFontSize = 10;
     valueFontSize = 8;
     
     width = 125;
     height = 300;
     
     // The output object is created once here and has no setter, so callers change it through
     // getLegendOutput.
     legendOutput = new LegendOutput();
     hiddenLayers = new Vector();
     stream = null;
     streamType = null;
  }

   public void setColumns(int value) {
      columns = value;
   }

   public int getColumns() {
      return columns;
   }

  public void setReverseOrder( boolean value ){
     reverseOrder = value;
  }

  public boolean isReverseOrder() {
     return reverseOrder;
  }

  public void setTransColor( String value ){
     transColor = value;
  }

  public String getTransColor() {
     return transColor;
  }

  public void setSwatchWidth( int value ){
     swatchWidth = value;
  }

  public int getSwatchWidth() {
     return swatchWidth;
  }

  public void setStream( byte[] value ){
     stream = value;
  }

  public byte[] getStream() {
     return stream;
  }

  public void setStreamType( String value ){
     streamType = value;
  }

  public String getStreamType() {
     return streamType;
  }

  public void setSwatchHeight( int value ){
     swatchHeight = value;
  }

  public int getSwatchHeight() {
     return swatchHeight;
  }
  
   public void setAutoExtend( boolean value ){
      autoExtend = value;
   }

   public boolean isAutoExtend() {
      return autoExtend;
   }

  public void setBackground( String value ){
     background = value;
  }

  public String getBackground() {
     return background;
  }

  public LegendOutput getLegendOutput() {
     return this.legendOutput;
  }

  public void setCellSpacing( int value ){
     cellSpacing = value;
  }

  public int getCellSpacing() {
     return cellSpacing;
  }

  public void setTitleFontSize( int value ){
     titleFontSize = value;
  }

  public int getTitleFontSize() {
     return titleFontSize;
  }

  public void setLayerFontSize( int value ){
     layerFontSize = value;
  }

  public int getLayerFontSize() {
     return layerFontSize;
  }

  public void setValueFontSize( int value ){
     valueFontSize = value;
  }

  public int getValueFontSize() {
     return valueFontSize;
  }

  public void setTitle( String value ){
     title = value;
  }

  public String getTitle() {
     return title;
  }

  public void setWidth(long value){
     width = value;
  }

   public long getWidth() {
      return width;
   }

  public void setHeight( long value ){
     height = value;
  }

   public long getHeight() {
      return height;
   }

  public void setAntialiasing( boolean value ){
     antialiasing = value;
  }

   public boolean isAntialiasing() {
      return antialiasing;
   }

  public void setCanSplit( boolean value ){
     canSplit = value;
  }

   public boolean isCanSplit() {
      return canSplit;
   }

  public void setDisplay( boolean value ){
     display = value;
  }

   public boolean isDisplay() {
      return display;
   }

  public void setFont( String value ){
     font = value;
  }

   public String getFont() {
      return font;
   }

  public void setSplitText( String value ){
     splitText = value;
  }

   public String getSplitText() {
      return splitText;
   }

  public void setDrawMap( boolean value ){
     drawMap = value;
  }

   public boolean isDrawMap() {
      return drawMap;
   }
   
   /**
    * Hidden layers are kept in insertion order; adding the same layer twice keeps two entries, and
    * each one needs its own removal.
    */
   public void hideLayer(Object layer) {
      hiddenLayers.add(layer);
   }
   
   /**
    * There is no range check here: an index below zero or at least getHiddenLayersCount makes the
    * Vector throw ArrayIndexOutOfBoundsException.
    */
   public Object getHiddenLayer(int index) {
      return hiddenLayers.get(index);
   }
   
   /**
    * Removing shifts the later hidden layers down by one, so indices read earlier no longer point
    * at the same layers; the bounds rule of getHiddenLayer applies here too.
    */
   public void removeHiddenLayer(int index) {
      hiddenLayers.remove(index);
   }
   
   public void clearHiddenLayers() {
      hiddenLayers.clear();      
   }
   
   public int getHiddenLayersCount() {
      return hiddenLayers.size();
   }   

}
