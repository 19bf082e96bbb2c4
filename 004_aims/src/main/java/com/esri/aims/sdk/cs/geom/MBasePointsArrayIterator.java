/*
 * Iterator over parallel coordinate arrays that also copies the measure into PointM results.
 */
package com.esri.aims.sdk.cs.geom;

public class MBasePointsArrayIterator extends BasePointsArrayIterator
{
  protected double[] _M;

  public boolean nextPoint(Point nextPointResult)
  {
    boolean gotANewPoint = super.nextPoint(nextPointResult);
    
    // _pointNum - 1 indexes the point that the superclass call just filled.
    if (nextPointResult instanceof PointM)
    {
      ((PointM) nextPointResult).m = _M[_pointNum - 1];
    }
    return gotANewPoint;
  }
  
  public MBasePointsArrayIterator(double[] xCoordinates ,double[] yCoordinates
      ,double[] measures)
  {
    super(xCoordinates ,yCoordinates);
    _M = measures;
  }
}
