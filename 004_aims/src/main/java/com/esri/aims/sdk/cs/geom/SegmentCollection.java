/*
 * Geometry collection that hands out its segments by index or all together.
 */
package com.esri.aims.sdk.cs.geom;

public interface SegmentCollection extends GeometryCollection
{
  public Segment getSegment(int index) throws ArrayIndexOutOfBoundsException;
  public Segment[] getSegments();
}
