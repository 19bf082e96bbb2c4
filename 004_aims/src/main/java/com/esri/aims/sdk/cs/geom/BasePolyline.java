/*
 * Holds a multi-part line as an array of Path objects and answers spatial questions about it. Many
 * predicates first reject on bounding envelopes, then fold the integer relation codes returned by
 * Path methods into one answer. The generic clem_ methods double-dispatch: they call the
 * argument's Polyline-specific method with this. A bounding envelope is cached in the inherited
 * _envelope field; methods that change paths clear or recompute it, and getEnvelopeByRef rebuilds
 * it lazily. The class also converts to and from AXL elements, writes itself field by field
 * through Externalizable, and derives buffers, clips and squared distances from the same paths.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.axl.geom.PathElement;
import com.esri.aims.sdk.axl.geom.PolylineElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import org.apache.crimson.tree.XmlDocument;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parts are kept in order in the paths array; part indexes in hit results and AXL output follow
 * that order.
 */
public class BasePolyline extends BaseFeatureGeometry implements Externalizable, Polyline {
   /**
    * Owned part array; every slot must hold a Path before envelope, relation or distance methods
    * run, since they dereference each entry.
    */
   private Path[] paths;

   /**
    * Replaces the whole part array with one BasePath per AXL path element, in element order. A
    * non-polyline element raises IllegalArgumentException, and a polyline with no paths raises
    * IllegalStateException before anything is replaced.
    */
   public void fromAXL(GeometryElement element) throws IOException {
      if(element instanceof PolylineElement) {
         PathElement[] pathElements = ((PolylineElement)element).getPaths();
         if(pathElements.length == 0) {
            throw new IllegalStateException();
         }

         // A fresh array sized to the element count, so parts from an earlier state never survive;
         // setPath then also clears the cached envelope.
         this.paths = new Path[pathElements.length];

         for(int i = 0; i < pathElements.length; ++i) {
            BasePointsArray points = new BasePointsArray();
            points.fromAXL(pathElements[i]);
            this.setPath(new BasePath(points), i);
         }

         return;
      }

      throw new IllegalArgumentException();
   }

   /**
    * Builds a POLYLINE element and appends one path element per part in array order. A null
    * document is rejected with IllegalArgumentException, and an empty part array with IOException.
    */
   public GeometryElement toAXL(XmlDocument document) throws IOException {
      if(document == null) {
         throw new IllegalArgumentException();
      }

      PolylineElement element = (PolylineElement)document.createElement("POLYLINE");
      // A null element means the document could not produce a POLYLINE element, which is reported
      // as IncompleteDictionaryException rather than returned.
      if(element == null) {
         throw new IncompleteDictionaryException();
      }

      Path[] ownPaths = this.getPaths();
      if(ownPaths.length == 0) {
         throw new IOException();
      }

      for(int i = 0; i < ownPaths.length; ++i) {
         // Each part is cast to BasePath here, so any other Path implementation in the array fails
         // with ClassCastException.
         element.addPath((PathElement)((BasePath)ownPaths[i]).toAXL(document));
      }

      return element;
   }

   /**
    * Feeds every part's points into one ConvexHullBuilder, so the hull covers all parts together;
    * returns null only when the part array itself is null.
    */
   public Polygon convexHull() {
      if(this.paths == null) {
         return null;
      }

      ConvexHullBuilder hull = new ConvexHullBuilder();

      for(int i = 0; i < this.paths.length; ++i) {
         hull.add(this.paths[i].getPoints());
      }

      return hull.calculate();
   }

   /**
    * Collects the first and last point of each part into a multipoint. For two parts A-B and B-C
    * the collection receives A, B, B, C; this loop removes no repeats.
    */
   public ClementiniGeometry clem_getBoundary() {
      PointCollection boundary = new BasePointsArray();

      for(int i = 0; i < this.paths.length; ++i) {
         boundary.addPoint(this.paths[i].getStartPoint());
         boundary.addPoint(this.paths[i].getEndPoint());
      }

      return new BaseMultiPoint(boundary);
   }

