package com.esri.aims.sdk.cs.geom;

/**
 * The SegmentHitResult class is used together with FeatureGeometry objects to
 * return information after an segmentHitTest. 
 * <br><br>
 * The HitResult class is used to return basic location tests while
 * SegmentHitResult is used for more advanced results.
 * 
 */
public class SegmentHitResult
{
  /**
   * Distance between the intersection Point and the Point argument of the segmentHitTest.
   */
  public double distance;

  /**
   * The current starting position of the intersection.
   */
  public FeaturePoint start;

  /**
   * The current ending position of the intersection.
   */
  public FeaturePoint end;


  /**
   * start and end are never null after construction, so callers can write into them directly.
   */
  public SegmentHitResult()
  {
    start = new FeaturePoint();
    end = new FeaturePoint();
  }
}
