/*
 * Point with public point-index and part-index fields, both defaulting to 0.
 */
package com.esri.aims.sdk.cs.geom;

public class FeaturePoint extends Point {

  public int pointIndex;
  public int partIndex;

}
