package com.esri.aims.sdk.cs.geom;

import java.util.ArrayList;

public abstract interface Path extends Curve
{
  /**
   * Adds the pieces of this path that fall inside the envelope to result.
   */
  public abstract void clip(Envelope envelope, ArrayList result);
  
  /**
   * The distances in these methods are squared, which saves a square root; compare them against
   * squared thresholds.
   */
  public abstract double distanceSqToEnvelope(Envelope envelope);
  
  public abstract double distanceSqToPath(Path path);
  
  /**
   * The four values give the two end points of the line, (x, y) and (x2, y2).
   */
  public abstract double distanceSqToLine(double x, double y, double x2, double y2);
  
  public abstract double distanceSqToPoint(double x, double y);
  
  public abstract double getPerimeter();
  
  public abstract boolean pathDisjointLine(double x ,double y ,double x2 ,double y2);
  
  public abstract boolean crossPath(Path path);
  
  public abstract boolean clem_containPoint(double x, double y);
  
  public abstract boolean clem_touchPoint(double x, double y);
  
  public abstract boolean clem_disjointPoint(double x, double y);
  /**
    * Tests the relation between this path and a point.
    * @param x -- x coordinate of the point
    * @param y -- y coordinate of the point
    * @return an integer value that represents the point location.
    */
  public abstract int clem_relatePoint(double x, double y);
  
  public abstract boolean clem_disjointEnvelope(Envelope env);
  public abstract boolean clem_disjointPath(Path path);

  public abstract boolean clem_disjointRingBoundary(Ring ring);
  public abstract int clem_relateRingBoundary(Ring ring);
  
  public abstract boolean pathDisjointPath(Path path);
  
  public abstract int pathRelatePath(Path path);

  /**
   * Despite the names minx, miny, maxx and maxy, the four values describe a line.
   */
  public abstract boolean intersectsLine(double minx ,double miny ,double maxx ,double maxy);

  public abstract void translate(double x ,double y);
  
  public abstract boolean isValid();

  /**
   * Gives the path as segments, while getPoints gives it as vertices.
   */
  public abstract SegmentCollection getSegments();
  
  /**
    * Gets the collection of all the adjacent points of the path.
    * @return non-<code>null</code> point collection.
    */
  public abstract PointCollection getPoints();
}
