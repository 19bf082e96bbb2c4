/*
 * Holds one address match candidate: its matched text, its score and its location point.
 */
package com.esri.aims.mtier.model.map.layer.geocode;

import com.esri.aims.mtier.model.acetate.Point;

import java.io.Serializable;

public class Result implements Serializable{

  private Point
      pointObject;

  private String
      value;

  private long
      score;

  /**
   * The point starts as a new Point, so getPointObject does not return null unless null is later
   * passed to setPointObject.
   */
  public Result() {

    pointObject = new Point();
    value = null;
    score = 0;

  }

  public void setValue(String value) {

    this.value = value;

  }

  public String getValue() {

    return this.value;

  }

  public void setScore(long score) {

    this.score = score;

  }

  public long getScore() {

    return this.score;

  }

  public Point getPointObject() {

    return pointObject;

  }

  public void setPointObject(Point pointObject) {

    this.pointObject = pointObject;

  }
}
