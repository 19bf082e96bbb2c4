package com.esri.aims.sdk.cs.geom;

public abstract interface MZPointCollection extends MPointCollection
{
  /**
   * Expects one z value per point, in point order.
   */
  public abstract void setZ(double[] zValues);
  
  /**
    * Gets the ordinate value of a point specified by its <code>index</code>
    * in this point collection.
    * @param index the specified zero-based index.
    * @return an ordinate value of the corresponding point.
    */
  public abstract double getZAt(int index);
  
  /**
   * Returns the live z array; writes change the collection.
   */
  public abstract double[] getZByRef();
  
  /**
    * Gets the z values.
    * @return a copy of the z values.
    */
  public abstract double[] getZ();
}
