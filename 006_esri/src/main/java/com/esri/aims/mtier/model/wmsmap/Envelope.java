/*
 * Holds a rectangle as minimum and maximum X and Y; all four start at 0.0, and the setters store
 * values without checking that each minimum lies below its maximum.
 */
package com.esri.aims.mtier.model.wmsmap;

import java.io.Serializable;

public class Envelope implements Serializable{
  private double minX;
  private double minY;
  private double maxX;
  private double maxY;

  public Envelope() {
  }
  public void setMinX(double value){
    minX = value;
  }
  public void setMinY(double value){
    minY = value;
  }
  public void setMaxX(double value){
    maxX = value;
  }
  public void setMaxY(double value){
    maxY = value;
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
}
