package com.esri.aims.sdk.cs.geom;

/**
 * Shared by Polygon and Polyline. PointCollection adds an overload that can leave out the closing
 * segment.
 */
public interface SegmentHitTest 
{
  /**
   * Tests to see if a Point object is within a specified tolerance of a
   * segment of the geometry.
   *
   * @param pt Point geometry to test.
   * @param maxDistance Tolerance of intersection.
   * @param hitResult Information about the hit.
   * @return <b>true</b> if the point is within the tolerance distance
   * of a segment; otherwise <b>false</b>.
   */
  public boolean segmentHitTest(Point pt, double maxDistance, SegmentHitResult hitResult);

}
