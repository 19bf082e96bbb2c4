/*
 * Iterates a single ring as one closed part, so the path ends with a close step.
 */
package com.esri.aims.sdk.cs.geom;

import java.awt.geom.AffineTransform;

/**
 * A closed <code>PathIterator</code> over one ring.
 */
public class BaseRingIterator extends BasePolylineIterator
{
  public BaseRingIterator(AffineTransform transform, Ring ring)
  {
    super(transform, new PointCollection[] { ring.getPoints() }, true);
  }
}
