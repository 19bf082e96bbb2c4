package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.axl.geom.PointElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.util.FloatingPointCompare;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * The Point class is a non-geographic representation of point geometry for performing
 * Geometry operations.
 */

public class Point extends java.awt.geom.Point2D.Double
    implements java.io.Externalizable, Comparable, MultiPoint
{
  /**
   * Reads AXL geometry into Point.
   *
   * @param pg GeometryElement to read.
   * @exception IOException Couldn't read source geometry.
   * @exception IllegalArgumentException pg is not an AXL POINT.
   */
  public void fromAXL (GeometryElement pg)
      throws IOException
  {
    // Also rejects null, because instanceof is false for null. The exception carries no message.
    if (!(pg instanceof PointElement))
      throw new IllegalArgumentException();

    PointElement pe = (PointElement)pg;

    // The coordinates are copied as doubles, so the point keeps no link to the AXL element after
    // reading.
    setX (pe.getX());
    setY (pe.getY());
  }

  /**
   * Exports the Point to AXL.
   *  <br>
   * @param doc XmlDocument context used to resolve XML Elements.
   * <br>
   * @exception IncompleteDictionaryException The specified XML document does not 
   * have a registered POINT element.
   * <br>
   * @exception IllegalArgumentException The doc parameter is null.
   * <br>
   * @exception IOException An I/O error occurred.
   * <br><br>
   * @see #fromAXL(GeometryElement)
   */
  public com.esri.aims.sdk.axl.geom.GeometryElement toAXL (org.apache.crimson.tree.XmlDocument doc)
      throws IOException
  {
    // Checked before createElement, so a null document is reported as IllegalArgumentException
    // rather than NullPointerException.
    if (null == doc)
      throw new IllegalArgumentException();

    PointElement pe = (PointElement)doc.createElement ("POINT");
    // A null element means the document has no POINT registered, which is reported as
    // IncompleteDictionaryException.
    if (null == pe)
      throw new IncompleteDictionaryException();

    pe.set (getX(), getY());

    return pe;
  }

  @Override
  public Polygon convexHull(){ return null; }

  /**
   * Always returns empty geometry because of the Point's vacuous boundary (Clementini specifications).
   *
   * @return The Empty geometry.
   */
  public ClementiniGeometry clem_getBoundary()
  {
    return EmptyGeometry.getInstance();
  }

  /**
   * Indicates whether a point lies on the boundary of the target point.
   * A point has no boundary, so this is always <code>false</code>.
   *
   * @param x  The position of the point on the x-axis.
   * @param y  The position of the point on the y-axis.
   * @return  <code>false</code> Always.
   */
  public boolean clem_onBoundary (double x, double y)
  {
    return false;
  }

  /**
   * Clementini <code>relate</code> operation.
   * The DE-9IM matrix will contain dimension values.
   */
  public int clem_relatePolyline(Polyline polyline)
  {
    // The argument computes the relation with itself as the first operand, and inverseRelate turns
    // that into this point's view. The other relate methods below follow the same pattern.
    return Clementini.inverseRelate(polyline.clem_relatePoint(x, y));
  }

  /**
   * Clementini <code>relate</code> operation.
   * The DE-9IM matrix will contain dimension values.
   */
  public int clem_relateMultiPoint(MultiPoint multiPoint)
  {
    return Clementini.inverseRelate(multiPoint.clem_relatePoint(x, y));
  }

  /**
   * Clementini <code>relate</code> operation.
   * The DE-9IM matrix will contain dimension values.
   */
  public int clem_relateEnvelope(Envelope envelope)
  {
    return Clementini.inverseRelate(envelope.clem_relatePoint(x, y));
  }

  /**
   * Clementini <code>relate</code> operation applied between the target
   * point and the polygonBoundary geometry.
   *
   * @param polygonBoundary The polygon whose boundary is tested.
   * @return 0 if the point touches the polygon boundary, otherwise 2.
   */
  public int clem_relatePolygonBoundary (Polygon polygonBoundary)
  {
    // 2 is also the code clem_relatePoint returns for disjoint coordinates.
    if (polygonBoundary.clem_touchPoint(x, y))
      return 0;
    else
      return 2;
  }

  /**
   * Clementini <code>relate</code> operation.
   * The DE-9IM matrix will contain dimension values.
   */
  public int clem_relatePolygon(Polygon polygon)
  {
    return Clementini.inverseRelate(polygon.clem_relatePoint(x, y));
  }

  /**
   * Clementini <code>relate</code> operation.
   * The DE-9IM matrix will contain dimension values.
   *
   * @return The DE-9IM matrix of dimensional values.
   */
  public int clem_relate(ClementiniGeometry clemGeo)
  {
    return Clementini.inverseRelate(clemGeo.clem_relatePoint(x, y));
  }

  /**
   * Clementini <code>relate</code> operation applied between the target
   * point and the x-y point coordinates.
   *
   * @param x  The x-coordinate of the point.
   * @param y  The y-coordinate of the point.
   * @return 5 if the coordinates coincide with this point, otherwise 2.
   */
  public int clem_relatePoint(double x, double y)
  {
    // Coincidence is decided by clem_disjointPoint, so the same tolerance applies here as in the
    // contain and disjoint tests.
    if (clem_disjointPoint (x, y))
      return 2;
    else
      return 5;
  }

  /**
   * Clementini <code>relate</code> operation applied between the target
   * point and the argument represented by another point.
   */
  public int clem_relatePoint(Point point)
  {
    return clem_relatePoint (point.x, point.y);
  }

  /**
   * Indicates whether the argument is a Point with the same coordinates,
   * compared within floating point tolerance.
   *
   * @param clemGeo  The geometry being compared.
   * @return  <code>true</code> if the argument is an equal point; otherwise <code>false</code>.
   */
  public boolean equal(ClementiniGeometry clemGeo)
  {
    // Also false for null. PointM and PointZ pass the type test, and their m and z values are not
    // compared.
    if (clemGeo instanceof com.esri.aims.sdk.cs.geom.Point == false)
      return false;

    Point pt = (Point)clemGeo;

    return FloatingPointCompare.eq (x, pt.x) && FloatingPointCompare.eq (y, pt.y);
  }

  /**
   * Always returns false.
   */
  public boolean clem_containEnvelope(Envelope envelope)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_containPolygon(Polygon polygon)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_containPolyline(Polyline polyline)
  {
    return false;
  }

  /**
   * Always returns false.
   *
   * @param polygon a polygon which can be set as a polygonBoundary geometry.
   * @return false.
   */
  public boolean clem_containPolygonBoundary(Polygon polygon)
  {
    return false;
  }

  /**
   * Indicates whether the Point contains the MultiPoint (Clementini specifications).
   * A multipoint with more than one point is never contained.
   *
   * @param multiPoint The multipoint compared.
   * @return <code>true</code> if the MultiPoint has at most one point and
   * contains the target point position; otherwise <code>false</code>.
   */
  public boolean clem_containMultiPoint (MultiPoint multiPoint)
  {
    // An empty multipoint is not rejected here. The answer then depends on its clem_containPoint.
    if (multiPoint.size() > 1)
      return false;
    return multiPoint.clem_containPoint (x, y);
  }

  /**
   * Indicates if this point geometry contains the coordinate specified
   * by an x and a y value (Clementini specifications).
   */
  public boolean clem_containPoint(double x, double y)
  {
    return !clem_disjointPoint(x, y);
  }

  /**
   * Indicates whether a point contains another point (Clementini specifications),
   * which is the case when both coincide.
   *
   * @param pt The point compared.
   */
  public boolean clem_containPoint(Point pt)
  {
    return !clem_disjointPoint(pt.x, pt.y);
  }

  /**
   * Indicates whether a point contains a given geometry.  (Clementini specification).
   *
   * @param clemGeo argument geometry.
   * @return <code>true</code> if the point contains the given geometry;
   * otherwise <code>false</code>.
   */
  public boolean clem_contain(ClementiniGeometry clemGeo)
  {
    // 5 is the code clem_relatePoint returns for coinciding points. 6 is accepted as containment
    // as well.
    int dim = Clementini.inverseRelate(clemGeo.clem_relatePoint(x, y));

    return dim == 6 || dim == 5;
  }

  /**
   * Always returns false.
   */
  public boolean clem_crossEnvelope(Envelope envelope)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_crossPolygon(Polygon polygon)
  {
    return false;
  }

  /**
   * Always returns false.
   *
   * @param polygon a polygon which can be set as a polygonBoundary geometry.
   * @return false.
   */

  public boolean clem_crossPolygonBoundary(Polygon polygon)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_crossPolyline(Polyline polyline)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_crossMultiPoint (MultiPoint multiPoint)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_cross(ClementiniGeometry clemGeo)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_overlapEnvelope(Envelope envelope)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_overlapPolygon(Polygon polygon)
  {
    return false;
  }

  /**
   * Always returns false.
   *
   * @param polygon a polygon which can be set as a polygonBoundary geometry.
   * @return false
   */

  public boolean clem_overlapPolygonBoundary(Polygon polygon)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_overlapPolyline(Polyline polyline)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_overlapMultiPoint (MultiPoint multiPoint)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_overlap(ClementiniGeometry clemGeo)
  {
    return false;
  }

  /**
   * Indicates whether this point lies within an envelope (Clementini specifications).
   * Returns <code>true</code> if the point target is contained in the
   * target envelope.
   */
  public boolean clem_insideEnvelope(Envelope envelope)
  {
    return envelope.clem_containPoint(x, y);
  }

  /**
   * Indicates whether this point lies within the target polygon (Clementini
   * specifications).
   */
  public boolean clem_insidePolygon(Polygon polygon)
  {
    return polygon.clem_containPoint(x, y);
  }

  /**
   * Indicates whether this point lies within the target polygonBoundary
   * geometry (Clementini specifications).
   */
  public boolean clem_insidePolygonBoundary (Polygon polygonBoundary)
  {
    return polygonBoundary.clem_touchPoint (x, y);
  }

  /**
   * Indicates whether this point lies within the target polyline.
   */
  public boolean clem_insidePolyline(Polyline polyline)
  {
    return polyline.clem_containPoint(x, y);
  }

  /**
   * Indicates whether this point lies within the target multipoint.
   */
  public boolean clem_insideMultiPoint (MultiPoint multiPoint)
  {
    return multiPoint.clem_containPoint (x, y);
  }

  /**
   * Indicates whether this point lies within the target geometry.
   */
  public boolean clem_inside(ClementiniGeometry clemGeo)
  {
    return clemGeo.clem_containPoint(x, y);
  }

  /**
   * Indicates whether this point touches the target geometry (Clementini specifications).
   * @param clemGeo The compared geometry.
   * @return <code>true</code> if the point touches the
   * target geometry; otherwise <code>false</code>.
   */
  public boolean clem_touch(ClementiniGeometry clemGeo)
  {
    return clemGeo.clem_touchPoint(x, y);
  }

  /**
   * Indicates whether this point touches the target envelope (Clementini specifications).
   */
  public boolean clem_touchEnvelope(Envelope envelope)
  {
    return envelope.clem_touchPoint(x, y);
  }

  /**
   * Always returns false.
   *
   * @param polygon The element which can be either a polygon or a
   * polyline describing a polygon boundary.
   * @return false
   */

  public boolean clem_touchPolygonBoundary (Polygon polygon)
  {
    return false;
  }

  /**
   * Indicates whether this point touches the target polygon.
   */
  public boolean clem_touchPolygon(Polygon polygon)
  {
    return polygon.clem_touchPoint(x, y);
  }

  /**
   * Indicates whether this point touches the target polyline.
   */
  public boolean clem_touchPolyline(Polyline polyline)
  {
    return polyline.clem_touchPoint(x, y);
  }

  /**
   * Always returns false.
   */
  public boolean clem_touchMultiPoint (MultiPoint multiPoint)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean clem_touchPoint(double x, double y)
  {
    return false;
  }

  /**
   * Returns a copy of this point if it lies within the envelope argument,
   * otherwise null.
   */
  @Override
  public FeatureGeometry clip (Envelope boundaries)
  {
    // The copy is a plain Point, so the m and z of a PointM or PointZ are not carried over. The
    // result is independent of this point.
    if (boundaries.clem_disjointPoint (x, y))
      return null;
    else
      return new Point (x, y);
  }

  /**
   * Points are not combined with other geometries; always returns false.
   */
  @Override
  public boolean combineWith (FeatureGeometry featureGeo)
  {
    return false;
  }

  /**
   * Indicates whether the target point is disjoint from an envelope (Clementini specifications).
   */
  public boolean clem_disjointEnvelope(Envelope envelope)
  {
    return envelope.clem_disjointPoint(x, y);
  }

  /**
   * Indicates whether the target point is disjoint from a given
   * polygon geometry (Clementini specifications).
   */
  public boolean clem_disjointPolygon(Polygon polygon)
  {
    return polygon.clem_disjointPoint(x, y);
  }

  /**
   * Indicates whether the target point is disjoint from the boundary of the polygon.
   *
   * @param	polygonBoundary	The polygon whose boundary is tested.
   * @return	<code>true</code> if the point does not touch the polygon boundary;
   * otherwise <code>false</code>.
   */
  public boolean clem_disjointPolygonBoundary (Polygon polygonBoundary)
  {
    return !polygonBoundary.clem_touchPoint (x, y);
  }

  /**
   * Indicates whether the target point is disjoint from a polyline
   * geometry (Clementini specifications).
   */
  public boolean clem_disjointPolyline(Polyline polyline)
  {
    return polyline.clem_disjointPoint(x, y);
  }

  /**
   * Indicates whether the target point is disjoint from the argument
   * geometry described by a multipoint.
   */
  public boolean clem_disjointMultiPoint (MultiPoint multiPoint)
  {
    return multiPoint.clem_disjointPoint (x, y);
  }

  /**
   * Indicates whether two points are topologically disjoint (Clementini specifications),
   * that is, whether they are not equal.
   */
  public boolean clem_disjointPoint(double x, double y)
  {
    // Every point-to-point relation in this class derives from this test, so a change to the
    // tolerance of Cogo.equal changes all of them together.
    return !Cogo.equal(this.x, this.y, x, y);
  }

  /**
   * Indicates <code>true</code> when geometry arguments are disjoint (i.e. they does not share space
   * together).
   */
  public boolean clem_disjoint(ClementiniGeometry clemGeo)
  {
    return clemGeo.clem_disjointPoint(x, y);
  }

  /**
   * Tests whether the specified point lies within the tolerance of this point.
   * On a hit, the HitResult receives the distance between both points.
   */
  public boolean hitTest(Point pt, double tolerance, HitResult result)
  {
    // Euclidean distance. A point exactly at the tolerance counts as a hit. result is written only
    // on a hit and is left untouched otherwise. Example: (0,0) tested against (3,4) with tolerance
    // 5 is a hit with distance 5.
    double dist = distance (pt);
    if (dist <= tolerance)
    {
      result.partIndex = 0;
      result.pointIndex = 0;
      result.distance = dist;
      return true;
    }
    return false;
  }

  /**
   * Translates the point the specified distance from its current location.
   *
   * @param deltaX The distance to move along the x-axis.
   * @param deltaY The distance to move along the y-axis.
   */
  public void translate (double deltaX, double deltaY)
  {
    // Moves this point in place; no copy is made.
    x += deltaX;
    y += deltaY;
  }

  /**
   * Computes and returns the minimum squared distance from this point to the specified envelope.
   */
  public double distanceSqToEnvelope (Envelope envelope)
  {
    return envelope.distanceSqToPoint (x, y);
  }

  /**
   * Computes and returns the minimum squared distance from this point to the specified polyline.
   */
  public double distanceSqToPolyline (Polyline polyline)
  {
    return polyline.distanceSqToPoint (x, y);
  }

  /**
   * Computes and returns the minimum squared distance from this point to the specified polygon.
   */
  public double distanceSqToPolygon (Polygon polygon)
  {
    return polygon.distanceSqToPoint (x, y);
  }

  /**
   * Computes and returns the minimum squared distance from this point to the specified multipoint.
   */
  public double distanceSqToMultiPoint (MultiPoint multiPoint)
  {
    return multiPoint.distanceSqToPoint (x, y);
  }

  /**
   * Computes and returns the minimum squared distance from this point
   * to the specified feature geometry.
   */
  public double distanceSqTo (FeatureGeometry featureGeometry)
  {
    return featureGeometry.distanceSqToPoint (x, y);
  }

  /**
   * Squared Euclidean distance, which skips the square root: from (0,0) to (3,4) it is 25.
   */
  public double distanceSqToPoint(double x, double y)
  {
    return distanceSq (x, y);
  }

  /**
   * Tests if the point lies within the specified rectangular region.
   *
   * @param	xmin The minimum x-coordinate of the intersecting region.
   * @param	ymin The minimum y-coordinate of the intersecting region.
   * @param	width The width of the intersecting region.
   * @param	height The height of the intersecting region.
   * @return	<code>true</code> if the point lies within the region;
   * <code>false</code> otherwise.
   */
  public boolean intersects(double xmin, double ymin, double width, double height)
  {
    // Edges are inclusive and compared with tolerance, so a region of zero width or height still
    // hits a point lying on it. Example: the region (0, 0, 10, 5) includes (10, 5).
    return (FloatingPointCompare.le (xmin, x) &&
            FloatingPointCompare.le (x, xmin + width) &&
            FloatingPointCompare.le (ymin, y) &&
            FloatingPointCompare.le (y, ymin + height));
  }

  /**
   * Always returns false.
   */
  public final boolean contains (double x, double y, double w, double h)
  {
    // A point encloses no area, so in the Shape sense nothing lies inside it, not even its own
    // position. The three contains overloads below follow the same rule.
    return false;
  }

  /**
   * Always returns false.
   */

  public final boolean contains (Rectangle2D r)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean contains (double x, double y)
  {
    return false;
  }

  /**
   * Always returns false.
   */
  public boolean contains (Point2D p)
  {
    return false;
  }

  /**
   * Tests if the point lies within the specified <code>Rectangle2D</code>.
   */
  public boolean intersects (Rectangle2D r)
  {
    // Uses the same inclusive, tolerant edges as the four-argument form.
    return intersects (r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  /**
   * Returns a <code>PathIterator</code> over this point.
   */
  public PathIterator getPathIterator (AffineTransform at, double flatness)
  {
    // flatness is not used, because a point has no curves to flatten.
    return new BasePointIterator (at, this);
  }

  /**
   * Returns a <code>PathIterator</code> over this point.
   */
  public PathIterator getPathIterator (AffineTransform at)
  {
    return new BasePointIterator (at, this);
  }

  /**
   * Returns the envelope of the point as a <code>Rectangle2D</code>.
   */
  public final Rectangle2D getBounds2D()
  {
    // The envelope has zero width and height at the point's position.
    return getEnvelope();
  }

  /**
   * Returns a bounding <code>Rectangle</code> of the point.
   */
  public final Rectangle getBounds()
  {
    return getEnvelope().toRectangle();
  }

  /**
   * Only index 0 is valid; see getPoint.
   */
  public Geometry getGeometry (int index)
  {
    return getPoint (index);
  }

  /**
   * A point behaves as a MultiPoint that holds exactly one point.
   */
  public int size()
  {
    return 1;
  }

  /**
   * Creates and returns a copy of this object.
   */
  public Object clone()
  {
    // Builds a new Point instead of calling Object.clone. PointM and PointZ override this to keep
    // their extra values.
    return new Point (this);
  }

  /**
   * Constructs and initializes a point at the origin (0.0,0.0) coordinate.
   */
  public Point()
  {
  }

  /**
   * Constructs and initializes a point at the specified position (x,y).
   */
  public Point (double xvalue, double yvalue)
  {
    super (xvalue, yvalue);
  }

  /**
   * Constructs and initializes a point.
   */
  public Point (Point pt)
  {
    // Copies x and y only, even when pt is a PointM or PointZ.
    super (pt.x, pt.y);
  }

  public Point getPoint (int index)
  {
    // Returns this point itself, not a copy, so changes to the result change this point. Any other
    // index throws.
    if (index == 0)
      return this;
    else
      throw new ArrayIndexOutOfBoundsException();
  }

  public final Polygon buffer (double toleranceIndeg, double distance)
  {
    // Buffering is delegated to a one-point BaseMultiPoint built from a copy of the coordinates.
    return new BaseMultiPoint (getPoints()).buffer (toleranceIndeg, distance);
  }

  public PointCollection getPoints()
  {
    // Uses fresh one-element arrays, so changes made through the returned collection do not reach
    // this point.
    double[] tmpx = new double[1];
    double[] tmpy = new double[1];
    tmpx[0] = x;
    tmpy[0] = y;
    return new BasePointsArray (tmpx, tmpy);
  }

  public void apply (PointApplicator pa)
  {
    // PointApplicator works on arrays, so the coordinates pass through one-element arrays and are
    // written back after apply returns. The applicator always sees arrays of length 1.
    double[] tmpx = new double[1];
    double[] tmpy = new double[1];
    tmpx[0] = x;
    tmpy[0] = y;
    pa.apply (tmpx, tmpy);
    x = tmpx[0];
    y = tmpy[0];
  }

  public Envelope getEnvelopeByRef()
  {
    // Returns a new Envelope on each call, never a stored one, so changing it does not affect the
    // point.
    return getEnvelope (null);
  }

  public Envelope getEnvelope (Envelope envelope)
  {
    // A supplied envelope is reused and all four of its fields are overwritten. Null allocates a
    // new one.
    if (null == envelope)
      envelope = new Envelope();

    // Degenerate envelope: its origin is at the point, with zero width and height.
    envelope.x = x;
    envelope.y = y;
    envelope.width = 0.0;
    envelope.height = 0.0;
    return envelope;
  }

  public Envelope getEnvelope()
  {
    return getEnvelope (null);
  }

  public void setY (double y)
  {
    this.y = y;
  }

  public void setX (double x)
  {
    this.x = x;
  }

  /*
   * Serialization Interface implementation
   */

  public void readExternal (java.io.ObjectInput in)
      throws ClassNotFoundException, java.io.IOException
  {
    // The read order must match writeExternal: x, then y. Only these two values are stored, so
    // PointM and PointZ lose m and z on this path. Externalizable needs the public no-argument
    // constructor, which Point has.
    x = in.readDouble ();
    y = in.readDouble ();
  }

  public void writeExternal (java.io.ObjectOutput out)
      throws java.io.IOException
  {
    out.writeDouble (x);
    out.writeDouble (y);
  }

  /*
   * Comparable Interface implementation
   */

  public int compareTo (Object obj)
  {
    // Orders by x, then by y, each compared with tolerance. Example: (1,5) sorts before (2,0), and
    // (1,1) before (1,2). A non-Point argument raises ClassCastException.
    Point pt = (Point)obj;
    if (FloatingPointCompare.eq (x, pt.x))
    {
      if (FloatingPointCompare.eq (y, pt.y))
        return 0;
      else if (y < pt.y)
        return -1;
      else
        return 1;
    }
    else if (x < pt.x)
      return -1;
    else
      return 1;
  }

}
