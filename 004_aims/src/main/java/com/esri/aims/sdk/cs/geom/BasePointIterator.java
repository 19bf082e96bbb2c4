package com.esri.aims.sdk.cs.geom;

import java.awt.geom.AffineTransform;

/**
 * A <code>PathIterator</code> over a single point: one move.
 */
public class BasePointIterator extends BasePolylineIterator
{
  public BasePointIterator(AffineTransform transform, Point point)
  {
    super(transform, new PointCollection[] { new BasePointsArray(new double[] { point.x }, new double[] { point.y }) }, false);
  }
}
