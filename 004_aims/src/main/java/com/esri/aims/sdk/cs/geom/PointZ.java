package com.esri.aims.sdk.cs.geom;

/**
 * A PointM with an extra z value. clone keeps x, y, m and z, but inherited serialization stores
 * only x and y.
 */
public class PointZ extends PointM
{
  // added to PointM x, y, m
  public double z;

  /**
   *  Return a copy of the object.
   */
  @Override
  public Object clone()
  {
    return new PointZ (x, y, m, z);
  }

  public double getZ()
  {
    return z;
  }

  public void setZ (double z)
  {
    this.z = z;
  }
  
  /**
   *  Blank Constructor
   */
 public PointZ()
 {
   super();
 }
 
 /**
  * PointZ class constructor, containing the x, y, m and z values
  * as double into its data fields.
  */
 public PointZ (double x, double y, double m, double z)
 {
   super (x, y, m);
   this.z = z;
 }


}
