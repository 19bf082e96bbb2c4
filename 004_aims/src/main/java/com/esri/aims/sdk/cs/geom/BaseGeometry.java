package com.esri.aims.sdk.cs.geom;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Base class of the geometries that cache their envelope in <code>_envelope</code>.
 */
public abstract class BaseGeometry implements Geometry, Serializable
{
  protected Envelope _envelope;

  public abstract Envelope getEnvelopeByRef();

  /**
   * Returns a copy of the envelope.
   */
  public Envelope getEnvelope()
  {
    return new Envelope(getEnvelopeByRef());
  }

  /**
   * Copies the envelope into dst (a new one when dst is null).
   */
  public Envelope getEnvelope(Envelope dst)
  {
    if (dst == null)
      return getEnvelope();
    dst.setRect(getEnvelopeByRef());
    return dst;
  }

  /**
   * The cached envelope is copied so the clone can change its bounds alone.
   */
  public Object clone()
  {
    try
    {
      BaseGeometry clone = (BaseGeometry)super.clone();
      if (_envelope != null)
        clone._envelope = new Envelope(_envelope);
      return clone;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  /**
   * Orders geometries by the lower left corner of their envelopes, then by the upper right.
   */
  public static class GeometryComparator implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      Envelope e1 = ((Geometry)o1).getEnvelopeByRef();
      Envelope e2 = ((Geometry)o2).getEnvelopeByRef();
      int c = Double.compare(e1.getMinX(), e2.getMinX());
      if (c == 0)
        c = Double.compare(e1.getMinY(), e2.getMinY());
      if (c == 0)
        c = Double.compare(e1.getMaxX(), e2.getMaxX());
      if (c == 0)
        c = Double.compare(e1.getMaxY(), e2.getMaxY());
      return c;
    }
  }
}
