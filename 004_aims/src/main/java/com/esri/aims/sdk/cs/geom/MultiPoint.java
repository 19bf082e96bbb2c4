package com.esri.aims.sdk.cs.geom;

/**
 * A geometry made of separate points, reachable by index or as one collection.
 */
public abstract interface MultiPoint extends HitTest ,FeatureGeometry
{
  /**
    * Gets a specified <code>Point</code> of this <code>MultiPoint</code>.
    * @param index The specified index of the <code>Point</code> to retrieve, options
    *              include: any <code>int</code> from {@code 0} up to {@code (size-1)}.
    * @return The specified <code>Point</code> of this <code>MultiPoint</code>.
    */
  public abstract Point getPoint(int index);
  
  /**
   * Returns all points of this multipoint as one collection.
   */
  public abstract PointCollection getPoints();
}