   /**
    * True unless clem_disjointEnvelope, which tests for relation code 2, holds for the given
    * rectangle.
    */
   public boolean intersects(Rectangle2D rect) {
      return this.intersects(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
   }

   public boolean intersects(double x, double y, double width, double height) {
      return !this.clem_disjointEnvelope(new Envelope(x, y, width, height));
   }

   /**
    * Compares ignoring part order: copies of both part arrays are sorted with the same comparator,
    * then parts are matched by position and their points compared index by index with Cogo.equal.
    * Any object that is not a Polyline is unequal.
    */
   public boolean equals(Object other) {
      if(other instanceof Polyline) {
         Polyline polyline = (Polyline)other;
         // Size check first, so the other array built below can be sized from this.size() safely.
         if(polyline.size() != this.size()) {
            return false;
         }

         Path[] ownSorted = new Path[this.paths.length];
         System.arraycopy(this.paths, 0, ownSorted, 0, this.paths.length);
         Arrays.sort(ownSorted, new BaseGeometry.GeometryComparator());
         Path[] otherSorted = new Path[this.size()];

         for(int i = 0; i < this.size(); ++i) {
            otherSorted[i] = polyline.getPath(i);
         }

         Arrays.sort(otherSorted, new BaseGeometry.GeometryComparator());
         // Two scratch points are reused as out-parameters for getPoint, so the loop allocates
         // nothing per vertex.
         Point ownPoint = new Point();
         Point otherPoint = new Point();

         for(int i = 0; i < this.size(); ++i) {
            PointCollection ownPoints = ownSorted[i].getPoints();
            PointCollection otherPoints = otherSorted[i].getPoints();
            // Parts paired after sorting must have equal vertex counts, or the point loop would
            // index past the shorter one.
            if(ownPoints.size() != otherPoints.size()) {
               return false;
            }

            for(int j = 0; j < ownPoints.size(); ++j) {
               ownPoints.getPoint(j, ownPoint);
               otherPoints.getPoint(j, otherPoint);
               if(!Cogo.equal(ownPoint, otherPoint)) {
                  return false;
               }
            }
         }

         return true;
      }

      return false;
   }

   public boolean clem_overlapEnvelope(Envelope envelope) {
      return false;
   }

   /**
    * Double dispatch: the argument decides, through its own Polyline-specific test.
    */
   public boolean clem_overlap(ClementiniGeometry geometry) {
      return geometry.clem_overlapPolyline(this);
   }

   public boolean clem_overlapMultiPoint(MultiPoint multiPoint) {
      return false;
   }

   /**
    * Overlap here is exactly relation code 4 from clem_relatePolygonBoundary.
    */
   public boolean clem_overlapPolygonBoundary(Polygon polygon) {
      return this.clem_relatePolygonBoundary(polygon) == 4;
   }

   public boolean clem_overlapPolyline(Polyline polyline) {
      return this.clem_relatePolyline(polyline) == 4;
   }

   public boolean clem_overlapPolygon(Polygon polygon) {
      return false;
   }

   /**
    * Two cheap envelope tests settle most cases: if the envelope does not contain ours the answer
    * is false, if it entirely contains ours the answer is true, and only the middle case pays for
    * the full relation, which must be code 0.
    */
   public boolean clem_insideEnvelope(Envelope envelope) {
      if(!envelope.clem_containEnvelope(this.getEnvelopeByRef())) {
         return false;
      } else if(envelope.entirelyContainEnvelope(this.getEnvelopeByRef())) {
         return true;
      } else {
         return this.clem_relateEnvelope(envelope) == 0;
      }
   }

   /**
    * The roles swap: this is inside the argument exactly when the argument contains a polyline.
    */
   public boolean clem_inside(ClementiniGeometry geometry) {
      return geometry.clem_containPolyline(this);
   }

   public boolean clem_insideMultiPoint(MultiPoint multiPoint) {
      return false;
   }

   public boolean clem_insidePolyline(Polyline polyline) {
      // Disjoint envelopes make inclusion impossible, so no path pair is examined.
      if(polyline.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return false;
      }

      Path[] ownPaths = this.getPaths();
      Path[] otherPaths = polyline.getPaths();

      // Every one of our paths must find a path of the other polyline whose relation is 0 or 5
      // before any other listed code appears. A path with no such match makes the whole test
      // false.
      outer:
      for(int i = 0; i < ownPaths.length; ++i) {
         for(int j = 0; j < otherPaths.length; ++j) {
            switch(ownPaths[i].pathRelatePath(otherPaths[j])) {
            case 0:
            case 5:
               continue outer;
            case 1:
            case 3:
            case 4:
            case 6:
               return false;
            default:
               break;
            }
         }

         return false;
      }

      return true;
   }

   /**
    * Delegated to the polygon with roles swapped.
    */
   public boolean clem_insidePolygon(Polygon polygon) {
      return polygon.clem_containPolyline(this);
   }

   public boolean clem_containEnvelope(Envelope envelope) {
      return false;
   }

   /**
    * Roles swap: the argument contains nothing unless it is inside this polyline.
    */
   public boolean clem_contain(ClementiniGeometry geometry) {
      return geometry.clem_insidePolyline(this);
   }

   /**
    * Every point must relate with code 1 or 6 to at least one of our paths, and at least one point
    * must give code 6. For example, one point at a path end giving 1 and another giving 6 yields
    * true; two points that both give only 1 yield false.
    */
   public boolean clem_containMultiPoint(MultiPoint multiPoint) {
      boolean anyInterior = false;
      if(multiPoint.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return false;
      }

      Path[] ownPaths = this.getPaths();
      PointCollection points = multiPoint.getPoints();
      double[] xs = points.getX();
      double[] ys = points.getY();

      outer:
      for(int i = 0; i < xs.length; ++i) {
         for(int j = 0; j < ownPaths.length; ++j) {
            // Paths are tried in order; the first path giving 1 or 6 settles the point, and a
            // point no path settles makes the whole test false.
            switch(ownPaths[j].clem_relatePoint(xs[i], ys[i])) {
            case 1:
               continue outer;
            case 6:
               anyInterior = true;
               continue outer;
            default:
               break;
            }
         }

         return false;
      }

      return anyInterior;
   }

   /**
    * A point counts only when some path relates to it with code 6; code 1 alone is not enough
    * here.
    */
   public boolean clem_containPoint(double x, double y) {
      if(this.getEnvelopeByRef().clem_disjointPoint(x, y)) {
         return false;
      }

      Path[] ownPaths = this.getPaths();

      for(int i = 0; i < ownPaths.length; ++i) {
         if(ownPaths[i].clem_relatePoint(x, y) == 6) {
            return true;
         }
      }

      return false;
   }

   /**
    * Each of our paths is checked against every ring. Any code 0, 1, 3 or 4 fails at once;
    * otherwise each path needs at least one ring giving 5 or 6, and the polyline as a whole needs
    * at least one 6.
    */
   public boolean clem_containPolygonBoundary(Polygon polygon) {
      boolean anyContained = false;
      if(polygon.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return false;
      }

      Path[] ownPaths = this.getPaths();
      Ring[] rings = polygon.getRings();

      for(int i = 0; i < ownPaths.length; ++i) {
         boolean matched = false;

         for(int j = 0; j < rings.length; ++j) {
            switch(ownPaths[i].clem_relateRingBoundary(rings[j])) {
            case 0:
            case 1:
            case 3:
            case 4:
               return false;
            case 5:
               matched = true;
               break;
            case 6:
               anyContained = true;
               matched = true;
               break;
            default:
               break;
            }
         }

         if(!matched) {
            return false;
         }
      }

      return anyContained;
   }

   /**
    * The mirror of clem_insidePolyline: every path of the other polyline must meet one of our
    * paths with code 5 or 6 before any code 0, 1, 3 or 4 appears, otherwise the answer is false.
    */
   public boolean clem_containPolyline(Polyline polyline) {
      if(polyline.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return false;
      }

      Path[] ownPaths = this.getPaths();
      Path[] otherPaths = polyline.getPaths();

      outer:
      for(int i = 0; i < otherPaths.length; ++i) {
         for(int j = 0; j < ownPaths.length; ++j) {
            switch(ownPaths[j].pathRelatePath(otherPaths[i])) {
            case 0:
            case 1:
            case 3:
            case 4:
               return false;
            case 5:
            case 6:
               continue outer;
            default:
               break;
            }
         }

         // No own path produced 5 or 6 for this other path, so it is not covered.
         return false;
      }

      return true;
   }

   public boolean clem_containPolygon(Polygon polygon) {
      return false;
   }

   /**
    * Delegated with roles swapped, to the envelope's polyline test.
    */
   public boolean clem_crossEnvelope(Envelope envelope) {
      return envelope.clem_crossPolyline(this);
   }

   public boolean clem_cross(ClementiniGeometry geometry) {
      return geometry.clem_crossPolyline(this);
   }

   public boolean clem_crossMultiPoint(MultiPoint multiPoint) {
      return multiPoint.clem_crossPolyline(this);
   }

   /**
    * All path pairs are scanned. Any code 0, 4, 5 or 6 fails immediately, codes 1 and 2 are passed
    * over, and at least one code 3 is needed for a true result.
    */
   public boolean clem_crossPolyline(Polyline polyline) {
      boolean crosses = false;
      if(polyline.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return false;
      }

      Path[] ownPaths = this.getPaths();
      Path[] otherPaths = polyline.getPaths();

      for(int i = 0; i < otherPaths.length; ++i) {
         for(int j = 0; j < ownPaths.length; ++j) {
            switch(ownPaths[j].pathRelatePath(otherPaths[i])) {
            case 0:
            case 4:
            case 5:
            case 6:
               return false;
            case 3:
               crosses = true;
               break;
            default:
               break;
            }
         }
      }

      return crosses;
   }

   public boolean clem_crossPolygon(Polygon polygon) {
      return polygon.clem_crossPolyline(this);
   }

   /**
    * Touching an envelope is relation code 1 from clem_relateEnvelope.
    */
   public boolean clem_touchEnvelope(Envelope envelope) {
      return this.clem_relateEnvelope(envelope) == 1;
   }

   public boolean clem_touch(ClementiniGeometry geometry) {
      return geometry.clem_touchPolyline(this);
   }

   /**
    * Every path is tested against every point; a single code 6 fails at once, and at least one
    * code 1 is needed for true.
    */
   public boolean clem_touchMultiPoint(MultiPoint multiPoint) {
      boolean touches = false;
      if(this.getEnvelopeByRef().clem_disjointEnvelope(multiPoint.getEnvelopeByRef())) {
         return false;
      }

      Path[] ownPaths = this.getPaths();
      PointCollection points = multiPoint.getPoints();
      double[] xs = points.getXByRef();
      double[] ys = points.getYByRef();

      for(int i = 0; i < ownPaths.length; ++i) {
         for(int j = 0; j < xs.length; ++j) {
            switch(ownPaths[i].clem_relatePoint(xs[j], ys[j])) {
            case 1:
               touches = true;
               break;
            case 6:
               return false;
            default:
               break;
            }
         }
      }

      return touches;
   }

   /**
    * True as soon as any path reports the point touching it; the envelope test rejects far points
    * first.
    */
   public boolean clem_onBoundary(double x, double y) {
      if(this.getEnvelopeByRef().clem_disjointPoint(x, y)) {
         return false;
      }

      Path[] ownPaths = this.getPaths();

      for(int i = 0; i < ownPaths.length; ++i) {
         if(ownPaths[i].clem_touchPoint(x, y)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Each path must find a ring giving 0 or 5 before any code 1, 3, 4 or 6 appears; a path
    * matching no ring fails the test, and at least one path must give 0.
    */
   public boolean clem_insidePolygonBoundary(Polygon polygon) {
      if(polygon.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return false;
      }

      boolean anyInside = false;
      Path[] ownPaths = this.getPaths();
      Ring[] rings = polygon.getRings();

      outer:
      for(int i = 0; i < ownPaths.length; ++i) {
         for(int j = 0; j < rings.length; ++j) {
            switch(ownPaths[i].clem_relateRingBoundary(rings[j])) {
            case 0:
               anyInside = true;
               continue outer;
            case 1:
            case 3:
            case 4:
            case 6:
               return false;
            case 5:
               continue outer;
            default:
               break;
            }
         }

         return false;
      }

      return anyInside;
   }

   /**
    * Same rule set as clem_crossPolyline, applied between our paths and the polygon's rings.
    */
   public boolean clem_crossPolygonBoundary(Polygon polygon) {
      if(polygon.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return false;
      }

      boolean crosses = false;
      Path[] ownPaths = this.getPaths();
      Ring[] rings = polygon.getRings();

      for(int i = 0; i < ownPaths.length; ++i) {
         for(int j = 0; j < rings.length; ++j) {
            switch(ownPaths[i].clem_relateRingBoundary(rings[j])) {
            case 0:
            case 4:
            case 5:
            case 6:
               return false;
            case 3:
               crosses = true;
               break;
            default:
               break;
            }
         }
      }

      return crosses;
   }

   /**
    * Any code other than 1 or 2 between a path and a ring fails at once; at least one code 1 is
    * needed.
    */
   public boolean clem_touchPolygonBoundary(Polygon polygon) {
      if(polygon.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return false;
      }

      boolean touches = false;
      Path[] ownPaths = this.getPaths();
      Ring[] rings = polygon.getRings();

      for(int i = 0; i < ownPaths.length; ++i) {
         for(int j = 0; j < rings.length; ++j) {
            switch(ownPaths[i].clem_relateRingBoundary(rings[j])) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
               return false;
            case 1:
               touches = true;
               break;
            default:
               break;
            }
         }
      }

      return touches;
   }

   public boolean clem_touchPolyline(Polyline polyline) {
      if(polyline.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return false;
      }

      boolean touches = false;
      Path[] ownPaths = this.getPaths();
      Path[] otherPaths = polyline.getPaths();

      for(int i = 0; i < otherPaths.length; ++i) {
         for(int j = 0; j < ownPaths.length; ++j) {
            switch(ownPaths[j].pathRelatePath(otherPaths[i])) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
               return false;
            case 1:
               touches = true;
               break;
            default:
               break;
            }
         }
      }

      return touches;
   }

   public boolean clem_touchPolygon(Polygon polygon) {
      return polygon.clem_touchPolyline(this);
   }

   /**
    * Same result as clem_onBoundary for the same point.
    */
   public boolean clem_touchPoint(double x, double y) {
      if(this.getEnvelopeByRef().clem_disjointPoint(x, y)) {
         return false;
      }

      Path[] ownPaths = this.getPaths();

      for(int i = 0; i < ownPaths.length; ++i) {
         if(ownPaths[i].clem_touchPoint(x, y)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Disjointness against an envelope is relation code 2 from clem_relateEnvelope.
    */
   public boolean clem_disjointEnvelope(Envelope envelope) {
      return this.clem_relateEnvelope(envelope) == 2;
   }

   public boolean clem_disjoint(ClementiniGeometry geometry) {
      return geometry.clem_disjointPolyline(this);
   }

   /**
    * Envelope rejection first, then every path must be disjoint from every point; one non-disjoint
    * pair makes the answer false.
    */
   public boolean clem_disjointMultiPoint(MultiPoint multiPoint) {
      if(this.getEnvelope(new Envelope()).clem_disjointEnvelope(multiPoint.getEnvelope())) {
         return true;
      }

      Path[] ownPaths = this.getPaths();
      PointCollection points = multiPoint.getPoints();
      double[] xs = points.getX();
      double[] ys = points.getY();

      for(int i = 0; i < ownPaths.length; ++i) {
         for(int j = 0; j < xs.length; ++j) {
            if(!ownPaths[i].clem_disjointPoint(xs[j], ys[j])) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * True when the envelope alone excludes the point, or when every path is disjoint from it.
    */
   public boolean clem_disjointPoint(double x, double y) {
      if(this.getEnvelope(new Envelope()).clem_disjointPoint(x, y)) {
         return true;
      }

      Path[] ownPaths = this.getPaths();

      for(int i = 0; i < ownPaths.length; ++i) {
         if(!ownPaths[i].clem_disjointPoint(x, y)) {
            return false;
         }
      }

      return true;
   }

   /**
    * True only when every pair across the two arrays is disjoint; an empty array on either side
    * gives true.
    */
   private static boolean disjointPaths(Path[] first, Path[] second) {
      for(int i = 0; i < first.length; ++i) {
         for(int j = 0; j < second.length; ++j) {
            if(!first[i].pathDisjointPath(second[j])) {
               return false;
            }
         }
      }

      return true;
   }

   public boolean clem_disjointPolyline(Polyline polyline) {
      return polyline.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())?true:disjointPaths(polyline.getPaths(), this.getPaths());
   }

   /**
    * Rings are passed where Path[] is expected, so Ring is a subtype of Path and pairwise path
    * disjointness applies to them directly.
    */
   public boolean clem_disjointPolygonBoundary(Polygon polygon) {
      return polygon.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())?true:disjointPaths(polygon.getRings(), this.getPaths());
   }

   /**
    * The two scratch envelopes are passed in to be filled and reused across the loops below,
    * avoiding one allocation per ring or path.
    */
   public boolean clem_disjointPolygon(Polygon polygon) {
      Envelope ringEnvelope = new Envelope();
      Envelope pathEnvelope = new Envelope();
      if(polygon.getEnvelope(ringEnvelope).clem_disjointEnvelope(this.getEnvelope(pathEnvelope))) {
         return true;
      }

      Envelope holeEnvelope = new Envelope();
      Path[] ownPaths = this.getPaths();
      // Only exterior rings are walked; their holes are fetched on demand, because a path may
      // cross into a hole without touching the polygon.
      Ring[] exteriorRings = polygon.getExteriorRings();

      for(int i = 0; i < exteriorRings.length; ++i) {
         exteriorRings[i].getEnvelope(ringEnvelope);
         Ring[] interiorRings = null;
         // Holes are loaded at most once per exterior ring, and only when some vertex falls inside
         // that ring.
         boolean interiorLoaded = false;

         for(int j = 0; j < ownPaths.length; ++j) {
            ownPaths[j].getEnvelope(pathEnvelope);
            // Paths whose envelope misses this ring's envelope cannot meet the ring and are
            // skipped.
            if(!ringEnvelope.clem_disjointEnvelope(pathEnvelope)) {
               PointCollection points = ownPaths[j].getPoints();
               double[] xs = points.getX();
               double[] ys = points.getY();

               // a vertex inside the exterior ring is only allowed when it lies in one of its holes
               vertices:
               for(int k = 0; k < xs.length; ++k) {
                  if(exteriorRings[i].contains(xs[k], ys[k])) {
                     if(!interiorLoaded) {
                        interiorLoaded = true;
                        interiorRings = polygon.getInteriorRings(exteriorRings[i]);
                     }

                     if(interiorRings != null) {
                        for(int h = 0; h < interiorRings.length; ++h) {
                           interiorRings[h].getEnvelope(holeEnvelope);
                           // The cheap envelope test filters holes before the exact ring
                           // containment test.
                           if(holeEnvelope.contains(xs[k], ys[k]) && interiorRings[h].contains(xs[k], ys[k])) {
                              continue vertices;
                           }
                        }

                        return false;
                     }

                     return false;
                  }
               }

               // Even with every vertex outside the ring or in holes, a segment may still pass
               // through the ring, so each consecutive vertex pair is tested against the ring's
               // edges.
               for(int k = 0; k < xs.length - 1; ++k) {
                  if(exteriorRings[i].intersectsLine(xs[k], ys[k], xs[k + 1], ys[k + 1])) {
                     return false;
                  }
               }
            }
         }
      }

      return true;
   }

   /**
    * Folds per-ring, per-path codes into one code. Code 4 from any pair returns 4 at once. A code
    * 5 counts the ring as equal and skips its other paths, and a ring with no related path sets
    * anyUnrelated. The tallies then pick the result, with 2 when no rule fires.
    */
   public int clem_relatePolygonBoundary(Polygon polygon) {
      boolean anyUnrelated = false;
      int containCount = 0;
      int insideCount = 0;
      int equalCount = 0;
      boolean crosses = false;
      boolean touches = false;
      if(polygon.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return 2;
      }

      Ring[] rings = polygon.getRings();

      for(int i = 0; i < rings.length; ++i) {
         Envelope ringEnvelope = rings[i].getEnvelopeByRef();
         boolean related = false;

         ringCheck:
         {
            for(int j = 0; j < this.paths.length; ++j) {
               if(!this.paths[j].getEnvelopeByRef().clem_disjointEnvelope(ringEnvelope)) {
                  switch(this.paths[j].clem_relateRingBoundary(rings[i])) {
                  case 0:
                     related = true;
                     ++insideCount;
                     break;
                  case 1:
                     related = true;
                     touches = true;
                     break;
                  case 3:
                     related = true;
                     crosses = true;
                     break;
                  case 4:
                     return 4;
                  case 5:
                     ++equalCount;
                     // Leaving the labeled block also skips the unrelated check below, so an equal
                     // ring is never counted as unrelated.
                     break ringCheck;
                  case 6:
                     related = true;
                     ++containCount;
                     break;
                  default:
                     break;
                  }
               }
            }

            if(!related) {
               anyUnrelated = true;
            }
         }
      }

      // For example, one path and one ring with code 0 gives insideCount 1, equal to paths.length,
      // so the result is 0.
      if(insideCount + equalCount == this.paths.length) {
         return 0;
      }

      // Every ring accounted for by code 6 or 5, counted once per matching pair, gives 6.
      if(containCount + equalCount == rings.length) {
         return 6;
      }

      boolean hasEqual = equalCount > 0;
      boolean hasInside = insideCount > 0;
      boolean hasContain = containCount > 0;
      // With some ring untouched, any inside, contain or equal tally gives 4; otherwise a crossing
      // gives 3 and a touch gives 1.
      if(anyUnrelated) {
         if(hasEqual || hasInside || hasContain) {
            return 4;
         }

         if(crosses) {
            return 3;
         }

         if(touches) {
            return 1;
         }
      } else {
         if(touches) {
            if(!hasEqual && !hasInside && !hasContain) {
               if(crosses) {
                  return 3;
               }

               return 1;
            }

            return 4;
         }

         if(crosses) {
            if(!hasEqual && !hasInside && !hasContain) {
               return 3;
            }

            return 4;
         }

         if(hasInside && hasContain) {
            return 4;
         }

         if(hasEqual && hasContain) {
            return 6;
         }

         if(hasEqual && hasInside) {
            return 0;
         }

         if(hasEqual) {
            return 5;
         }
      }

      return 2;
   }

   public int clem_relatePolygon(Polygon polygon) {
      return Clementini.inverseRelate(polygon.clem_relatePolyline(this));
   }

   /**
    * Same folding as clem_relatePolygonBoundary, but per path of the other polyline and with flags
    * rather than counts, so there is no count shortcut. Code 4 returns at once, 5 marks the other
    * path equal, and contain is tested before inside.
    */
   public int clem_relatePolyline(Polyline polyline) {
      boolean anyUnrelated = false;
      boolean inside = false;
      boolean contains = false;
      boolean crosses = false;
      boolean touches = false;
      boolean equal = false;
      if(polyline.getEnvelopeByRef().clem_disjointEnvelope(this.getEnvelopeByRef())) {
         return 2;
      }

      Path[] otherPaths = polyline.getPaths();
      Path[] ownPaths = this.paths;

      for(int i = 0; i < otherPaths.length; ++i) {
         Envelope otherEnvelope = otherPaths[i].getEnvelopeByRef();
         boolean related = false;

         pathCheck:
         {
            for(int j = 0; j < ownPaths.length; ++j) {
               if(!ownPaths[j].getEnvelopeByRef().clem_disjointEnvelope(otherEnvelope)) {
                  switch(ownPaths[j].pathRelatePath(otherPaths[i])) {
                  case 0:
                     related = true;
                     inside = true;
                     break;
                  case 1:
                     related = true;
                     touches = true;
                     break;
                  case 3:
                     related = true;
                     crosses = true;
                     break;
                  case 4:
                     return 4;
                  case 5:
                     equal = true;
                     // Breaking out skips the related check, so an equal path is not treated as
                     // unrelated.
                     break pathCheck;
                  case 6:
                     related = true;
                     contains = true;
                     break;
                  default:
                     break;
                  }
               }
            }

            if(!related) {
               anyUnrelated = true;
            }
         }
      }

      if(anyUnrelated) {
         if(equal || inside || contains) {
            return 4;
         }

         if(crosses) {
            return 3;
         }

         if(touches) {
            return 1;
         }
      } else {
         // With every other path related, a touch or cross mixed with inside, contain or equal
         // gives 4; on its own, a cross gives 3 and a touch gives 1.
         if(touches) {
            if(!equal && !inside && !contains) {
               if(crosses) {
                  return 3;
               }

               return 1;
            }

            return 4;
         }

         if(crosses) {
            if(!equal && !inside && !contains) {
               return 3;
            }

            return 4;
         }

         // Inside and contain together give 4; otherwise contain gives 6, inside 0, and equal
         // alone 5.
         if(inside && contains) {
            return 4;
         }

         if(contains) {
            return 6;
         }

         if(inside) {
            return 0;
         }

         if(equal) {
            return 5;
         }
      }

      return 2;
   }

   /**
    * Computed from the envelope's side and turned around by Clementini.inverseRelate.
    */
   public int clem_relateEnvelope(Envelope envelope) {
      return Clementini.inverseRelate(envelope.clem_relatePolyline(this));
   }

   public int clem_relateMultiPoint(MultiPoint multiPoint) {
      return Clementini.inverseRelate(multiPoint.clem_relatePolyline(this));
   }

   /**
    * Paths are asked in order and the first code 1 or 6 wins, so a point giving 1 for the first
    * path and 6 for the second returns 1.
    */
   public int clem_relatePoint(double x, double y) {
      if(this.getEnvelopeByRef().clem_disjointPoint(x, y)) {
         return 2;
      }

      Path[] ownPaths = this.getPaths();

      for(int i = 0; i < ownPaths.length; ++i) {
         switch(ownPaths[i].clem_relatePoint(x, y)) {
         case 1:
            return 1;
         case 6:
            return 6;
         default:
            break;
         }
      }

      return 2;
   }

   public int clem_relate(ClementiniGeometry geometry) {
      return Clementini.inverseRelate(geometry.clem_relatePolyline(this));
   }

   /**
    * Starts at Double.MAX_VALUE and prunes. Any path after the first is examined only if both its
    * envelope distance and its exact distance to the other polyline's envelope beat the best so
    * far. Each pair after the first needs an envelope distance below the best, and a distance
    * equal to zero by RelativeCompare ends the search early.
    */
   public double distanceSqToPolyline(Polyline polyline) {
      double minDistance = 1.7976931348623157E308D;
      Path[] otherPaths = polyline.getPaths();

      for(int i = 0; i < this.paths.length; ++i) {
         if((i == 0 || this.paths[i].getEnvelopeByRef().distanceSqToEnvelope(polyline.getEnvelopeByRef()) < minDistance)
               && (i == 0 || this.paths[i].distanceSqToEnvelope(polyline.getEnvelopeByRef()) < minDistance)) {
            for(int j = 0; j < otherPaths.length; ++j) {
               // The very first pair is always measured, so a finite minimum exists before pruning
               // starts.
               if(i == 0 && j == 0
                     || this.paths[i].getEnvelopeByRef().distanceSqToEnvelope(otherPaths[j].getEnvelopeByRef()) < minDistance) {
                  double distance = this.paths[i].distanceSqToPath(otherPaths[j]);
                  if(distance < minDistance) {
                     minDistance = distance;
                     if(RelativeCompare.eq(minDistance, 0.0D)) {
                        return 0.0D;
                     }
                  }
               }
            }
         }
      }

      return minDistance;
   }

   public double distanceSqToPolygon(Polygon polygon) {
      return polygon.distanceSqToPolyline(this);
   }

   /**
    * Same pruning as distanceSqToPolyline, with points in place of paths; there is no early return
    * on zero.
    */
   public double distanceSqToMultiPoint(MultiPoint multiPoint) {
      double[] xs = multiPoint.getPoints().getXByRef();
      double[] ys = multiPoint.getPoints().getYByRef();
      double minDistance = 1.7976931348623157E308D;

      for(int i = 0; i < this.paths.length; ++i) {
         if((i == 0 || this.paths[i].getEnvelopeByRef().distanceSqToEnvelope(multiPoint.getEnvelopeByRef()) < minDistance)
               && (i == 0 || this.paths[i].distanceSqToEnvelope(multiPoint.getEnvelopeByRef()) < minDistance)) {
            for(int j = 0; j < xs.length; ++j) {
               if(i == 0 && j == 0
                     || this.paths[i].getEnvelopeByRef().distanceSqToPoint(xs[j], ys[j]) < minDistance) {
                  double distance = this.paths[i].distanceSqToPoint(xs[j], ys[j]);
                  if(distance < minDistance) {
                     minDistance = distance;
                  }
               }
            }
         }
      }

      return minDistance;
   }

   /**
    * The first path is always measured, and later paths only when their envelope could beat the
    * best; with no paths the result stays Double.MAX_VALUE.
    */
   public double distanceSqToEnvelope(Envelope envelope) {
      double minDistance = 1.7976931348623157E308D;

      for(int i = 0; i < this.paths.length; ++i) {
         if(i == 0 || this.paths[i].getEnvelopeByRef().distanceSqToEnvelope(envelope) < minDistance) {
            double distance = this.paths[i].distanceSqToEnvelope(envelope);
            if(distance < minDistance) {
               minDistance = distance;
            }
         }
      }

      return minDistance;
   }

   public double distanceSqTo(FeatureGeometry geometry) {
      return geometry.distanceSqToPolyline(this);
   }

   /**
    * Same pruning pattern with a single point: an envelope distance bounds a path from below, so
    * paths whose envelope is already farther are skipped.
    */
   public double distanceSqToPoint(double x, double y) {
      double minDistance = 1.7976931348623157E308D;

      for(int i = 0; i < this.paths.length; ++i) {
         if(i == 0 || this.paths[i].getEnvelopeByRef().distanceSqToPoint(x, y) < minDistance) {
            double distance = this.paths[i].distanceSqToPoint(x, y);
            if(distance < minDistance) {
               minDistance = distance;
            }
         }
      }

      return minDistance;
   }

   /**
    * The search radius shrinks to each hit's distance, so a later path only replaces the result
    * when it is strictly closer; the winning path's index is written into both segment ends.
    */
   public boolean segmentHitTest(Point point, double tolerance, SegmentHitResult result) {
      boolean hit = false;
      double searchDistance = tolerance;

      for(int i = 0; i < this.paths.length; ++i) {
         if(this.paths[i].getPoints().segmentHitTest(point, searchDistance, result, false)) {
            hit = true;
            searchDistance = result.distance;
            result.start.partIndex = i;
            result.end.partIndex = i;
         }
      }

      return hit;
   }

   /**
    * Fetches point pointIndex of part pathIndex; out-of-range indexes fail in the array or point
    * collection.
    */
   public Point getPoint(int pathIndex, int pointIndex) {
      return this.paths[pathIndex].getPoints().getPoint(pointIndex);
   }

   /**
    * Like segmentHitTest for vertices: the tolerance narrows after each hit, and partIndex is
    * reset to 0 first so it always names the winning part, or 0 when nothing is hit.
    */
   public boolean hitTest(Point point, double tolerance, HitResult result) {
      boolean hit = false;
      double searchDistance = tolerance;
      result.partIndex = 0;

      for(int i = 0; i < this.paths.length; ++i) {
         if(this.paths[i].getPoints().hitTest(point, searchDistance, result)) {
            hit = true;
            searchDistance = result.distance;
            result.partIndex = i;
         }
      }

      return hit;
   }

   /**
    * Returns the live array; replacing entries through it does not clear the cached envelope,
    * which setPath does.
    */
   public Path[] getPaths() {
      return this.paths;
   }

   public void translate(double dx, double dy) {
      for(int i = 0; i < this.paths.length; ++i) {
         this.paths[i].translate(dx, dy);
      }

      // Recomputed at once instead of cleared, so the cache matches the moved parts.
      this._envelope = this.computeEnvelope();
   }

   public double getPerimeter() {
      double perimeter = 0.0D;

      for(int i = 0; i < this.paths.length; ++i) {
         perimeter += this.paths[i].getPerimeter();
      }

      return perimeter;
   }

   /**
    * Returns null when nothing survives, a full clone when our envelope lies inside the clip
    * envelope, and otherwise a new polyline of the pieces produced by each Path.clip.
    */
   public FeatureGeometry clip(Envelope envelope) {
      if(this.getEnvelopeByRef().clem_disjointEnvelope(envelope)) {
         return null;
      }

      if(this.getEnvelopeByRef().clem_insideEnvelope(envelope)) {
         return (FeatureGeometry)this.clone();
      }

      ArrayList clipped = new ArrayList();

      for(int i = 0; i < this.paths.length; ++i) {
         // Each path appends zero or more clipped pieces to the shared list, so the result may
         // hold more or fewer parts than this polyline.
         this.paths[i].clip(envelope, clipped);
      }

      if(clipped.size() == 0) {
         return null;
      }

      Object[] clippedPaths = clipped.toArray();
      BasePolyline polyline = new BasePolyline(clippedPaths.length);

      for(int i = 0; i < clippedPaths.length; ++i) {
         polyline.setPath((Path)clippedPaths[i], i);
      }

      return polyline;
   }

   /**
    * Appends the other polyline's path objects by reference, not copies, so later changes to them
    * show in both. The cached envelope is reset here.
    */
   public boolean combineWith(FeatureGeometry geometry) {
      // Non-polyline geometries are refused with false and leave this polyline unchanged. For 2
      // own parts and 3 others the new array has 5 slots, with the others at indexes 2 to 4.
      if(geometry instanceof Polyline) {
         Path[] otherPaths = ((Polyline)geometry).getPaths();
         Path[] oldPaths = this.paths;
         int total = oldPaths.length + otherPaths.length;
         this.paths = new Path[total];

         for(int i = 0; i < oldPaths.length; ++i) {
            this.paths[i] = oldPaths[i];
         }

         int target = oldPaths.length;
         int source = 0;
         while(target < total) {
            this.paths[target] = otherPaths[source];
            ++target;
            ++source;
         }

         this._envelope = null;
         return true;
      }

      return false;
   }

   /**
    * Requires distance above zero and tolerance no larger than distance, otherwise
    * InvalidDistanceException. One path is buffered directly; several are buffered one by one and
    * unioned through java.awt.geom.Area into one polygon.
    */
   public final Polygon buffer(double distance, double tolerance) {
      if(!(distance <= 0.0D) && !(tolerance > distance)) {
         int pathCount = this.paths.length;
         switch(pathCount) {
         case 0:
            return null;
         case 1: {
            PointCollection points = this.paths[0].getPoints();
            int size = points.size();
            // Walking out and back needs 2n-1 points: for A, B, C the sequence is A, B, C, B, A,
            // giving 5 points.
            int length = size * 2 - 1;
            double[] xs = new double[length];
            double[] ys = new double[length];
            int k = 0;

            // walk the path forward and back again so it forms a closed outline
            for(int i = 0; i < size; ++i, ++k) {
               xs[k] = points.getXAt(i);
               ys[k] = points.getYAt(i);
            }

            // Starts at size - 2 so the last vertex is not repeated at the turn.
            for(int i = size - 2; i >= 0; --i, ++k) {
               xs[k] = points.getXAt(i);
               ys[k] = points.getYAt(i);
            }

            PointCollection outline = BufferBuilder.buffer2(new BasePointsArray(xs, ys), distance, tolerance);
            return new BasePolygon(new BaseRing(outline));
         }
         default: {
            Area area = new Area();

            for(int p = 0; p < pathCount; ++p) {
               PointCollection points = this.paths[p].getPoints();
               int size = points.size();
               int length = size * 2 - 1;
               double[] xs = new double[length];
               double[] ys = new double[length];
               int k = 0;

               for(int i = 0; i < size; ++i, ++k) {
                  xs[k] = points.getXAt(i);
                  ys[k] = points.getYAt(i);
               }

               for(int i = size - 2; i >= 0; --i, ++k) {
                  xs[k] = points.getXAt(i);
                  ys[k] = points.getYAt(i);
               }

               PointCollection outline = BufferBuilder.buffer2(new BasePointsArray(xs, ys), distance, tolerance);
               BaseRing ring = new BaseRing(outline);
               // Area union merges overlapping outlines from different paths into one shape.
               area.add(new Area(ring));
            }

            return new BasePolygon(area);
         }
         }
      }

      throw new InvalidDistanceException();
   }

   /**
    * A polyline encloses no area, so it is reported as containing no rectangle.
    */
   public final boolean contains(Rectangle2D rect) {
      return false;
   }

   public final boolean contains(double x, double y, double width, double height) {
      return false;
   }

   public boolean contains(Point2D point) {
      return this.contains(point.getX(), point.getY());
   }

   /**
    * Point containment follows clem_containPoint, so it needs relation code 6 from some path.
    */
   public boolean contains(double x, double y) {
      return this.clem_containPoint(x, y);
   }

   /**
    * The flatness argument is not passed on; both overloads build the same iterator.
    */
   public PathIterator getPathIterator(AffineTransform transform, double flatness) {
      return new BasePolylineIterator(transform, this);
   }

   public PathIterator getPathIterator(AffineTransform transform) {
      return new BasePolylineIterator(transform, this);
   }

   public Geometry getGeometry(int index) {
      return this.paths[index];
   }

   public Path getPath(int index) {
      return (Path)this.getGeometry(index);
   }

   public int size() {
      return this.paths.length;
   }

   /**
    * Unions the parts' envelopes, starting from the first part's envelope and adding the rest into
    * it; with no parts it returns null.
    */
   private Envelope computeEnvelope() {
      Envelope envelope = null;

      for(int i = 0; i < this.paths.length; ++i) {
         if(i == 0) {
            envelope = this.paths[i].getEnvelope();
         } else {
            envelope.add(this.paths[i].getEnvelope());
         }
      }

      return envelope;
   }

   /**
    * Fills the cache before handing off to the inherited method, which reads _envelope.
    */
   public Envelope getEnvelope() {
      if(this._envelope == null) {
         this._envelope = this.computeEnvelope();
      }

      return super.getEnvelope();
   }

   public Envelope getEnvelopeByRef() {
      if(this._envelope == null) {
         this._envelope = this.computeEnvelope();
      }

      return this._envelope;
   }

   /**
    * Clears the cached envelope so the next lookup covers the new part.
    */
   public void setPath(Path path, int index) {
      this.paths[index] = path;
      this._envelope = null;
   }

   /**
    * The applicator may move points, so the cached envelope is dropped afterwards.
    */
   public void apply(PointApplicator applicator) {
      for(int i = 0; i < this.paths.length; ++i) {
         this.paths[i].getPoints().apply(applicator);
      }

      this._envelope = null;
   }

   /**
    * Deep copy: both the part array and each part are cloned, so changes to the copy's parts do
    * not reach this object. Any failure, including CloneNotSupportedException, is rethrown
    * unchanged through rethrow.
    */
   public Object clone() {
      try {
         BasePolyline copy = (BasePolyline)super.clone();
         copy.paths = this.paths.clone();

         for(int i = 0; i < this.paths.length; ++i) {
            copy.paths[i] = (Path)this.paths[i].clone();
         }

         return copy;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * One-part polyline holding the given path by reference.
    */
   public BasePolyline(Path path) {
      this.paths = new Path[1];
      this.paths[0] = path;
   }

   /**
    * Creates pathCount empty slots; they stay null until setPath fills them. A count below 1
    * raises IllegalArgumentException.
    */
   public BasePolyline(int pathCount) {
      if(pathCount < 1) {
         throw new IllegalArgumentException();
      } else {
         this.paths = new Path[pathCount];
      }
   }

   /**
    * Reads exactly what writeExternal writes: the part count, the overall envelope as x, y, width,
    * height, then for each part its envelope and its x and y arrays. Every part is rebuilt as a
    * BasePath, and the stored envelopes are used instead of being recomputed.
    */
   public void readExternal(ObjectInput input) throws ClassNotFoundException, IOException {
      int count = input.readInt();
      // A count of zero or less keeps the array from the constructor, and the loop below then
      // reads no parts.
      if(count > 0) {
         this.paths = new Path[count];
      }

      double x = input.readDouble();
      double y = input.readDouble();
      double width = input.readDouble();
      double height = input.readDouble();
      this._envelope = new Envelope(x, y, width, height);

      for(int i = 0; i < count; ++i) {
         double pathX = input.readDouble();
         double pathY = input.readDouble();
         double pathWidth = input.readDouble();
         double pathHeight = input.readDouble();
         Envelope pathEnvelope = new Envelope(pathX, pathY, pathWidth, pathHeight);
         double[] xs = (double[])input.readObject();
         double[] ys = (double[])input.readObject();
         this.paths[i] = new BasePath(new BasePointsArray(xs, ys, pathEnvelope));
      }
   }

   /**
    * The write order here must match the read order in readExternal field for field, or stored
    * data will be read into the wrong values.
    */
   public void writeExternal(ObjectOutput output) throws IOException {
      output.writeInt(this.paths.length);
      Rectangle2D.Double envelope = this.getEnvelopeByRef();
      output.writeDouble(envelope.getX());
      output.writeDouble(envelope.getY());
      output.writeDouble(envelope.getWidth());
      output.writeDouble(envelope.getHeight());

      for(int i = 0; i < this.paths.length; ++i) {
         Rectangle2D.Double pathEnvelope = this.paths[i].getEnvelopeByRef();
         output.writeDouble(pathEnvelope.getX());
         output.writeDouble(pathEnvelope.getY());
         output.writeDouble(pathEnvelope.getWidth());
         output.writeDouble(pathEnvelope.getHeight());
         double[] xs = this.paths[i].getPoints().getXByRef();
         double[] ys = this.paths[i].getPoints().getYByRef();
         output.writeObject(xs);
         output.writeObject(ys);
      }
   }

   /**
    * Externalizable needs a public no-argument constructor; it leaves one empty slot for
    * readExternal to replace.
    */
   public BasePolyline() {
      this.paths = new Path[1];
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable leaves unchanged; the RuntimeException
      // return type only lets callers write throw rethrow(...).
      throw (T)thrown;
   }
}
