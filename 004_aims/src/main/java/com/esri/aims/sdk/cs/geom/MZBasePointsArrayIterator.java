/*
 * Extends the measure iterator so PointZ results also receive z from the shared zValues array.
 */
package com.esri.aims.sdk.cs.geom;

public class MZBasePointsArrayIterator extends MBasePointsArrayIterator
{
  private double[] zValues;

  public boolean nextPoint(Point nextPointResult)
  {
    boolean gotANewPoint = super.nextPoint(nextPointResult);
    
    // Runs after the superclass has set x, y and m, using the same _pointNum - 1 index; results
    // that are not PointZ skip z.
    if (nextPointResult instanceof PointZ)
    {
      ((PointZ) nextPointResult).z = zValues[_pointNum - 1];
    }
    return gotANewPoint;
  }
  
  public MZBasePointsArrayIterator(double[] xCoordinates ,double[] yCoordinates
      ,double[] measures ,double[] zValues)
  {
    super(xCoordinates ,yCoordinates ,measures);
    this.zValues = zValues;
  }
}
