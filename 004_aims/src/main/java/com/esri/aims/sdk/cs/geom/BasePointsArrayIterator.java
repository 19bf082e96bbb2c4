package com.esri.aims.sdk.cs.geom;

/**
 * Iterates the points of coordinate arrays; <code>_pointNum</code> is the index of the next point.
 */
public class BasePointsArrayIterator implements PointIterator
{
  protected double[] _X;
  protected double[] _Y;
  protected int _pointNum;

  public BasePointsArrayIterator(double[] xCoordinates, double[] yCoordinates)
  {
    _X = xCoordinates;
    _Y = yCoordinates;
  }

  public boolean hasNext()
  {
    return _X != null && _pointNum < _X.length;
  }

  /**
   * Copies the next point into pt; returns false, leaving pt alone, when none is left.
   */
  public boolean nextPoint(Point pt)
  {
    if (!hasNext())
      return false;
    pt.x = _X[_pointNum];
    pt.y = _Y[_pointNum];
    _pointNum++;
    return true;
  }
}
