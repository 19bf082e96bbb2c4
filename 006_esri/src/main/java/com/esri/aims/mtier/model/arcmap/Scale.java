/*
 * Holds a scale as three doubles, a representative fraction plus x and y values. Each starts at
 * 0.0 and is stored and returned exactly as given, with no range checks.
 */
package com.esri.aims.mtier.model.arcmap;

import java.io.Serializable;

public class Scale implements Serializable{

  private double rf = 0.0d;
  private double x = 0.0d;
  private double y = 0.0d;

  public Scale() {
  }

  public void scale() {
  }

  public void setRF(double value) {
    this.rf = value;
  }

  public double getRF() {
    return this.rf;
  }

  public void setX(double value) {
    this.x = value;
  }

  public double getX() {
    return this.x;
  }

  public void setY(double value) {
    this.y = value;
  }

  public double getY() {
    return this.y;
  }
}
