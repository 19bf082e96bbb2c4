package com.esri.aims.sdk.cs.geom;

import java.awt.geom.AffineTransform;

/**
 * Exposes its coordinates both as Point objects and as parallel x and y arrays.
 */
public interface PointCollection extends PointApplicatorUser, HitTest, GeometryCollection
{
  /**
   * Tests whether the specified point lies within the specified
   * tolerance of a segment of the geometry.
   *
   * @param fp The point where the hit test is calculated.
   * @param tolerance The distance tolerance of the hit test.
   * @param segResult The hit result output.
   * @param testCloseSegment Use <code>true</code> to consider the
   * closing segment. Use <code>false</code> to
   * not use the closing segment in the test.
   * @return <code>true</code> if the specified point is within
   * the specified tolerance distance of a segment of the geometry; otherwise
   * <code>false</code>.
   */
  public boolean segmentHitTest(Point fp,
                                double tolerance,
                                SegmentHitResult segResult,
                                boolean testCloseSegment);

  public PointIterator iterator();

  public Point getEndPoint();

  public Point getStartPoint();

  public void setPointCollection (PointCollection pc);

  public void setPoints (Point[] points);

  public boolean hitTest(Point fp, double tolerance, HitResult hitResult);

  public void removePoints (int start, int end);
  
  public void removePoint(int idx);
  
  public void insertPoints (int where, Point[] pArray);
  
  public void insertPoint (int where, Point point);

  public void addPoints(Point[] points);
  
  public void addPoint (Point p);
  
  public void addPointCollection (PointCollection pc);
  
  public void updatePoint(int idx, Point point);

  public void translate(double offsetX, double offsetY);
  
  public void reverse();

  /**
   * Returns the y-coordinate array by reference, for reading and writing.
   *
   * @return the y-coordinate array
   */
  public double[] getYByRef();

  /**
   * Counterpart of getYByRef for x-coordinates: the array is returned by reference, so writes to
   * it change the collection.
   */
  public double[] getXByRef();
  
  public double getYAt (int i);
  
  public double getXAt (int i);

  public double[] getY();

  public double[] getX();

  /**
   * Returns a point of the geometry
   * @param i The index of the point in the geometry.
   * @return The Point at the specified index.
   */
  public Point getPoint (int i);

  /**
   * Fills the caller's outPoint with the point at index instead of returning a new Point.
   */
  public void getPoint (int index, Point outPoint);
  
  public Point[] getPoints();
  
  public Polygon convexHull();
  
  public boolean isClosed();
  
  public void transform (int[] offsets, int[] ppoints, AffineTransform transform);  
  
}
