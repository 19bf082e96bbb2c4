/*
 * Walks an array of point collections as a Java2D path: each non-empty part starts with a move,
 * continues with lines and, when closed, ends with a close step. The _part and _point cursors are
 * advanced by next and read by currentSegment. Empty parts are skipped at the start and after each
 * part, so isDone and currentSegment see only parts that have points.
 */
package com.esri.aims.sdk.cs.geom;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * A <code>PathIterator</code> over the paths of a polyline; the iterators of the other
 * geometries extend it with their own parts (closed for rings, one point each for points).
 */
public class BasePolylineIterator implements PathIterator
{
  private AffineTransform _transform;
  private PointCollection[] _parts;
  private boolean _closed;
  private int _part;
  private int _point;

  public BasePolylineIterator(AffineTransform transform, Polyline polyline)
  {
    this(transform, pointsOf(polyline.getPaths()), false);
  }

  protected BasePolylineIterator(AffineTransform transform, PointCollection[] parts, boolean closed)
  {
    _transform = transform;
    _parts = parts;
    _closed = closed;
    skipEmptyParts();
  }

  static PointCollection[] pointsOf(Path[] paths)
  {
    PointCollection[] parts = new PointCollection[paths.length];
    for (int i = 0; i < paths.length; i++)
      parts[i] = paths[i].getPoints();
    return parts;
  }

  private void skipEmptyParts()
  {
    while (_part < _parts.length && _parts[_part].size() == 0)
      _part++;
  }

  public int getWindingRule()
  {
    return WIND_EVEN_ODD;
  }

  public boolean isDone()
  {
    return _part >= _parts.length;
  }

  public void next()
  {
    _point++;
    // A closed part has one extra step for the close: a 3-point ring gives MOVETO, LINETO, LINETO,
    // CLOSE as _point goes from 0 to 3.
    int last = _parts[_part].size() + (_closed ? 1 : 0);
    if (_point >= last)
    {
      _part++;
      _point = 0;
      skipEmptyParts();
    }
  }

  public int currentSegment(double[] coords)
  {
    PointCollection points = _parts[_part];
    if (_point >= points.size())
      return SEG_CLOSE;
    coords[0] = points.getXAt(_point);
    coords[1] = points.getYAt(_point);
    // The point is transformed in place in coords; a null transform leaves the coordinates as they
    // are.
    if (_transform != null)
      _transform.transform(coords, 0, coords, 0, 1);
    return _point == 0 ? SEG_MOVETO : SEG_LINETO;
  }

  public int currentSegment(float[] coords)
  {
    double[] d = new double[2];
    int type = currentSegment(d);
    coords[0] = (float)d[0];
    coords[1] = (float)d[1];
    return type;
  }
}
