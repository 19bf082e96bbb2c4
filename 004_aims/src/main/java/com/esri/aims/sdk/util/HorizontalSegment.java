package com.esri.aims.sdk.util;

final class HorizontalSegment extends AxisValue
{
  double x1;
  double x2;

  public String toString()
  {
    return "[HLS] y=" + super.y + ", x1,x2=" + x1 + "," + x2;
  }

  /**
   * The argument must be a VerticalSegment when the two do not intersect; otherwise the cast
   * fails.
   */
  double distanceTo (Segment segment)
  {
  /*
   * Returns the distance from the point that is closest to this segment and lies on 
   * the argument segment to the nearest endpoint of this LineSegment.
   * <p>Thus if this segment intersects the argument segment the return value is zero.
   */
    if (intersects(segment))
      return 0.0;
    else
      return Math.min(Math.abs(((VerticalSegment)segment).x - x1),Math.abs(((VerticalSegment)segment).x - x2));
  }

  boolean intersects(Segment vls)
  {
    // The intersection test is delegated to the argument segment.
    return vls.intersects(this);
  }

  HorizontalSegment(double sy, double bx, double ex)
  {
    super(sy);
    x1 = bx;
    x2 = ex;
  }
}
