package com.esri.aims.sdk.cs.geom;

/**
 * The PointIterator interface defines a protocol for iterating over Point objects.
 */
public interface PointIterator
{
  /**
   * Returns true if there is a next point; otherwise false.
   *
   * @return true if there is a next point; otherwise false.
   */
  public boolean hasNext();

  /**
   * Sets the specified Point to the current Point and advances the PointIterator to 
   * the next Point.
   *
   * @param pt A Point to receive the next Point from the iterator.
   * @return <b>false</b> if there is not a next point and <b>true</b> otherwise.
   */
  public boolean nextPoint (Point pt);
}
