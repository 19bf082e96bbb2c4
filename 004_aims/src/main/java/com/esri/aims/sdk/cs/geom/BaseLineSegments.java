/*
 * Presents a point collection as the straight segments joining consecutive points, building each
 * Line on demand from the current points rather than storing segments.
 */
package com.esri.aims.sdk.cs.geom;

/**
 * The straight segments between consecutive points of a point collection.
 */
public class BaseLineSegments implements SegmentCollection
{
  private PointCollection _points;

  public BaseLineSegments(PointCollection points)
  {
    _points = points;
  }

  public int size()
  {
    // n points give n - 1 segments, e.g. 4 points give 3; an empty collection gives 0, not -1.
    return Math.max(0, _points.size() - 1);
  }

  public Segment getSegment(int index) throws ArrayIndexOutOfBoundsException
  {
    if (index < 0 || index >= size())
      throw new ArrayIndexOutOfBoundsException(index);
    // Segment i runs from point i to point i + 1, so the check against size() keeps index + 1
    // inside the points.
    return new Line(_points.getXAt(index), _points.getYAt(index), _points.getXAt(index + 1), _points.getYAt(index + 1));
  }

  public Geometry getGeometry(int index) throws ArrayIndexOutOfBoundsException
  {
    return getSegment(index);
  }

  public Segment[] getSegments()
  {
    Segment[] segments = new Segment[size()];
    for (int i = 0; i < segments.length; i++)
      segments[i] = getSegment(i);
    return segments;
  }

  public Envelope getEnvelopeByRef()
  {
    return _points.getEnvelopeByRef();
  }

  public Envelope getEnvelope(Envelope dst)
  {
    return _points.getEnvelope(dst);
  }

  public Envelope getEnvelope()
  {
    return _points.getEnvelope();
  }

  public Object clone()
  {
    return new BaseLineSegments((PointCollection)_points.clone());
  }
}
