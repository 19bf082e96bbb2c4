/*
 * Represents an axis-aligned rectangle as a one-ring Polygon, stored as Rectangle2D.Double's
 * minimum corner and size; a negative width or height marks an empty envelope.
 * Envelope-to-envelope predicates, clipping, intersection and distances work directly on the four
 * fields. Relations to other geometry types are mostly handed to that geometry's envelope-specific
 * method. Relations to paths first classify their vertices with clem_relatePoint and then relate
 * the outline ring built by getRing(0); relatePath and relatePaths produce the integer codes that
 * the cross and touch tests for polylines and polygon boundaries compare. combineWith, apply,
 * grow, translate and fromAXL change the fields in place, and getEnvelopeByRef hands out this
 * object itself, so every holder of that reference sees such changes.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.axl.geom.EnvelopeElement;
import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.util.FloatingPointCompare;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.NumberFormat;

/**
 * The rectangle is kept in the inherited fields x and y (the minimum corner), width and height,
 * and getXMax and getYMax add the size to the origin. A negative width or height marks an empty
 * envelope (see isNothing and EMPTY), while zero sizes give a line or a point.
 */
public class Envelope
      extends Rectangle2D.Double
      implements Polygon
{
   //--------------------------- Constructors -------------------------------------------------------------------------

   public Envelope(double newX,
                   double newY,
                   double newWidth,
                   double newHeight)
   {
      super(newX, newY, newWidth, newHeight);
   }

   /**
    * Rectangle2D.Double's no-argument constructor leaves all four fields at zero, so a new
    * Envelope() is a point at the origin: isPoint is true and isNothing is false.
    */
   public Envelope()
   {
      super();
   }

   /**
    * Widens the int fields of the AWT rectangle; toRectangle goes the other way, with rounding.
    */
   public Envelope(final Rectangle r)
   {
      super(r.x, r.y, r.width, r.height);
   }

   public Envelope(final Envelope e)
   {
      super(e.x, e.y, e.getWidth(), e.getHeight());
   }


   //--------------------------- Manipulation methods -----------------------------------------------------------------

   public Polygon convexHull()
   {
      // An axis-aligned rectangle is its own convex hull, so a fresh copy from clone is returned.
      return (Polygon)clone();
   }

   /**
    * The region set operations here and below are delegated to BasePolygon's static helpers, with
    * this envelope as the first operand.
    */
   public Polygon exclusiveOr(Polygon rgn)
   {
      return BasePolygon.exclusiveOr(this, rgn);
   }

   public FeatureGeometry clip(final Envelope eb)
   {
      // Three cases: disjoint from eb gives null, inside eb gives a copy, and otherwise the
      // extents are clamped to eb. Both tests go through RelativeCompare in clem_disjointEnvelope
      // and clem_containEnvelope, so results near the edges depend on its tolerance.
      if (this.getEnvelopeByRef().clem_disjointEnvelope(eb))
      {
         return null;

      }
      else if (this.getEnvelopeByRef().clem_insideEnvelope(eb))
      {
         // entirely inside the clip envelope: a copy is returned.
         return (FeatureGeometry)this.clone();

      }
      else
      {
         double x1 = getXMin();
         double x2 = getXMax();

         double y1 = getYMin();
         double y2 = getYMax();

         double ebX1 = eb.getXMin();
         double ebX2 = eb.getXMax();

         double ebY1 = eb.getYMin();
         double ebY2 = eb.getYMax();

         // Each side is clamped into eb by raising the minima and lowering the maxima. Example:
         // this (0,0,10,10) clipped by eb spanning x 5..15 and y -5..5 gives x1=5, y1=0, x2=10,
         // y2=5, so the result is Envelope(5,0,5,5).
         if (x1 < ebX1)
         {
            x1 = ebX1;
         }

         if (y1 < ebY1)
         {
            y1 = ebY1;
         }
         if (x2 > ebX2)
         {
            x2 = ebX2;
         }
         if (y2 > ebY2)
         {
            y2 = ebY2;
         }

         return new Envelope(x1, y1, (x2 - x1), (y2 - y1));
      }
   }

   /**
    * Grows this envelope in place to the bounding box of itself and fGeom, and always returns
    * true. fGeom must be an Envelope, because the casts throw ClassCastException for any other
    * geometry. Example: (0,0,2,2) combined with (1,-1,4,1) spans x 0..5 and y -1..2, so it becomes
    * (0,-1,5,3).
    */
   public boolean combineWith(FeatureGeometry fGeom)
   {
      double x1 = getXMin();
      double x2 = getXMax();
      double y1 = getYMin();
      double y2 = getYMax();
      double ex1 = ((Envelope)fGeom).getXMin();
      double ex2 = ((Envelope)fGeom).getXMax();
      double ey1 = ((Envelope)fGeom).getYMin();
      double ey2 = ((Envelope)fGeom).getYMax();

      if (ex1 < x1)
      {
         x1 = ex1;
      }
      if (ey1 < y1)
      {
         y1 = ey1;
      }
      if (ex2 > x2)
      {
         x2 = ex2;
      }
      if (ey2 > y2)
      {
         y2 = ey2;
      }
      // The fields are written only after all eight extents have been read, so combining an
      // envelope with itself leaves it unchanged.
      this.x = x1;
      this.y = y1;
      this.width = x2 - x1;
      this.height = y2 - y1;
      return true;
   }

   public Polygon intersection(Polygon rgn)
   {
      return BasePolygon.intersection(this, rgn);
   }

   public Polygon subtract(Polygon rgn)
   {
      return BasePolygon.subtract(this, rgn);
   }

   public Polygon union(Polygon rgn)
   {
      return BasePolygon.union(this, rgn);
   }

    /**
     *
     * @return ClementiniGeometry
     *   The boundary of this envelope.
     */
    public ClementiniGeometry clem_getBoundary()
    {
        return new PolygonBoundary(this);
    }

   //--------------------------- XML input/output ---------------------------------------------------------------------

   public void fromAXL(GeometryElement elm) throws IOException
   {
      // Only an EnvelopeElement is accepted; any other element type raises
      // IllegalArgumentException before the fields are touched.
      if (elm instanceof EnvelopeElement)
      {
         final EnvelopeElement eElm = (EnvelopeElement)elm;
         this.x = eElm.getMinX();
         this.y = eElm.getMinY();
         // The element holds minimum and maximum coordinates, so the size is their difference. A
         // maximum below the minimum yields a negative size, which isNothing reports as empty.
         this.width = eElm.getMaxX() - this.x;
         this.height = eElm.getMaxY() - this.y;
      }
      else
      {
         throw new IllegalArgumentException();
      }

   }

   public GeometryElement toAXL(XmlDocument owner)
   {
      // The cast relies on the owner document creating an EnvelopeElement for the ENVELOPE tag,
      // and throws ClassCastException otherwise. The min and max values written here are the ones
      // fromAXL reads back.
      final EnvelopeElement elm = (EnvelopeElement)owner.createElement("ENVELOPE");
      elm.set(this.getMinX(), this.getMinY(), this.getMaxX(), this.getMaxY());
      return elm;
   }

   /**
    * Compares two <code>Envelope</code> objects taking into account floating
    * point rounding errors.
    *
    * @param other  The other envelope for comparision
    * @param delta  The maximum allowed difference beetween the values
    *
    * @return Is the object equal to this object
    */
   public boolean equals(Envelope other, final double delta)
   {
      // Unlike equals(Object), this method treats a null argument as an error. It compares the
      // origin and the size rather than the far corners, each within delta as judged by
      // FloatingPointCompare.eq.
      if (null == other)
         throw new IllegalArgumentException();

      return FloatingPointCompare.eq(other.x, x, delta) &&
            FloatingPointCompare.eq(other.y, y, delta) &&
            FloatingPointCompare.eq(other.width, width, delta) &&
            FloatingPointCompare.eq(other.height, height, delta);
   }

   public boolean equals(final Object o)
   {
      if (null == o)
         return false;

      // Any Envelope is compared with a fixed delta of about 2.2e-16 on each of x, y, width and
      // height. Every other type, including a plain Rectangle2D, is unequal.
      if (o instanceof Envelope)
         return equals((Envelope)o, 2.220446049250313e-16);
      else
         return false;
   }

   public Point getPoint(int pathIndex, int pIndex)
   {
      // Points come from the ring built by getRing(0), so pIndex runs over its five vertices,
      // whose first and last entries are the same corner.
      return getRing(0).getPoints().getPoint(pIndex);
   }

   public boolean segmentHitTest(Point pt,
                                 double tolerance,
                                 SegmentHitResult segRes)
   {
      // The envelope has only one part, so both ends of the hit segment are set to part 0 before
      // the ring's point collection fills in the rest.
      segRes.start.partIndex = 0;
      segRes.end.partIndex = 0;
      return getRing(0).getPoints().segmentHitTest(pt, tolerance, segRes,
                                                   false);
   }

   public boolean hitTest(Point pt, double tolerance, HitResult hitRes)
   {
      // The part index is fixed at 0 for the same single-part reason as in segmentHitTest.
      hitRes.partIndex = 0;
      return getRing(0).getPoints().hitTest(pt, tolerance, hitRes);
   }

   /**
    * The size tests here and below compare exactly, with no tolerance. Strictly positive width and
    * height make a box, a negative one makes nothing, both zero make a point, and exactly one zero
    * makes a line. Example: width 0 and height 5 give isLine true and isBox false.
    */
   public boolean isBox()
   {
      // Note : an empty envelope has width, height == < 0, < 0
      if (getWidth() > 0 && getHeight() > 0)
         return true;

      return false;
   }

   public boolean isNothing()
   {
      if (getWidth() < 0 || getHeight() < 0)
         return true;
      else
         return false;
   }

   /**
    * isPoint is tested first, so a zero-by-zero envelope counts as a point and not as a line.
    */
   public boolean isLine()
   {
      if (isPoint())
         return false;

      if (getWidth() == 0 || getHeight() == 0)
         return true;
      else
         return false;
   }

   public boolean isPoint()
   {
      if (getWidth() == 0 && getHeight() == 0)
         return true;
      else
         return false;
   }

   /**
    * Returns the overlap of this envelope and frame. When the two are apart along either axis, the
    * shared EMPTY instance is returned, so a caller must check isNothing before modifying the
    * result.
    */
   public Envelope calcIntersection(Envelope frame)
   {
      final double bx = this.getXMin();
      final double by = this.getYMin();
      final double ex = this.getXMax();
      final double ey = this.getYMax();

      final double sx = frame.getXMin();
      final double sy = frame.getYMin();
      final double tx = frame.getXMax();
      final double ty = frame.getYMax();

      // The strict comparisons let envelopes that only share an edge through. Example: this
      // (0,0,10,10) and frame (10,2,5,5) give cx=10, ex_c=10, cy=2, ey_c=7, which is the
      // zero-width Envelope(10,2,0,5).
      if (tx < bx || sx > ex)
      {
         return EMPTY;
      }
      else if (ty < by || sy > ey)
      {
         return EMPTY;
      }
      else
      {
         // Each bound takes the inner of the two sides. Example: this (0,0,10,10) and frame
         // (5,5,10,10) give cx=5, ex_c=10, cy=5, ey_c=10, so the result is Envelope(5,5,5,5).
         double cx = sx <= bx ? bx : sx;
         double ex_c = tx >= ex ? ex : tx;
         double cy = sy <= by ? by : sy;
         double ey_c = ty >= ey ? ey : ty;
         // Create the new bounds.
         return new Envelope(cx, cy, ex_c - cx, ey_c - cy);
      }
   }

   /**
    * A width and height of -1 make isNothing true for this shared result of calcIntersection.
    */
   private static final Envelope EMPTY = new Envelope(0, 0, -1, -1);

   /**
    * Overlap here means the envelopes extend past each other by more than FloatingPointCompare's
    * tolerance on both axes, while neither contains the other under clem_containEnvelope. Two
    * identical envelopes therefore do not overlap, because each contains the other.
    */
   public boolean clem_overlapEnvelope(Envelope env)
   {
      // fast rejection
      if (!(FloatingPointCompare.gt(this.getXMax(), env.x) &&
            FloatingPointCompare.gt(this.getYMax(), env.y) &&
            FloatingPointCompare.gt(env.getXMax(), this.x) &&
            FloatingPointCompare.gt(env.getYMax(), this.y)))
         return false;

      // if this contains other envelope, it is not overlap
      if (this.clem_containEnvelope(env))
         return false;

      // if other contains this, it is not overlap
      if (env.clem_containEnvelope(this))
         return false;

      return true;
   }

   /**
    * Most methods that take another geometry type pass the question to that geometry's
    * envelope-specific method, so the logic for mixed pairs lives in the other class.
    */
   public boolean clem_overlapPolygon(Polygon rgn)
   {
      return rgn.clem_overlapEnvelope(this);
   }

   public boolean clem_overlapPolygonBoundary(Polygon rgn)
   {
      return false;
   }

   public boolean clem_overlapPolyline(Polyline polyline)
   {
      return false;
   }

   public boolean clem_overlapMultiPoint(MultiPoint mpoint)
   {
      return false;
   }

   public boolean clem_overlap(ClementiniGeometry geom)
   {
      return geom.clem_overlapEnvelope(this);
   }

   /**
    * Inside is defined as the reverse of containment, so it shares clem_containEnvelope's
    * inclusive edges: an envelope is inside an identical one.
    */
   public boolean clem_insideEnvelope(Envelope env)
   {
      return env.clem_containEnvelope(this);
   }

   public boolean clem_insidePolygonBoundary(Polygon rgn)
   {
      return false;
   }

   public boolean clem_insidePolygon(Polygon rgn)
   {
      return rgn.clem_containEnvelope(this);
   }

   public boolean clem_insidePolyline(Polyline polyline)
   {
      return false;
   }

   public boolean clem_insideMultiPoint(MultiPoint mpoint)
   {
      return false;
   }

   public boolean clem_inside(ClementiniGeometry geom)
   {
      return geom.clem_containEnvelope(this);
   }

   /**
    * Strict version of clem_containEnvelope: every side of env must lie strictly within this one
    * under RelativeCompare. An equal envelope, or one sharing a side, is contained but not
    * entirely contained.
    */
   public boolean entirelyContainEnvelope(Envelope env)
   {
      if (RelativeCompare.lt(this.getXMin(), env.getXMin()) &&
            RelativeCompare.lt(this.getYMin(), env.getYMin()) &&
            RelativeCompare.gt(this.getXMax(), env.getXMax()) &&
            RelativeCompare.gt(this.getYMax(), env.getYMax()))
         return true;
      return false;
   }

   /**
    * Inclusive containment, using le and ge with RelativeCompare's tolerance on all four sides.
    * clip, the relate codes and the touch and overlap tests all build on it.
    */
   public boolean clem_containEnvelope(Envelope env)
   {
      if (RelativeCompare.le(this.getXMin(), env.getXMin()) &&
            RelativeCompare.le(this.getYMin(), env.getYMin()) &&
            RelativeCompare.ge(this.getXMax(), env.getXMax()) &&
            RelativeCompare.ge(this.getYMax(), env.getYMax()))
         return true;
      return false;
   }

   public boolean clem_containPolygon(Polygon rgn)
   {
      return rgn.clem_insideEnvelope(this);
   }

   public boolean clem_containPolygonBoundary(Polygon rgn)
   {
      return rgn.clem_insideEnvelope(this);
   }

   public boolean clem_containPolyline(Polyline polyline)
   {
      return polyline.clem_insideEnvelope(this);
   }

   public boolean clem_containMultiPoint(MultiPoint mpoint)
   {
      return mpoint.clem_insideEnvelope(this);
   }

   /**
    * Strict on all sides, so a point on the outline is not contained; clem_relatePoint reports
    * such a point with 1 instead.
    */
   public boolean clem_containPoint(double px, double py)
   {
      if (RelativeCompare.lt(this.x, px) &&
            RelativeCompare.lt(this.y, py) &&
            RelativeCompare.gt(this.x + this.width, px) &&
            RelativeCompare.gt(this.y + this.height, py))
         return true;
      return false;
   }

   public boolean clem_containPoint(Point pt)
   {
      return this.clem_containPoint(pt.x, pt.y);
   }

   public boolean clem_contain(ClementiniGeometry geom)
   {
      return geom.clem_insideEnvelope(this);
   }

   /**
    * True when any side of this envelope lies on the opposite side of env: this right on env left,
    * this top on env bottom, or the reverse. Sides on the same side, such as both left edges, are
    * not compared. The callers test disjointness first, because this test alone also matches
    * envelopes that are far apart along the other axis, such as (0,0,10,10) and (10,100,5,5).
    */
   private boolean touchesEdges(Envelope env)
   {

      // It is enough that one edge of the two envelopes lies on the same line
      if (!FloatingPointCompare.eq(this.getXMax(), env.getXMin()) &&
            !FloatingPointCompare.eq(this.getYMax(), env.getYMin()) &&
            !FloatingPointCompare.eq(this.getXMin(), env.getXMax()) &&
            !FloatingPointCompare.eq(this.getYMin(), env.getYMax()))
         return false;
      return true;
   }

   public boolean clem_crossEnvelope(Envelope env)
   {
      // Envelope doesn't cross Envelope
      return false;
   }

   public boolean clem_crossPolygon(Polygon rgn)
   {
      // Envelope doesn't cross Polygon
      return false;
   }

   /**
    * Cross and touch tests against paths reuse the relate codes: 3 from clem_relatePolygonBoundary
    * or clem_relatePolyline counts as crossing, and 1 from clem_relatePolyline counts as touching.
    */
   public boolean clem_crossPolygonBoundary(Polygon rgn)
   {
      return (this.clem_relatePolygonBoundary(rgn) == 3);
   }

   public boolean clem_crossPolyline(Polyline polyline)
   {
      return (this.clem_relatePolyline(polyline) == 3);
   }

   public boolean clem_crossMultiPoint(MultiPoint mpoint)
   {
      return mpoint.clem_crossEnvelope(this);
   }

   public boolean clem_cross(ClementiniGeometry geom)
   {
      return geom.clem_crossEnvelope(this);
   }

   /**
    * Touching requires envelopes that are not disjoint and that share a side line. Example: this
    * (0,0,10,10) and env (10,2,5,5) touch.
    */
   public boolean clem_touchEnvelope(Envelope env)
   {
      // if the disjoint check is true return false
      if (this.clem_disjointEnvelope(env))
         return false;

      if (this.touchesEdges(env))
         return true;
      else
         return false;
   }

    public boolean clem_touchPolygon(Polygon rgn)
    {
        return rgn.clem_touchEnvelope(this);
    }

   /**
    * A point touches when it is not disjoint, within tolerance, and lies on one of the four side
    * lines, which together leaves the outline. Example: for (0,0,10,10), (10,5) touches and (5,5)
    * does not.
    */
   public boolean clem_touchPoint(double px, double py)
   {
      if (!this.clem_disjointPoint(px, py))
      {

         if (FloatingPointCompare.eq(px, this.x) ||
             FloatingPointCompare.eq(py, this.y) ||
             FloatingPointCompare.eq(px, this.x+this.width) ||
             FloatingPointCompare.eq(py, this.y+this.height))

            return true;
      }
      return false;
   }


   /**
    * Touching a polygon's boundary is decided ring by ring against this envelope's outline. A ring
    * relation of 1 records a touch, a relation of 3 ends the search with false, and any other
    * value leaves the result as it is.
    */
   public boolean clem_touchPolygonBoundary(Polygon poly)
   {
      boolean touch = false; 

      // Envelope fast paths: being apart from the polygon's envelope, or holding all of it, both
      // mean no touch.
      if (this.clem_disjointEnvelope(poly.getEnvelopeByRef()))  return false;
      if (this.clem_containEnvelope(poly.getEnvelopeByRef())) return false;
      
      Path b2_path = getRing(0);

      Ring[] rings = poly.getRings();
      
      for (int i = 0; i < rings.length; i++)
      {
         // A ring whose own envelope misses this one cannot meet the outline, so it is skipped.
         if(rings[i].getEnvelopeByRef().clem_disjointEnvelope(this)) continue;
         switch(b2_path.clem_relateRingBoundary(rings[i]))
         {
            case 1:
               touch = true;
               break;

            case 3:
               return false;

            default:
               break;
         }
      }
      return touch;
   }


   public boolean clem_touchPolyline(Polyline polyline)
   {
      return (this.clem_relatePolyline(polyline) == 1);
   }

   public boolean clem_touchMultiPoint(MultiPoint mpoint)
   {
      return mpoint.clem_touchEnvelope(this);
   }

   /**
    * Tests whether a point lies on the outline within FloatingPointCompare's tolerance. The
    * vertical sides include their ends, so corners count; the horizontal sides use plain strict
    * comparisons on px, leaving out only the corners already covered. Example: for (0,0,10,10),
    * (0,10) and (5,0) are on the boundary and (5,5) is not.
    */
   public boolean clem_onBoundary(double px, double py)
   {
      if (FloatingPointCompare.eq(x,px))
      {
         if(FloatingPointCompare.ge(py,y) && FloatingPointCompare.le(py,y+height))
            return true;
      }
      else if (FloatingPointCompare.eq(x+width,px))
      {
         if(FloatingPointCompare.ge(py,y) && FloatingPointCompare.le(py,y+height))
            return true;
      }
      else if (FloatingPointCompare.eq(y,py))
      {
         if(px > x && px < x+width)
            return true;
      }
      else if (FloatingPointCompare.eq(y+height,py))
      {
         if(px > x && px < x+width)
            return true;
      }
      return false;
   }

    public boolean clem_touch(ClementiniGeometry geom)
    {
        return geom.clem_touchEnvelope(this);
    }

   /**
    * Disjoint only when the envelopes are separated along some axis by more than RelativeCompare's
    * tolerance; envelopes that share just an edge or a corner are not disjoint.
    */
   public boolean clem_disjointEnvelope(Envelope env)
   {
      if (RelativeCompare.lt(this.getXMax(), env.getXMin()) ||
            RelativeCompare.gt(this.getXMin(), env.getXMax()) ||
            RelativeCompare.lt(this.getYMax(), env.getYMin()) ||
            RelativeCompare.gt(this.getYMin(), env.getYMax()))
         return true;
      return false;

   }

   public boolean clem_disjointPolygon(Polygon rgn)
   {
      return rgn.clem_disjointEnvelope(this);
   }

    /**
     * Polygons and polylines share disjointBoundary, passing their rings or paths together with
     * their envelope.
     */
    public boolean clem_disjointPolygonBoundary(Polygon poly)
    {
        return disjointBoundary(poly.getRings(), poly.getEnvelopeByRef());
    }

    public boolean clem_disjointPolyline(Polyline polyline)
    {
        return disjointBoundary(polyline.getPaths(), polyline.getEnvelopeByRef());
    }

    /**
     * The paths are disjoint from this envelope unless one lies strictly inside it or crosses one
     * of its four sides. A path whose envelope overlaps this one, but which passes around the
     * rectangle without meeting a side, is still reported disjoint.
     */
    private boolean disjointBoundary(Path[] b1paths, Envelope b2_env)
    {
        if (clem_disjointEnvelope(b2_env)) return true;

        double env_x_min = getXMin();
        double env_y_min = getYMin();
        double env_x_max = getXMax();
        double env_y_max = getYMax();

        int i;
        for(i = 0; i < b1paths.length; i++)
        {
            if (b1paths[i].getEnvelopeByRef().clem_disjointEnvelope(this)) continue;
             if (entirelyContainEnvelope(b1paths[i].getEnvelopeByRef()))
                return false;

            // The four sides are tested in turn (left, top, right, bottom), each as a segment
            // between adjacent corners; any hit ends the test with false.
            if (b1paths[i].intersectsLine(env_x_min,env_y_min,env_x_min,env_y_max)) return false;
            if (b1paths[i].intersectsLine(env_x_min,env_y_max,env_x_max,env_y_max)) return false;
            if (b1paths[i].intersectsLine(env_x_max,env_y_max,env_x_max,env_y_min)) return false;
            if (b1paths[i].intersectsLine(env_x_max,env_y_min,env_x_min,env_y_min)) return false;
        }
        return true;
    }

   public boolean clem_disjointMultiPoint(MultiPoint mpoint)
   {
      return mpoint.clem_disjointEnvelope(this);
   }

   /**
    * A point is disjoint when it lies outside on either axis beyond FloatingPointCompare's
    * tolerance, so points on the outline are not disjoint.
    */
   public boolean clem_disjointPoint(double px, double py)
   {
      if ((FloatingPointCompare.lt(px, this.x) ||
           FloatingPointCompare.gt(px, this.x + width)) ||
          (FloatingPointCompare.lt(py, this.y) ||
           FloatingPointCompare.gt(py, this.y + height)))
         return true;
      return false;
   }

   public boolean clem_disjointPoint(Point pt)
   {
      return this.clem_disjointPoint(pt.x, pt.y);
   }

   public boolean clem_disjoint(ClementiniGeometry geom)
   {
      return geom.clem_disjointEnvelope(this);
   }

   /**
    * Moves the origin only; width and height are unchanged.
    */
   public void translate(double xo, double yo)
   {
      x += xo;
      y += yo;
   }

   /**
    * Returns 2 at once when the envelopes are apart; otherwise the polyline's paths are combined
    * by relatePaths.
    */
   public int clem_relatePolyline(Polyline polyline)
   {
        // Fast rejection
        if (this.getEnvelopeByRef().clem_disjointEnvelope(
                polyline.getEnvelopeByRef()))
        {
            return 2;
        }

        return relatePaths(polyline.getPaths());
    }

   public int clem_relateMultiPoint(MultiPoint mpoint)
   {
    return Clementini.inverseRelate(mpoint.clem_relateEnvelope(this));
   }

   /**
    * Codes are chosen in this order: 2 when disjoint, 1 when a side of one lies on the opposite
    * side of the other, 5 when each contains the other, 6 when only this contains env, 0 when only
    * env contains this, and 4 otherwise. Because the side test comes before containment, this
    * (0,0,10,10) with env (10,2,0,5) gives 1 and not 6.
    */
   public int clem_relateEnvelope(Envelope env)
   {
      if (this.clem_disjointEnvelope(env))
      {
         return 2;
      }
      else if (this.touchesEdges(env))
      {
         return 1;
      }
      else if (this.clem_containEnvelope(env)) // this does not touch edges
      {
         if (env.clem_containEnvelope(this))
         {
            return 5;
         }
         else
         {
            return 6;
         }
      }
      else // this does not contain env
      {           // env does not contain this
         if (env.clem_containEnvelope(this))
         {
            return 0;
         }
         else
         {
            return 4;
         }
      }
   }

    public int clem_relatePolygonBoundary(Polygon poly)
    {
        // Fast rejection
        if (getEnvelopeByRef().clem_disjointEnvelope(poly.getEnvelopeByRef()))
            return 2;

        return relatePaths(poly.getRings());
    }

    // called by 'clem_relatePolyline' and 'clem_relatePolygonBoundary'
    private int relatePaths(Path[] b2_path)
    {
        int i;
        int result;
        boolean overall_disjoint = false,
                entire_inside = false,
                at_boundary = false,
                exact_match = false;

        // Each path gets a code from relatePath, and a 3 ends the scan at once. With any path
        // coded 2 or 1, an inside path makes the result 3, and otherwise a boundary or exact
        // result makes 1. With no such path, an inside path gives 6 and a boundary or exact result
        // gives 1. Everything else gives 2. Example: one path inside (6) and one apart (2) give 3.
        for (i = 0; i < b2_path.length; i++)
        {
            result = relatePath(b2_path[i]);
            switch (result)
            {
                case 0:
                    entire_inside = true;
                    break;

                case 1:
                    overall_disjoint = true;
                    at_boundary = true;
                    break;

                case 3:
                    return 3;

                case 4:
                    break;

                case 5:
                    exact_match = true;
                    break;

                case 6:
                    entire_inside = true;
                    break;

                case 34:
                    at_boundary = true;
                    break;

                default:
                    overall_disjoint = true;
                    break;
            }
        }
        if (overall_disjoint)
        {
            if (entire_inside)
                return 3;
            if (at_boundary || exact_match)
                return 1;
        }
        else
        {
            if (entire_inside)
                return 6;
            if (at_boundary || exact_match)
                return 1;
        }
        return 2;
   }

    // called by 'relatePaths'
    private int relatePath(Path b2_path)
    {
        // Envelope checks come first for each path: apart gives 2, and a path envelope strictly
        // inside gives 6, before any vertex is examined.
        if (getEnvelopeByRef().clem_disjointEnvelope(b2_path.getEnvelopeByRef()))
        {
            return 2;
        }

        if (this.entirelyContainEnvelope(b2_path.getEnvelopeByRef()))
        {
            return 6;
        }

        // Vertices are read straight from the path's coordinate arrays and classified with
        // clem_relatePoint: 2 marks a vertex outside, 6 marks one inside, and 1 (on the outline)
        // sets neither flag.
        double[] xArr = b2_path.getPoints().getXByRef();
        double[] yArr = b2_path.getPoints().getYByRef();

        int rel;
        boolean inside = false,
                outside = false;
        int i;
        for (i = 0; i < xArr.length; i++)
        {
            rel = this.clem_relatePoint(xArr[i], yArr[i]);
            switch (rel)
            {
                case 2:
                     outside = true;
                     break;

                case 6:
                     inside = true;
                     break;

                default:
                     break;
            }
        }

        // vertices both inside and outside: the path crosses the envelope
        if (inside && outside)
        {
            return 3;
        }

        // Relate the path to the envelope's outline
        Path p1 = this.getRing(0);
        // When the vertices alone do not decide, the envelope's outline ring from getRing(0) is
        // related to the path, using the ring-specific test for rings and pathRelatePath for other
        // paths.
        int pathRel;
        if (b2_path instanceof Ring)
            pathRel = p1.clem_relateRingBoundary((Ring)b2_path);
        else
            pathRel = p1.pathRelatePath(b2_path);

        // The outline relation is mapped back as follows. 0 becomes 1. 1 becomes 6 if a vertex is
        // inside or this contains the path's envelope, else 1. 2 becomes 2 if a vertex is outside,
        // else 6. 3 stays 3. 4 becomes 6 if a vertex is inside, else 1. 5 becomes 6. 6 becomes 34,
        // which relatePaths counts as boundary only. Anything else becomes 2.
        switch(pathRel)
        {
            case 0:
                  return 1;

            case 1:
                  if (inside) return 6;
                  if (this.clem_containEnvelope(b2_path.getEnvelopeByRef()))
                  {
                      return 6;
                  }
                  return 1;

            case 2:
                  if (outside) return 2;
                  else return 6;

            case 3:
                 return 3;

            case 4:
                  if (inside) return 6;
                  return 1;

            case 5:
                  return 6;

            case 6:
                  return 34;

            default:
                return 2;
        }
    }

   /**
    * Two envelopes are related directly. For any other polygon, the polygon relates itself to this
    * envelope and Clementini.inverseRelate converts that code.
    */
   public int clem_relatePolygon(Polygon rgn)
   {
      if (rgn instanceof Envelope)
      {
         return clem_relateEnvelope((Envelope)rgn);
      }
      else
      {
         return Clementini.inverseRelate(rgn.clem_relateEnvelope(this));
      }
   }

   public int clem_relate(ClementiniGeometry geom)
   {
      return Clementini.inverseRelate(geom.clem_relateEnvelope(this));
   }

   /**
    * Codes for a point are 2 outside, 1 on a side line and 6 strictly inside, all using
    * FloatingPointCompare. Example: for (0,0,10,10), (11,5) gives 2, (10,5) gives 1 and (5,5)
    * gives 6.
    */
   public int clem_relatePoint(double px, double py)
   {
      if (this.clem_disjointPoint(px, py))
      { // Optimized, fast rejection of point outside bounding
         // envelope:
         return 2;
      }
      else if (FloatingPointCompare.eq(px, this.x) ||
               FloatingPointCompare.eq(py, this.y) ||
               FloatingPointCompare.eq(px, this.x + this.width) ||
               FloatingPointCompare.eq(py, this.y + this.height))
         return 1;
      else
         return 6;
   }

   public int clem_relatePoint(Point pt)
   {
      return this.clem_relatePoint(pt.x, pt.y);
   }

   public Polygon buffer(double distance, double flatness)
   {
      double x2 = x + width;
      double y2 = y + height;

      // The corners are listed as a closed five-point ring in the same order as getRing.
      // BufferBuilder.buffer2 builds the buffered outline from that ring, distance and flatness,
      // and the outline becomes a one-ring BasePolygon.
      double[] px = new double[5];
      double[] py = new double[5];
      px[0] = px[4] = x;
      py[0] = py[4] = y;
      px[3] = x2;
      py[3] = y;
      px[2] = x2;
      py[2] = y2;
      px[1] = x;
      py[1] = y2;

      PointCollection pts = BufferBuilder.buffer2(new BasePointsArray(px, py),
                                                  distance, flatness);
      return new BasePolygon(new BaseRing(pts));
   }

   public Ring[] getInteriorRings(Ring ring)
   {
      // An envelope has no holes, and null is returned rather than an empty array.
      return null;
   }

   public Ring[] getExteriorRings()
   {
      Ring[] r = new Ring[1];
      r[0] = getRing(0);
      return r;
   }

   public Ring getRing(int i)
   {
      // Only index 0 exists; any other index throws ArrayIndexOutOfBoundsException. Each call
      // builds a new closed five-point ring from the current fields, so the ring does not follow
      // later changes to this envelope.
      if (i == 0)
      {
         double[] px, py;
         px = new double[5];
         py = new double[5];
         px[0] = this.x;
         py[0] = this.y;
         px[1] = this.x;
         py[1] = this.y + this.height;
         px[2] = this.x + this.width;
         py[2] = py[1];
         px[3] = px[2];
         py[3] = this.y;
         px[4] = this.x;
         py[4] = this.y;
         return new BaseRing(new BasePointsArray(px, py));
      }
      else
         throw new ArrayIndexOutOfBoundsException();
   }

   public void apply(PointApplicator applicator)
   {
      // Transforms the envelope in place by sampling nine points: the four corners, the middle of
      // each side and the centre. The new envelope is the bounding box of the transformed samples,
      // so it also reflects how the transformation moves the sides between the corners.
      final double[] px = new double[9];
      final double[] py = new double[9];

      // Store the corner points
      px[0] = this.x;
      py[0] = this.y;
      px[1] = this.x;
      py[1] = this.y + this.height;
      px[2] = this.x + this.width;
      py[2] = py[1];
      px[3] = px[2];
      py[3] = this.y;

      // Store a few points in the middle of each side
      px[4] = this.x;
      py[4] = this.y + (this.height / 2);
      px[5] = this.x + (this.width / 2);
      py[5] = py[4];
      px[6] = px[5];
      py[6] = this.y;
      px[7] = px[5];
      py[7] = this.y + this.height;
      px[8] = this.x + this.width;
      py[8] = this.y + (this.height / 2);

      // Apply the forward transformation
      applicator.apply(px, py);

      // Compute new extents based on the transformed points
      double minx = java.lang.Double.MAX_VALUE, miny = java.lang.Double.MAX_VALUE;
      // The extents start at opposite extremes, so the first kept point sets both the minimum and
      // the maximum.
      double maxx = -java.lang.Double.MAX_VALUE, maxy = -java.lang.Double.MAX_VALUE;
      // Only the x value is checked against 1.0e20. When every point is dropped, the extremes stay
      // unchanged and width becomes -MAX_VALUE - MAX_VALUE, which overflows to negative infinity,
      // so isNothing then reports the envelope as empty.
      for (int i = 0; i < px.length; i++)
      {
         // Ignore points that seem to be outside the standard limits for valid points.
         if (Math.abs(px[i]) < 1.0e20)
         {
            if (px[i] < minx)
               minx = px[i];
            if (px[i] > maxx)
               maxx = px[i];
            if (py[i] < miny)
               miny = py[i];
            if (py[i] > maxy)
               maxy = py[i];
         }
      }

      x = minx;
      y = miny;
      width = maxx - minx;
      height = maxy - miny;
   }

   public double distanceSqToPolyline(Polyline polyline)
   {
      return polyline.distanceSqToEnvelope(this);
   }

   public double distanceSqToPolygon(Polygon rgn)
   {
      return rgn.distanceSqToEnvelope(this);
   }

   public double distanceSqToMultiPoint(MultiPoint mpoint)
   {
      return mpoint.distanceSqToEnvelope(this);
   }

   public double distanceSqToEnvelope(Envelope env)
   {
      // The squared gap between two envelopes is the diagonal corner distance when they are apart
      // on both axes, a single-axis gap when they are apart on one, and 0 when they touch or
      // overlap. Example: this (0,0,1,1) and env (3,4,1,1) give ex=1<sx=3 and ey=1<sy=4, so
      // distanceSq(1,1,3,4) = 4+9 = 13.
      final double bx = getXMin();
      final double by = getYMin();
      final double ex = getXMax();
      final double ey = getYMax();

      final double sx = env.getXMin();
      final double sy = env.getYMin();
      final double tx = env.getXMax();
      final double ty = env.getYMax();

      if (ex < sx)
      {
         if (ey < sy)
            return Point2D.distanceSq(ex, ey, sx, sy);
         else if (by > ty)
            return Point2D.distanceSq(ex, by, sx, ty);
         else
         {
            double dist = sx - ex;
            return dist * dist;
         }
      }
      else if (bx > tx)
      {
         if (ty < by)
            return Point2D.distanceSq(tx, ty, bx, by);
         else if (sy > ey)
            return Point2D.distanceSq(tx, sy, bx, ey);
         else
         {
            double dist = bx - tx;
            return dist * dist;
         }
      }
      else if (ey < sy)
      {
         double dist = sy - ey;
         return dist * dist;
      }
      else if (by > ty)
      {
         double dist = by - ty;
         return dist * dist;
      }

      return 0;
   }

   public double distanceSqTo(FeatureGeometry fGeom)
   {
      return fGeom.distanceSqToEnvelope(this);
   }

   public double distanceSqToPoint(double px, double py)
   {
      // Uses the same case split for a point. Example: for (0,0,10,10) and (13,14), px>ex and
      // py>ey give distanceSq(10,10,13,14) = 9+16 = 25; a point inside or on the outline gives 0.
      final double bx = getXMin();
      final double by = getYMin();
      final double ex = getXMax();
      final double ey = getYMax();

      if (px < bx)
      {
         if (py < by)
            return Point2D.distanceSq(bx, by, px, py);
         else if (py > ey)
            return Point2D.distanceSq(bx, ey, px, py);
         else
         {
            double dist = bx - px;
            return dist * dist;
         }
      }
      else if (px > ex)
      {
         if (py < by)
            return Point2D.distanceSq(ex, by, px, py);
         else if (py > ey)
            return Point2D.distanceSq(ex, ey, px, py);
         else
         {
            double dist = ex - px;
            return dist * dist;
         }
      }
      else if (py < by)
      {
         double dist = by - py;
         return dist * dist;
      }
      else if (py > ey)
      {
         double dist = py - ey;
         return dist * dist;
      }

      return 0;
   }

   public Geometry getGeometry(int index) throws ArrayIndexOutOfBoundsException
   {
      // Index 0 yields the single ring, and any other index throws from getRing.
      return getRing(index);
   }

   public int size()
   {
      return 1;
   }

   public final boolean contains(double x_in, double y_in)
   {
      // Strict on all four sides, so outline points are excluded: for (0,0,10,10), (0,5) is not
      // contained. This final method overrides the contains(double, double) inherited from
      // Rectangle2D.
      return (getXMin() < x_in && x_in < getXMax() &&
              getYMin() < y_in && y_in < getYMax());
   }

   public final double getYMax()
   {
      return y + height;
   }

   public final double getYMin()
   {
      return y;
   }

   public final double getXMax()
   {
      return x + width;
   }

   public final double getXMin()
   {
      return x;
   }

   public double getInsidePerimeter()
   {
      // An envelope has no interior rings, so its inside perimeter is 0.
      return 0.0;
   }

   public double getOutsidePerimeter()
   {
      return 2 * this.getWidth() + 2 * this.getHeight();
   }

   public double getArea()
   {
      // Negative sizes are not checked here: EMPTY's -1 by -1 gives an area of 1, so isNothing
      // needs checking first.
      return this.width * this.height;
   }

   /**
    * Grows an envelope keeping the center position intact
    *
    * @param scale Must be > 0
    */
   public void grow(final double scale)
   {
      // The centre is taken before the scale check, and a non-positive scale leaves the envelope
      // unchanged. Example: (0,0,10,4) with scale 2 has centre (5,2), becomes 20 by 8, and moves
      // to x=-5, y=-2.
      double centerX = x + width * 0.5;
      double centerY = y + height * 0.5;

      if (scale <= 0.0)
         return;

      width *= scale;
      height *= scale;

      x = centerX - width * 0.5;
      y = centerY - height * 0.5;
   }

   public String toString()
   {
      // Formats as minX,minY maxX,maxY with one to six fraction digits and no grouping, using the
      // default locale's NumberFormat. Example in an English locale: x=1, y=2, width 3.25 and
      // height 4 give 1.0,2.0 4.25,6.0.
      NumberFormat form = NumberFormat.getInstance();
      //If we worked with a language with other number format than 0-9 we have a problem here!
      form.setMaximumFractionDigits(6);
      form.setMinimumFractionDigits(1);
      form.setMaximumIntegerDigits(20);
      form.setMinimumIntegerDigits(1);
      form.setGroupingUsed(false);
      StringBuffer sb = new StringBuffer(30);
      sb.append(form.format(this.x));
      sb.append(",");
      sb.append(form.format(this.y));
      sb.append(" ");
      sb.append(form.format(this.x + this.width));
      sb.append(",");
      sb.append(form.format(this.y + this.height));
      return sb.toString();
   }

   public Object clone()
   {
      return new Envelope(x, y, width, height);
   }

   public Ring[] getRings()
    {
        return getExteriorRings();
    }

   public Rectangle toRectangle()
   {
      // Each field is rounded on its own, so the far edge can shift. Example: x=0.4 and width 0.4
      // give a Rectangle at 0 with width 0, although the right edge was at 0.8.
      return new Rectangle((int)Math.round(x),
                           (int)Math.round(y),
                           (int)Math.round(this.width),
                           (int)Math.round(this.height));
   }

   public boolean clipLine(double x1, double y1, double x2, double y2,
                           int outcode, Point the_intersection)
   {
      // Finds where the segment from (x1,y1) to (x2,y2) meets this rectangle, given the
      // Rectangle2D outcode of the start point. One outcode bit is handled per call, in the order
      // bottom (y+height), top (y), right (x+width), left (x). The segment is cut at that side's
      // line, and if the cut lies beyond the other axis's range, the call repeats from the cut
      // point with that bit cleared. With no bit left it returns false, and it writes
      // the_intersection only on success.
      double xintersect, yintersect;
      double x0 = this.x + this.width;
      double y0 = this.y + this.height;

      double dx = x2 - x1;
      double dy = y2 - y1;
      // Reject zero-length segments
      if (Math.abs(dx) < 1e-12 && Math.abs(dy) < 1e-12)
         return false;

      if ((outcode & OUT_BOTTOM) != 0) // off the bottom? y0
      {
         xintersect = x1 + (y0 - y1) * dx / dy;
         yintersect = y0;
         if (xintersect > x0 || xintersect < this.x)
            return clipLine(xintersect, yintersect, x2, y2,
                            outcode & ~OUT_BOTTOM,
                            the_intersection);
      }
      else if ((outcode & OUT_TOP) != 0) // off the top? y
      {
         // Example: for (0,0,10,10), a segment from (5,-5) to (5,5) with OUT_TOP set gives
         // xintersect = 5 + (0+5)*0/10 = 5 and yintersect = 0. That lies inside the x range, so
         // the result is (5,0) and true.
         xintersect = x1 + (this.y - y1) * dx / dy;
         yintersect = this.y;
         if (xintersect > x0 || xintersect < this.x)
            return clipLine(xintersect, yintersect, x2, y2,
                            outcode & ~OUT_TOP,
                            the_intersection);
      }
      else if ((outcode & OUT_RIGHT) != 0) // off the right? x0
      {
         xintersect = x0;
         yintersect = y1 + (x0 - x1) * dy / dx;
         if (yintersect > y0 || yintersect < this.y)
            return clipLine(xintersect, yintersect, x2, y2,
                            outcode & ~OUT_RIGHT,
                            the_intersection);
      }
      else if ((outcode & OUT_LEFT) != 0) // off the left? x
      {
         xintersect = this.x;
         yintersect = y1 + (this.x - x1) * dy / dx;
         if (yintersect > y0 || yintersect < this.y)
            return clipLine(xintersect, yintersect, x2, y2,
                            outcode & ~OUT_LEFT,
                            the_intersection);
      }
      else // no outcode bit left
         return false;

      the_intersection.x = xintersect;
      the_intersection.y = yintersect;
      return true;
   }

   public Envelope getEnvelope(Envelope e)
   {
      // Copies the four fields into e and returns it, creating a new Envelope only when e is null,
      // so a caller can reuse one object across calls.
      if (e == null)
         e = new Envelope();
        
      e.x = x;
      e.y = y;
      e.width = width;
      e.height = height;
      return e;
   }

   public Envelope getEnvelopeByRef()
   {
      // Returns this object itself, not a copy, so changes made through the result change this
      // envelope; getEnvelope() gives an independent copy instead.
      return this;
      }

   public Envelope getEnvelope()
   {
      return getEnvelope(null);
   }

}
