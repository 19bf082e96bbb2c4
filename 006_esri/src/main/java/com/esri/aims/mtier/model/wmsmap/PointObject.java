/*
 * Serializable point with X and Y coordinates, a name and an ID; getType always returns "Point",
 * and the name and ID stay null until set.
 */
package com.esri.aims.mtier.model.wmsmap;

import java.io.Serializable;

public class PointObject
implements Serializable{
  private double x;
  private double y;
  private String name;
  private String id;

  public PointObject(){}

  public String getType(){
    return "Point";
  }
  public void setX(double value){
    x = value;
  }
  public double getX(){
    return x;
  }
  public void setY(double value){
    y = value;
  }
  public double getY(){
    return y;
  }
  public void setName(String value){
    name = value;
  }
  public String getName(){
    return name;
  }
  public void setID(String value){
    id = value;
  }
  public String getID(){
    return id;
  }
}
