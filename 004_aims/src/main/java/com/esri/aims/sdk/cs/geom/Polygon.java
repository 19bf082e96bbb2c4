package com.esri.aims.sdk.cs.geom;

/**
 * The Polygon interface abstracts polygon geometry.
 */

public interface Polygon extends SegmentHitTest, HitTest, FeatureGeometry
{
  /**
   * Computes the symmetric difference of this Polygon and the specified Polygon geometry.
   *
   * @param second The other polygon.
   * @return The exclusive OR result.
   */
  public Polygon exclusiveOr (Polygon second);

  /**
   * Set intersection of this polygon and second. Both operands play the same role.
   */
  public Polygon intersection(Polygon second);

  /**
   * Set difference: the area of this polygon not covered by second. Swapping the operands changes
   * the result.
   */
  public Polygon subtract(Polygon second);

  /**
   * Computes the set union of two input polygons.
   */
  public Polygon union(Polygon second);

  /**
   * Returns the inner perimeter of the polygon.
   */
  public double getInsidePerimeter();

  /**
   * Returns the outer perimeter of the polygon.
   */
  public double getOutsidePerimeter();

  /**
   * Returns the area of the polygon.
   */
  public double getArea();

  /**
   * Returns the point at index <code>pointIndex</code>
   * from part at index <code>partIndex</code>.
   */
  public Point getPoint(int partIndex, int pointIndex);

  /**
   * Returns the total number of parts in the geometry.
   */
  public int size();

  /**
   * Returns all the Rings in this polygon.
   */
  public Ring[] getRings();

  /**
   * Gets the interior rings of an exterior ring.
   */
  public Ring[] getInteriorRings(Ring exterior);

  /**
   * Returns all the exterior rings.
   */
  public Ring[] getExteriorRings();

  /**
   * Retrieve a ring by index from the polygon rings array.
   */
  public Ring getRing(int index);

}
