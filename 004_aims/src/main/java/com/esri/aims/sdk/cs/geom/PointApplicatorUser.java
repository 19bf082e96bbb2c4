package com.esri.aims.sdk.cs.geom;

/**
 * Implemented by geometries that let a PointApplicator read and
 * change their coordinates.
 */

public interface PointApplicatorUser
{
  /**
   * Passes the coordinates of this object to the PointApplicator, which
   * may read and modify them.
   *
   * @param pa A PointApplicator interface implementation.
   */
  public void apply (PointApplicator pa);
}
