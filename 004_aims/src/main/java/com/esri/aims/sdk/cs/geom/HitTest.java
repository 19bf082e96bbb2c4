package com.esri.aims.sdk.cs.geom;

public interface HitTest {

/**
  * Performs hittest. A hit is found when distance between point and the geometry is less than tolerance.
  *
  * @param hitpoint point to compare to the geometry
  * @param tolerance minimum distance that constain hit test report the point as a hit
  * @param parthit object to receive the part and point indices and a distance from the point to the geometry
  * @return true if test point is within tolerance distance to the geometry boundary
  */
  boolean hitTest(Point hitpoint,double tolerance,HitResult parthit);
}
