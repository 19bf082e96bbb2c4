/*
 * Draws a multipoint as a series of moves by splitting it into open one-point parts for the
 * polyline iterator.
 */
package com.esri.aims.sdk.cs.geom;

import java.awt.geom.AffineTransform;

/**
 * A <code>PathIterator</code> over the points of a multipoint, each point a move.
 */
public class BaseMultiPointIterator extends BasePolylineIterator
{
  public BaseMultiPointIterator(AffineTransform transform, MultiPoint multiPoint)
  {
    super(transform, single(multiPoint.getPoints()), false);
  }

  static PointCollection[] single(PointCollection points)
  {
    // Each part holds one point, so 3 points give 3 parts and 3 SEG_MOVETO steps.
    PointCollection[] parts = new PointCollection[points.size()];
    for (int i = 0; i < parts.length; i++)
      parts[i] = new BasePointsArray(new double[] { points.getXAt(i) }, new double[] { points.getYAt(i) });
    return parts;
  }
}
