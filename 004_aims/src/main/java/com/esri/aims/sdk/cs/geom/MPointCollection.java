package com.esri.aims.sdk.cs.geom;

public abstract interface MPointCollection extends PointCollection
{
  /**
   * Expects one measure per point, in point order.
   */
  public abstract void setM(double[] measures);
  
  /**
    * Gets the measure value of a point specified by its <code>index</code>
    * in this point collection.
    * @param index the specified zero-based index.
    * @return the measure value of the corresponding point.
    */
  public abstract double getMAt(int index);
  
  /**
   * Returns the live backing array; writes to it change the collection.
   */
  public abstract double[] getMByRef();
  
  /**
    * Gets the measures.
    * @return a copy of the measures.
    */
  public abstract double[] getM();
}
