package com.esri.aims.sdk.cs.geom;

/**
 * The Polyline interface abstracts polyline geometry.
 */

public interface Polyline extends SegmentHitTest, HitTest, FeatureGeometry
{
  /**
   * Returns the polyline length.
   *
   * @return The polyline length.
   */
  public double getPerimeter();

  /**
   * Retrieves the point at pointIndex on path at pathIndex.
   */
  public Point getPoint(int pathIndex, int pointIndex);

  /**
   * Returns the number of paths in a geometry collection.
   */
  public int size();
  
  /**
   * Returns the paths.
   */
  public Path[] getPaths();

  /**
   * Retrieves a path by its index.
   */
  public Path getPath(int partIndex);

}
