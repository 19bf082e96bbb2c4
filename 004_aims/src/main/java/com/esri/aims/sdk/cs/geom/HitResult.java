/*
 * FeaturePoint plus a distance, the record a HitTest fills in.
 */
package com.esri.aims.sdk.cs.geom;

public class HitResult extends FeaturePoint {
  public double distance;
}
