package com.esri.aims.sdk.cs.geom;

import java.awt.geom.Point2D;

/**
 * Defines the requirements for a Ring object, which is a path that
 * closes on itself.
 * <br><br>
 * A ring can be either an inner or outer ring of a polygon.
 */

public interface Ring extends Path
{
  /**
   * Tests if a Ring object is topologically equal to the argument (Clementini specifications).
   *
   * @param ring The element being compared.
   * @return The equality result.
   */
  public boolean clem_equalRing(Ring ring);

  /**
   * Returns DE-9IM matrix of dimension values (Clementini specifications)
   * between this ring and the argument.
   */
  public int clem_relateRing(Ring ring);

  /**
   * Indicates whether the ring contains the envelope (Clementini specifications).
   */
  public boolean clem_containEnvelope(Envelope envelope);

  /**
   * Indicates <code>true</code> when the boundaries of the target
   * ring and the argument ring are disjoint.
   *
   * @param ring Ring compared.
   */
  public boolean clem_disjointRingBoundaries(Ring ring);

  /**
   * Returns a 9IM matrix of dimensional values describing the DE-9IM <code>relate</code> topological
   * relationship between the boundaries of the target ring and the argument ring.
   */
  public int clem_relateRingBoundaries(Ring ring);

  /**
   * Computes and returns the total area contained by a ring.
   */
  public double getArea();

  /**
   * Sets the outer ring.
   */
  public void setExterior(Ring ring);

  /**
   * Sets the flag indicating that the ring is an inner ring.
   */
  public void setInterior(boolean value);

  /**
   * Returns <code>true</code> if a coordinate lies within the area of the ring.
   */
  public boolean contains(Point2D pt);

  /**
   * Coordinate form of contains(Point2D): true when (x, y) lies within the area of the ring.
   */
  public boolean contains(double x, double y);

  /**
   * Returns the outer ring.
   */
  public Ring getExterior();

  /**
   * Returns <code>true</code> if the ring is an inner ring.
   */
  public boolean isInterior();

}
