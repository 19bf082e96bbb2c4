package com.esri.aims.sdk.cs.geom;

import java.awt.geom.AffineTransform;

/**
 * A <code>PathIterator</code> over the rings of a polygon, each ring closed.
 */
public class BasePolygonIterator extends BasePolylineIterator
{
  public BasePolygonIterator(AffineTransform transform, Polygon polygon)
  {
    super(transform, pointsOf(polygon.getRings()), true);
  }
}
