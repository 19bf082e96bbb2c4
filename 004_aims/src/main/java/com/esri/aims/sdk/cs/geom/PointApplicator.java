/*
 * Callback that edits coordinates in place through parallel x and y arrays; Point.apply reads
 * index 0 back afterwards.
 */
package com.esri.aims.sdk.cs.geom;

public interface PointApplicator
{
  public void apply (double[] tmpx, double[] tmpy);
}
