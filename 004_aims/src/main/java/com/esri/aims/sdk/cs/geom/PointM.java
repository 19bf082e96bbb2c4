package com.esri.aims.sdk.cs.geom;

/**
 * A Point with an extra m value. The inherited equal, compareTo, clip and serialization look at x
 * and y only.
 */
public class PointM extends Point
{
  // added to Point x, y
  public double m;

  /**
   *  Return a copy of the object.
   */
  @Override
  public Object clone()
  {
    return new PointM (x, y, m);
  }

  public double getM()
  {
    return m;
  }

  public void setM (double m)
  {
    this.m = m;
  }

  /**
   * Blank Constructor
   */
  public PointM()
  {
    super();
  }

  /**
   * PointM class constructor, containing the x, y AND m values
   * as double into its data fields.
   */
  public PointM (double x, double y, double m)
  {
    super (x, y);
    this.m = m;
  }
}
