/*
 * Holds the corners of an axis-aligned rectangle as min and max X and Y, along with a name and a
 * reaspect flag. All four coordinates start at zero, the name starts as INTIALEXTENT and reaspect
 * starts true. The setters store values as given, without checking that each min stays at or below
 * its max.
 */
package com.esri.aims.mtier.model.envelope;

import com.esri.aims.mtier.model.acetate.Shape;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

/**
* Represents an envelope.
*/
public class Envelope implements Shape, Serializable {

  public final static String INTIALEXTENT = "Initial_Extent";
  public final static String EXTENTLIMIT = "Extent_Limit";

  private double minX;
  private double minY;
  private double maxX;
  private double maxY;
  private String name;
  private boolean reaspect;
  
  public static boolean flipSymbol;

  public Envelope () {
     minX = 0.0d;
     minY = 0.0d;
     maxX = 0.0d;
     maxY = 0.0d;
     name = INTIALEXTENT;
     reaspect = true;
     
     // While the static flipSymbol is true, every construction flips the shared Symbol.toggled, so
     // two new envelopes leave it as it was and three leave it inverted.
     if (flipSymbol) {
        Symbol.toggled = !Symbol.toggled;
     }
  }

  public void setMinX(double minX){
     this.minX=minX;
  }
  public void setMinY(double minY){
     this.minY=minY;
  }
  public void setMaxX(double maxX){
        this.maxX=maxX;
  }
  public void setMaxY(double maxY){
        this.maxY=maxY;
  }

  public double getMinX(){
        return minX;
  }
  public double getMinY(){
        return minY;
  }
  public double getMaxX(){
        return maxX;
  }
  public double getMaxY(){
        return maxY;
  }
  public String getType(){
     return "Envelope";
  }
  public String getName() {
     return name;
  }
  public void setName(String value) {
     name = value;
  }

   public boolean isReaspect() {
      return reaspect;
   }

   public void setReaspect(boolean value) {
      reaspect = value;
   }

}
