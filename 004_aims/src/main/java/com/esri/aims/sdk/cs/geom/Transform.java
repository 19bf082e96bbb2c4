package com.esri.aims.sdk.cs.geom;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * Transform is an interface for translation and scale transformations.
 */

public interface Transform extends Cloneable
{
  /**
   *  Returns transform Y translation factor.
   */
  public double getTranslateY();
  
  /**
   * Returns X translation factor.
   */
  public double getTranslateX();
  
  /**
   * Returns the transform scale factor.
   *
   * @return Transform scale factor.
   */
  public double getScale();

  /**
   *  Transforms a distance.
   *
   * @param shiftDistance The distance to transform.
   * @return The transformed distance.
   */
  public double distance(double shiftDistance);
  
  /**
   * Transforms a specified source Point into a specified destination Point.
   *
   * @param source A Point object containing a point to be transformed.
   * @param destination A Point provided for placing the transformed point into.
   * @return The transformed Point.
   */
  public Point transform(Point source, Point destination);
  
  /**
   * Transforms a specified Envelope.
   *
   * @param envelope An Envelope object.
   * @return An Envelope object.
   */
  public Envelope transform(Envelope envelope);

  /**
   *  Computes and returns the inverse Transform object of this Transform object.
   *
   * @return The inverse Transform.
   * @throws NoninvertibleTransformException Raised when Inverse cannot be calculated.
   */
  public Transform inverse() throws NoninvertibleTransformException;

  /**
   * Returns a Transform scaled by the specified factor.
   *
   * @param scalefactor The decimal scale factor value. 
   * @return The scaled Transform.
   */
  public Transform scale (double scalefactor);
  
  /**
   * Returns a Transform translated by the specified offsets.
   */
  public Transform translate (double dx, double dy);

  /**
   * Creates and returns an AffineTransform from this
   * Transform.
   */
  public java.awt.geom.AffineTransform toAffine();
  
  /**
   * Creates and returns a copy of this Transform.
   *
   * @return The copy of this Transform object.
   */
  public Object clone();

}
