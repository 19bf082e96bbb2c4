package com.esri.aims.sdk.cs.geom;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Base class of polylines and polygons: the bounds of the java.awt.Shape come from the envelope.
 */
public abstract class BaseFeatureGeometry extends BaseGeometry
{
  public Rectangle2D getBounds2D()
  {
    return getEnvelopeByRef().getBounds2D();
  }

  public Rectangle getBounds()
  {
    return getEnvelopeByRef().getBounds();
  }
}
