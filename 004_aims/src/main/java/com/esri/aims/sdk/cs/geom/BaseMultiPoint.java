/*
 * Holds a set of 2D points in one shared PointCollection and answers spatial questions about it.
 * These cover relation codes and predicates (contain, inside, cross, touch, overlap, disjoint)
 * against points, envelopes, polylines, polygons and other multipoints, as well as clipping,
 * buffering, squared distances, AXL conversion and Externalizable serialization. Nearly every
 * method reads the points field, so it must be set first, by a constructor, setPoints, fromAXL or
 * readExternal. Most tests first compare bounding envelopes, then walk the x/y arrays and ask each
 * path or ring of the other geometry to relate a single point. The generic entry points
 * clem_relate, clem_overlap, clem_disjoint, clem_touch, clem_cross, clem_contain, clem_inside and
 * distanceSqTo hand off to the other geometry's multipoint-specific method.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.axl.geom.MultiPointElement;
import com.esri.aims.sdk.axl.geom.PointElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.util.FloatingPointCompare;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BaseMultiPoint implements Externalizable, MultiPoint {
    /**
     * Shared point storage. The constructor and setPoints store the caller's reference, so the
     * collection is aliased, and translate, combineWith and apply change it in place. It stays
     * null after the no-arg constructor until something assigns it.
     */
    PointCollection points;

    /**
     * Accepts only a MultiPointElement; anything else, including null (for which instanceof is
     * false), raises IllegalArgumentException. The field is replaced only after parsing returns,
     * so a parse that throws leaves the previous points untouched.
     */
    public void fromAXL(GeometryElement pGeometryElement)
            throws IOException {
        if (pGeometryElement instanceof MultiPointElement) {
            MultiPointElement pMPElem = (MultiPointElement) pGeometryElement;
            BasePointsArray points = new BasePointsArray();
            points.fromAXL(pMPElem);
            this.points = points;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public GeometryElement toAXL(XmlDocument pXmlDoc)
            throws IOException {

        if (pXmlDoc == null)
            throw new IllegalArgumentException();

        // The created element is cast to MultiPointElement, so the document must produce that type
        // for the MULTIPOINT tag; a null result is reported as IncompleteDictionaryException.
        MultiPointElement pMPElem =
            (MultiPointElement) pXmlDoc.createElement("MULTIPOINT");

        if (pMPElem == null)
            throw new IncompleteDictionaryException();

        // Casts the collection to BasePointsArray, so this only works when the points were stored
        // as that implementation; each point then serialises itself into a child element.
        com.esri.aims.sdk.cs.geom.Point[] pt =
            ((BasePointsArray) getPoints()).getPoints();
        for (int i = 0; i < pt.length; i++)
            pMPElem.addPoint((PointElement) pt[i].toAXL(pXmlDoc));

        return pMPElem;
    }

    /**
     * Appends the other multipoint's points to this collection in place and reports true; any
     * non-multipoint geometry is refused with false and leaves this unchanged.
     */
    public boolean combineWith(FeatureGeometry pClem) {
        if (pClem instanceof MultiPoint) {
            MultiPoint pMpnt = (MultiPoint) pClem;
            points.addPointCollection(pMpnt.getPoints());
            return true;
        } else {
            return false;
        }
    }

    public Polygon convexHull() {
        return points.convexHull();
    }

    /**
     * Always false, consistent with clem_getBoundary returning the empty geometry for a
     * multipoint.
     */
    public boolean clem_onBoundary(double x, double y) {
        return false;
    }

    /**
     * Returns 2 when no stored point matches (x, y) under FloatingPointCompare.eq, otherwise 6.
     */
    public int clem_relatePoint(double x, double y) {
        if (clem_disjointPoint(x, y)) {
            return 2;
        } else {
            return 6;
        }
    }

    /**
     * Each point is classified by the first path that returns 1 or 6 for it; a point no path
     * matches sets outside. The result is 3 if some point is outside and some got 6, and 0 if none
     * is outside and some got 6. Otherwise it is 1 if any point got 1, else 2. Example: A gets 6
     * from a path and B matches no path, so outside and inInterior are both set and the result is
     * 3.
     */
    public int clem_relatePolyline(Polyline polyline) {
        // The envelope pretest returns 2 without any per-point work when the bounding boxes do not
        // meet.
        if (getEnvelopeByRef().clem_disjointEnvelope(polyline.getEnvelopeByRef()))
            return 2;

        Path[] paths = polyline.getPaths();
        // This local hides the field but refers to the same collection, since getPoints returns
        // the field.
        PointCollection points = getPoints();
        double[] x = points.getXByRef();
        double[] y = points.getYByRef();
        boolean outside = false;
        boolean onBoundary = false;
        boolean inInterior = false;

        for (int i = 0; i < x.length; i++) {
            boolean matched = false;
            // The labelled break stops scanning further paths once a point is matched, so each
            // point is counted once, by its first matching path.
            pathLoop: for (int j = 0; j < paths.length; j++) {
                switch (paths[j].clem_relatePoint(x[i], y[i])) {
                    case 1:
                        onBoundary = true;
                        matched = true;
                        break pathLoop;
                    case 6:
                        inInterior = true;
                        matched = true;
                        break pathLoop;
                    default:
                        break;
                }
            }

            if (!matched)
                outside = true;
        }

        if (outside) {
            if (inInterior)
                return 3;
        } else if (inInterior) {
            return 0;
        }

        if (onBoundary)
            return 1;

        return 2;
    }

    /**
     * Sorts the other multipoint's point array in place and binary-searches it for each of this
     * multipoint's points, counting shared and unshared ones. Matching therefore follows Point's
     * compareTo ordering, not FloatingPointCompare. Examples: this {A,B} with other {A,B} gives 5;
     * this {A} with other {A,B} gives 0; this {A,B} with other {A} gives 6; this {A,B} with other
     * {A,C} gives 4; no shared point gives 2.
     */
    public int clem_relateMultiPoint(MultiPoint multipoint) {
        int numOut = 0;
        int numInside = 0;

        Point[] pointArray = multipoint.getPoints().getPoints();
        Arrays.sort(pointArray);
        PointCollection points = getPoints();
        // A single Point is refilled by getPoint(i, point) on each pass instead of allocating one
        // per index.
        Point point = new Point();

        for (int i = 0; i < points.size(); i++) {
            points.getPoint(i, point);
            if (Arrays.binarySearch(pointArray, point) < 0) {
                numOut++;
            } else {
                numInside++;
            }
        }

        if (numInside > 0) {
            if (numInside == points.size()) {
                // Every point of this multipoint is shared.
                if (numInside == pointArray.length)
                    return 5;
                return 0;
            }
            if (numInside == pointArray.length)
                return 6;
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Uses the same classification as clem_relatePolyline against one envelope. It exits with 3 as
     * soon as one point has been reported 2 and another 6, without scanning the remaining points.
     */
    public int clem_relateEnvelope(Envelope env) {
        if (getEnvelopeByRef().clem_disjointEnvelope(env))
            return 2;

        boolean outside = false;
        boolean inInterior = false;
        boolean onBoundary = false;
        PointCollection points = getPoints();
        double[] x = points.getXByRef();
        double[] y = points.getYByRef();
        for (int i = 0; i < x.length; i++) {
            switch (env.clem_relatePoint(x[i], y[i])) {
                case 1:
                    onBoundary = true;
                    break;
                case 2:
                    // The guard makes the early-exit check run only on the transition to outside;
                    // the case-6 branch mirrors it for inInterior.
                    if (!outside) {
                        outside = true;
                        if (inInterior)
                            return 3;
                    }
                    break;
                case 6:
                    if (!inInterior) {
                        inInterior = true;
                        if (outside)
                            return 3;
                    }
                    break;
            }
        }

        if (outside) {
            if (inInterior)
                return 3;
        } else if (inInterior) {
            return 0;
        }

        if (onBoundary)
            return 1;

        return 2;
    }

    /**
     * Returns null when no point survives and a clone when this multipoint's envelope is inside
     * env. Otherwise it builds a new multipoint from the points not disjoint from env, keeping
     * their original order.
     */
    public FeatureGeometry clip(Envelope env) {
        if (getEnvelopeByRef().clem_disjointEnvelope(env))
            return null;
        if (getEnvelopeByRef().clem_insideEnvelope(env))
            return (FeatureGeometry) clone();

        PointCollection points = getPoints();
        double[] x = points.getX();
        double[] y = points.getY();
        // Write index j compacts kept points to the front of the arrays. Example: x = [0, 5, 1]
        // with the 5 outside becomes [0, 1, 1] with j = 2, and only the first j entries go into
        // the result.
        int j = 0;
        for (int i = 0; i < x.length; i++) {
            if (!env.clem_disjointPoint(x[i], y[i])) {
                if (i != j) {
                    x[j] = x[i];
                    y[j] = y[i];
                }
                j++;
            }
        }

        if (j == 0)
            return null;
        return new BaseMultiPoint(new BasePointsArray(x, y, 0, j));
    }

    /**
     * Only a ring result of 1 counts as a hit; other ring results count as a miss. The result is 3
     * when some points hit a ring and others hit none, 0 when every point hits, and 2 otherwise,
     * including when there are no points or no rings.
     */
    public int clem_relatePolygonBoundary(Polygon polygon) {
        if (getEnvelopeByRef().clem_disjointEnvelope(polygon.getEnvelopeByRef()))
            return 2;

        Ring[] rings = polygon.getRings();
        PointCollection points = getPoints();
        double[] x = points.getXByRef();
        double[] y = points.getYByRef();
        boolean outAll = false;
        boolean insideBoundary = false;

        for (int i = 0; i < x.length; i++) {
            boolean inside = false;
            ringLoop: for (int j = 0; j < rings.length; j++) {
                switch (rings[j].clem_relatePoint(x[i], y[i])) {
                    case 1:
                        insideBoundary = true;
                        inside = true;
                        break ringLoop;
                    default:
                        break;
                }
            }

            if (!inside)
                outAll = true;
        }

        if (outAll) {
            if (insideBoundary)
                return 3;
        } else if (insideBoundary) {
            return 0;
        }

        return 2;
    }

    /**
     * Computes the relation from the polygon's side and maps it back with
     * Clementini.inverseRelate, so the polygon's own point logic decides.
     */
    public int clem_relatePolygon(Polygon polygon) {
        return Clementini.inverseRelate(polygon.clem_relateMultiPoint(this));
    }

    /**
     * Same inversion for any geometry, letting the other side pick its multipoint-specific relate.
     */
    public int clem_relate(ClementiniGeometry other) {
        return Clementini.inverseRelate(other.clem_relateMultiPoint(this));
    }

    /**
     * For a multipoint, overlap with envelopes, polylines, polygon boundaries and polygons is
     * never reported; these overloads return false unconditionally.
     */
    public boolean clem_overlapEnvelope(Envelope env) {
        return false;
    }

    public boolean clem_overlapPolyline(Polyline polyline) {
        return false;
    }

    public boolean clem_overlapPolygonBoundary(Polygon polygon) {
        return false;
    }

    /**
     * Scans until it has seen both a shared and an unshared point; only then does the answer
     * depend on whether the other multipoint lies wholly inside this one. If all points are shared
     * or none are, the result is false. Example: this {A,B} and other {A,C}: A is shared, B is
     * not, and C is not in this, so the other is not inside and the result is true.
     */
    public boolean clem_overlapMultiPoint(MultiPoint multipoint) {
        boolean in = false;
        boolean out = false;

        Point[] pointArray = multipoint.getPoints().getPoints();
        Arrays.sort(pointArray);
        PointCollection points = getPoints();
        Point point = new Point();

        for (int i = 0; i < points.size(); i++) {
            points.getPoint(i, point);
            if (Arrays.binarySearch(pointArray, point) < 0) {
                out = true;
                if (in)
                    return !multipoint.clem_insideMultiPoint(this);
            } else {
                in = true;
                if (out)
                    return !multipoint.clem_insideMultiPoint(this);
            }
        }
        return false;
    }

    public boolean clem_overlap(ClementiniGeometry other) {
        return other.clem_overlapMultiPoint(this);
    }

    public boolean clem_overlapPolygon(Polygon polygon) {
        return false;
    }

    /**
     * Throws IllegalArgumentException for a null argument rather than returning false. Any
     * MultiPoint implementation can compare equal, because only the point collections are
     * compared.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            throw new IllegalArgumentException();
        if (obj instanceof MultiPoint) {
            MultiPoint other = (MultiPoint) obj;
            return getPoints().equals(other.getPoints());
        } else {
            return false;
        }
    }

    /**
     * A multipoint contains a coordinate only when one of its stored points coincides with it.
     */
    public boolean clem_containPoint(double x, double y) {
        return !clem_disjointPoint(x, y);
    }

    public boolean clem_containEnvelope(Envelope env) {
        return false;
    }

    public boolean clem_containPolyline(Polyline polyline) {
        return false;
    }

    public boolean clem_containPolygonBoundary(Polygon polygonBoundary) {
        return false;
    }

    /**
     * This contains another multipoint exactly when each of the other's points is among this
     * one's, tested from the other side.
     */
    public boolean clem_containMultiPoint(MultiPoint multiPoint) {
        return multiPoint.clem_insideMultiPoint(this);
    }

    public boolean clem_contain(ClementiniGeometry other) {
        return other.clem_inside(this);
    }

    public boolean clem_containPolygon(Polygon polygon) {
        return false;
    }

    /**
     * Inside holds for relate code 0: no point was reported 2 and at least one was reported 6.
     */
    public boolean clem_insideEnvelope(Envelope environment) {
        return clem_relateEnvelope(environment) == 0;
    }

    /**
     * Every point must be matched by some path with 1 or 6, and at least one must be matched with
     * 6. An unmatched point returns false at once, and points matched only with 1 also give false.
     */
    public boolean clem_insidePolyline(Polyline polyline) {
        if (getEnvelopeByRef().clem_disjointEnvelope(polyline.getEnvelopeByRef()))
            return false;

        Path[] paths = polyline.getPaths();
        PointCollection points = getPoints();
        double[] x = points.getXByRef();
        double[] y = points.getYByRef();
        boolean foundInterior = false;
        for (int i = 0; i < x.length; i++) {
            boolean inside = false;
            pathLoop: for (int j = 0; j < paths.length; j++) {
                switch (paths[j].clem_relatePoint(x[i], y[i])) {
                    case 1:
                        inside = true;
                        break pathLoop;
                    case 6:
                        foundInterior = true;
                        inside = true;
                        break pathLoop;
                    default:
                        break;
                }
            }

            if (!inside)
                return false;
        }
        return foundInterior;
    }

    /**
     * Every point must lie where some ring reports 1. Once the envelope test passes, an empty
     * point set skips the loop and yields true.
     */
    public boolean clem_insidePolygonBoundary(Polygon polygonBoundary) {
        if (getEnvelopeByRef().clem_disjointEnvelope(polygonBoundary.getEnvelopeByRef()))
            return false;

        Ring[] rings = polygonBoundary.getRings();
        PointCollection points = getPoints();
        double[] x = points.getXByRef();
        double[] y = points.getYByRef();

        for (int i = 0; i < x.length; i++) {
            boolean inside = false;
            ringLoop: for (int j = 0; j < rings.length; j++) {
                switch (rings[j].clem_relatePoint(x[i], y[i])) {
                    case 1:
                        inside = true;
                        break ringLoop;
                    default:
                        break;
                }
            }

            if (!inside)
                return false;
        }
        return true;
    }

    /**
     * Sorts the other array in place, as binarySearch requires, then stops at the first of this
     * multipoint's points that is missing from it.
     */
    private boolean allPointsIn(MultiPoint multiPoint) {
        Point[] pointArray = multiPoint.getPoints().getPoints();
        Arrays.sort(pointArray);
        PointCollection points = getPoints();
        Point point = new Point();

        for (int i = 0; i < points.size(); i++) {
            points.getPoint(i, point);
            if (Arrays.binarySearch(pointArray, point) < 0) {
                return false;
            }
        }

        return true;
    }

    public boolean clem_insideMultiPoint(MultiPoint multiPoint) {
        return allPointsIn(multiPoint);
    }

    /**
     * Asks the other geometry whether it contains this multipoint.
     */
    public boolean clem_inside(ClementiniGeometry other) {
        return other.clem_containMultiPoint(this);
    }

    public boolean clem_insidePolygon(Polygon polygon) {
        return polygon.clem_containMultiPoint(this);
    }

    /**
     * Crossing an envelope is exactly relate code 3: some points reported 2 and some reported 6.
     */
    public boolean clem_crossEnvelope(Envelope environment) {
        return clem_relateEnvelope(environment) == 3;
    }

    /**
     * Returns true as soon as one point has been given 6 by some path and another point has been
     * matched by no path. Points matched with 1 count for neither side, so this agrees with
     * clem_relatePolyline returning 3 but can stop early.
     */
    public boolean clem_crossPolyline(Polyline polyline) {
        if (getEnvelopeByRef().clem_disjointEnvelope(polyline.getEnvelopeByRef()))
            return false;

        Path[] paths = polyline.getPaths();
        PointCollection points = getPoints();
        double[] x = points.getXByRef();
        double[] y = points.getYByRef();
        boolean outside = false;
        boolean inside = false;

        for (int i = 0; i < x.length; i++) {
            boolean matched = false;
            pathLoop: for (int j = 0; j < paths.length; j++) {
                switch (paths[j].clem_relatePoint(x[i], y[i])) {
                    case 1:
                        matched = true;
                        break pathLoop;
                    case 6:
                        matched = true;
                        if (!inside) {
                            inside = true;
                            if (outside)
                                return true;
                        }
                        break pathLoop;
                    default:
                        break;
                }
            }

            // The !outside guard makes the early-exit check fire only on the first unmatched
            // point.
            if (!matched && !outside) {
                outside = true;
                if (inside)
                    return true;
            }
        }
        return false;
    }

    public boolean clem_crossPolygonBoundary(Polygon polygonBoundary) {
        return clem_relatePolygonBoundary(polygonBoundary) == 3;
    }

    /**
     * Two multipoints are never reported as crossing.
     */
    public boolean clem_crossMultiPoint(MultiPoint multiPoint) {
        return false;
    }

    public boolean clem_cross(ClementiniGeometry other) {
        return other.clem_crossMultiPoint(this);
    }

    /**
     * Crossing a polygon is the inverted relation code 3 computed from the polygon's side.
     */
    public boolean clem_crossPolygon(Polygon polygon) {
        return clem_relatePolygon(polygon) == 3;
    }

    /**
     * Any point reported 6 makes the answer false at once; otherwise it is true only if some point
     * was reported 1, which is what inside records. The loop processes the point nextPoint just
     * filled and continues while nextPoint returned true.
     */
    public boolean clem_touchEnvelope(Envelope environment) {
        boolean inside = false;

        if (getEnvelopeByRef().clem_disjointEnvelope(environment))
            return inside;

        Point point = new Point();
        PointIterator pi = getPoints().iterator();

        boolean bnext = pi.hasNext();
        while (bnext) {
            bnext = pi.nextPoint(point);
            switch (environment.clem_relatePoint(point.x, point.y)) {
                case 1:
                    inside = true;
                    break;
                case 2:
                    break;
                case 6:
                    return false;
                default:
                    break;
            }
        }
        return inside;
    }

    public boolean clem_touchPolygonBoundary(Polygon polygonBoundary) {
        return false;
    }

    /**
     * Any point for which a path returns 6 makes the result false; otherwise it is true when some
     * point got 1. A point's scan stops at its first path returning 1, so later paths are not
     * consulted for that point.
     */
    public boolean clem_touchPolyline(Polyline polyline) {
        boolean inside = false;

        if (getEnvelopeByRef().clem_disjointEnvelope(polyline.getEnvelopeByRef()))
            return false;

        Path[] paths = polyline.getPaths();
        PointCollection points = getPoints();
        double[] x = points.getXByRef();
        double[] y = points.getYByRef();

        for (int i = 0; i < x.length; i++) {
            pathLoop: for (int j = 0; j < paths.length; j++) {
                switch (paths[j].clem_relatePoint(x[i], y[i])) {
                    case 6:
                        return false;
                    case 1:
                        inside = true;
                        break pathLoop;
                    default:
                        break;
                }
            }
        }
        return inside;
    }

    public boolean clem_touchPoint(double x, double y) {
        return false;
    }

    public boolean clem_touchMultiPoint(MultiPoint multiPoint) {
        return false;
    }

    public boolean clem_touch(ClementiniGeometry other) {
        return other.clem_touchMultiPoint(this);
    }

    /**
     * For each exterior ring, points inside the ring's envelope are related to it. Result 1 sets
     * inside; 6 is tolerated only if some hole of that ring reports 1 or 6 for the point,
     * otherwise the whole answer is false. The result is true only if some point reached a ring or
     * hole boundary.
     */
    public boolean clem_touchPolygon(Polygon polygon) {
        Envelope envelope = new Envelope();

        // Uses this class's own clem_disjointEnvelope, which checks individual points rather than
        // only the bounding box.
        if (clem_disjointEnvelope(polygon.getEnvelope(envelope)))
            return false;

        boolean inside = false;
        boolean outside = false;
        boolean inHole = false;
        Point point = new Point();

        PointCollection points = getPoints();
        Ring[] rings = polygon.getExteriorRings();

        for (int i = 0; i < rings.length; i++) {
            // holes and bChecked are reset for each exterior ring, so interior rings are fetched
            // lazily, at most once per ring.
            Ring[] holes = null;
            boolean bChecked = false;
            rings[i].getEnvelope(envelope);
            PointIterator pi = points.iterator();
            boolean bnext = pi.hasNext();
            pointLoop:
            while (bnext) {
                bnext = pi.nextPoint(point);
                // Points outside the ring's envelope are skipped before the costlier ring test.
                if (envelope.clem_disjointPoint(point))
                    continue;

                switch (rings[i].clem_relatePoint(point.x, point.y)) {
                    case 2:
                        outside = true;
                        continue;
                    case 1:
                        inside = true;
                        continue;
                    case 6:
                        if (!bChecked) {
                            holes = polygon.getInteriorRings(rings[i]);
                            bChecked = true;
                        }
                        if (holes != null) {
                            for (int j = 0; j < holes.length; j++) {
                                Envelope holeEnv = new Envelope();
                                holes[j].getEnvelope(holeEnv);
                                // The hole's envelope culls points before asking the hole for its
                                // relation.
                                if (holeEnv.clem_disjointPoint(point.x, point.y))
                                    continue;
                                switch (holes[j].clem_relatePoint(point.x, point.y)) {
                                    case 1:
                                        inside = true;
                                        // continue pointLoop moves on to the next point and skips
                                        // the return false below it.
                                        continue pointLoop;
                                    case 6:
                                        inHole = true;
                                        continue pointLoop;
                                    default:
                                        break;
                                }
                            }
                        }
                        return false;
                }
            }
        }
        return inside;
    }

    /**
     * A bounding-box miss settles it; otherwise the multipoint is disjoint only if every
     * individual point is disjoint from env, so one point that is not disjoint ends the scan with
     * false.
     */
    public boolean clem_disjointEnvelope(Envelope env) {
        if (getEnvelopeByRef().clem_disjointEnvelope(env))
            return true;

        Point point = new Point();
        PointIterator pi = getPoints().iterator();

        boolean bnext = pi.hasNext();
        while (bnext) {
            bnext = pi.nextPoint(point);
            if (!env.clem_disjointPoint(point.x, point.y))
                return false;
        }
        return true;
    }

    /**
     * Tests the envelopes in both directions, then skips paths whose own envelope misses this one.
     * Any point reported 1 or 6 by a path means the geometries are not disjoint.
     */
    public boolean clem_disjointPolyline(Polyline geometry) {
        if (getEnvelopeByRef().clem_disjointEnvelope(geometry.getEnvelopeByRef()))
            return true;
        if (geometry.clem_disjointEnvelope(getEnvelopeByRef()))
            return true;

        Path[] paths = geometry.getPaths();
        PointCollection points = getPoints();
        double[] x = points.getXByRef();
        double[] y = points.getYByRef();

        for (int i = 0; i < paths.length; i++) {
            if (getEnvelopeByRef().clem_disjointEnvelope(paths[i].getEnvelopeByRef()))
                continue;

            for (int k = 0; k < x.length; k++) {
                switch (paths[i].clem_relatePoint(x[k], y[k])) {
                    case 1:
                    case 6:
                        return false;
                    default:
                        break;
                }
            }

        }
        return true;
    }

    /**
     * Any point reported 1 by a ring returns false. Otherwise the result is true only if some ring
     * returned 2 or 6 for some point, so with no rings or no points the result is false.
     */
    public boolean clem_disjointPolygonBoundary(Polygon geometry) {
        if (getEnvelopeByRef().clem_disjointEnvelope(geometry.getEnvelopeByRef()))
            return true;

        Ring[] rings = geometry.getRings();
        PointCollection points = getPoints();
        double[] x = points.getXByRef();
        double[] y = points.getYByRef();
        boolean hasIntersect = false;

        for (int i = 0; i < rings.length; i++) {
            for (int k = 0; k < x.length; k++) {
                switch (rings[i].clem_relatePoint(x[k], y[k])) {
                    case 1:
                        return false;
                    case 2:
                    case 6:
                        hasIntersect = true;
                        break;
                    default:
                        break;
                }
            }

        }
        return hasIntersect;
    }

    /**
     * After the envelope pretest, sorts the other array in place and returns false on the first of
     * this multipoint's points found in it.
     */
    public boolean clem_disjointMultiPoint(MultiPoint geometry) {
        if (getEnvelopeByRef().clem_disjointEnvelope(geometry.getEnvelopeByRef()))
            return true;

        Point[] pointArray = geometry.getPoints().getPoints();
        Arrays.sort(pointArray);
        PointCollection points = getPoints();
        Point point = new Point();

        for (int i = 0; i < points.size(); i++) {
            points.getPoint(i, point);
            if (Arrays.binarySearch(pointArray, point) >= 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Envelope rejection, then a linear scan comparing both coordinates with
     * FloatingPointCompare.eq; the first coinciding point gives false.
     */
    public boolean clem_disjointPoint(double x, double y) {
        if (getEnvelopeByRef().clem_disjointPoint(x, y))
            return true;

        Point point = new Point();
        PointIterator pi = getPoints().iterator();

        boolean bnext = pi.hasNext();
        while (bnext) {
            bnext = pi.nextPoint(point);
            if (FloatingPointCompare.eq(point.x, x) &&
                FloatingPointCompare.eq(point.y, y))
                return false;
        }

        return true;
    }

    public boolean clem_disjoint(ClementiniGeometry other) {
        return other.clem_disjointMultiPoint(this);
    }

    /**
     * For each exterior ring, points inside the ring's envelope are related to it. Result 1 means
     * not disjoint; 6 means not disjoint unless one of that ring's holes contains the point; other
     * results move on. Points that only touch the ring's envelope are checked with the ring's
     * clem_touchPoint.
     */
    public boolean clem_disjointPolygon(Polygon geometry) {
        Envelope geoEnv = new Envelope();

        if (clem_disjointEnvelope(geometry.getEnvelope(geoEnv)))
            return true;

        Point point = new Point();

        PointCollection points = getPoints();

        Ring[] rings = geometry.getExteriorRings();

        for (int i = 0; i < rings.length; i++) {
            Ring[] holes = null;
            boolean bChecked = false;

            // geoEnv, used above for the polygon envelope, is overwritten here with each ring's
            // envelope.
            rings[i].getEnvelope(geoEnv);
            PointIterator pi = points.iterator();
            boolean bnext = pi.hasNext();
            pointLoop:
            while (bnext) {
                bnext = pi.nextPoint(point);

                if (geoEnv.clem_containPoint(point)) {
                    switch (rings[i].clem_relatePoint(point.x, point.y)) {
                        case 1:
                            return false;
                        case 6:
                            if (!bChecked) {
                                holes = geometry.getInteriorRings(rings[i]);
                                bChecked = true;
                            }
                            if (holes != null) {
                                for (int j = 0; j < holes.length; j++) {
                                    Envelope holeEnv = new Envelope();
                                    holes[j].getEnvelope(holeEnv);
                                    if (holeEnv.contains(point) &&
                                        holes[j].clem_containPoint(point.x, point.y))
                                        continue pointLoop;
                                }
                            }
                            return false;
                        default:
                            continue;
                    }
                } else
                if (geoEnv.clem_touchPoint(point.x, point.y)) {
                    // Check to see if point touches boundary
                    if (rings[i].clem_touchPoint(point.x, point.y))
                        return false;
                }
            }
        }
        return true;
    }



    /**
     * A multipoint's boundary is the empty geometry.
     */
    public ClementiniGeometry clem_getBoundary() {
        return EmptyGeometry.getInstance();
    }

    /**
     * Delegates to the collection's hit test and copies pointIndex into partIndex, so a hit point
     * is reported as its own part.
     */
    public boolean hitTest(Point position,
                           double tolerance,
                           HitResult result) {
        if (points.hitTest(position, tolerance, result)) {
            result.partIndex = result.pointIndex;
            return true;
        } else {
            return false;
        }
    }

   /**
    * Moves the shared collection in place, which also moves any other holder of that collection.
    */
   public void translate(double dx, double dy) {
        points.translate(dx, dy);
    }

    /**
     * Approximates the union of circles of the given radius around each point. A chord spanning
     * angle a departs from the arc by r(1 - cos(a/2)), so a = 2 acos(1 - tol/r) keeps that gap
     * within pixelTolerance. Example: radius 10 and tolerance 1 give acos(0.9) ≈ 0.451, deltaAngle
     * ≈ 0.902, ceil(6.97) = 7 and nPts2 = 8.
     */
    public final Polygon buffer( double radius, double pixelTolerance) {
       double deltaAngle = 2*Math.acos(1 - pixelTolerance/radius);
       int i, nPts = points.size();
       int nPts2 = (int)Math.ceil(2*Math.PI/deltaAngle) + 1;

       // When tolerance is at least twice the radius, or the radius is zero, the angle reaches 2π
       // or becomes NaN, and (int) of NaN is 0; either way nPts2 drops below 3 and is clamped to
       // 3.
       if (nPts2 <= 2)
           nPts2 = 3;

       // One extra slot holds a copy of the first vertex so the ring closes.
       double[] x = new double[nPts2 + 1];
       double[] y = new double[nPts2 + 1];

       //get unit circle
       double dAngle = 2.0*Math.PI/((double)(nPts2));
       // Each vertex is the previous one rotated by dAngle, so only one cos and one sin are
       // computed.
       double dCosAngle = Math.cos(dAngle), dSinAngle = Math.sin(dAngle);

       x[0] = radius; y[0] = 0.0;
       double dx, dy;

       for (i = 1 ; i < nPts2; i++) {
           x[i] = x[i-1]*dCosAngle - y[i-1]*dSinAngle;
           y[i] = x[i-1]*dSinAngle + y[i-1]*dCosAngle;
       }

       // After the loop i equals nPts2, the closing slot.
       x[i] = x[0];
       y[i] = y[0];

       //get circles
       switch (nPts) {
       // No points means no buffer, so null is returned.
       case 0:
           return null;
       case 1:
           double x0, y0;
           x0 = points.getXAt(0);
           y0 = points.getYAt(0);

        // Offsets the template circle, centred at the origin, onto the single point.
        for (i = 0; i <= nPts2; i++) {
           x[i] += x0;
           y[i] += y0;
       }

           BasePointsArray ptsArray = new BasePointsArray(x, y);
           BasePolygon ply = new BasePolygon(1);
           BaseRing ring = new BaseRing(ptsArray);
           ply.setExteriorRing(ring, 0);
           return ply;
       default:
           // With several points one ring is reused. It is translated by the difference from the
           // previous centre, tracked in x0/y0 from the origin; points (1,1) then (4,5) translate
           // by (1,1) then (3,4).
           ptsArray = new BasePointsArray(x, y);
           ring = new BaseRing(ptsArray);

           Area a1 = new Area(), a2;
           x0 = y0 = 0.0;
           for (i = 0; i < nPts; i++) {
               dx = points.getXAt(i); dy = points.getYAt(i);

               ring.translate(dx - x0, dy - y0);

               // new Area(ring) snapshots the ring's current outline, so moving the ring
               // afterwards does not alter areas already added to a1.
               a2 = new Area(ring);
               a1.add(a2);

               x0 = dx;
               y0 = dy;
           }
           return new BasePolygon(a1);
       }
   }

   /**
    * A set of points has no area, so it never contains a rectangle.
    */
   public final boolean contains(java.awt.geom.Rectangle2D r) {
       //invalid concept for points
       return false;
   }

   public final boolean contains(double x, double y, double w, double h) {
       //invalid concept for points
       return false;
   }

   /**
    * Point containment means coincidence with a stored point, via clem_containPoint.
    */
   public boolean contains(java.awt.geom.Point2D p) {
       return clem_containPoint(p.getX(), p.getY());
   }

   public boolean contains(double x, double y) {
       return clem_containPoint(x, y);
   }

   /**
    * Flatness is ignored because points have no curves; both overloads return the same iterator.
    */
   public PathIterator getPathIterator(AffineTransform at, double dFlatness) {
       return new BaseMultiPointIterator(at, this);
   }

   public PathIterator getPathIterator(AffineTransform at) {
       return new BaseMultiPointIterator(at, this);
   }

/**
 * Returns the index-th point as a geometry.
 */
public Geometry getGeometry( int index )
{
                return getPoint( index );
}

public double distanceSqToPolyline(Polyline pPline) {
    return pPline.distanceSqToMultiPoint(this);
}

public double distanceSqToPolygon(Polygon pPlygn) {
    return pPlygn.distanceSqToMultiPoint(this);
}

/**
 * Minimum squared distance over this multipoint's points. A point is skipped when its squared
 * distance to the other's bounding envelope already reaches the current minimum. With no points
 * the result stays Double.MAX_VALUE.
 */
public double distanceSqToMultiPoint(MultiPoint pMPnt) {
    double fMinDistance = Double.MAX_VALUE, fDistance = 0.0;
    double x[] = points.getXByRef();
    double y[] = points.getYByRef();
    Envelope envBounds = pMPnt.getEnvelopeByRef();

    for(int i = 0; i < x.length; i++) {
        if (envBounds.distanceSqToPoint(x[i], y[i]) >= fMinDistance)
            continue;

        fDistance = pMPnt.distanceSqToPoint(x[i], y[i]);

        if (fDistance < fMinDistance)
            fMinDistance = fDistance;
    }

    return fMinDistance;
}

/**
 * Plain minimum over all points with no pruning; Double.MAX_VALUE when there are no points.
 */
public double distanceSqToEnvelope(Envelope pEnv) {
    double fMinDistance = Double.MAX_VALUE, fDistance;
    double x[] = points.getXByRef();
    double y[] = points.getYByRef();

    for ( int i = 0; i < x.length ; i++ ) {
        fDistance = pEnv.distanceSqToPoint(x[i], y[i]);

        if (fDistance < fMinDistance)
            fMinDistance = fDistance;
    }

    return fMinDistance;
}

public double distanceSqTo(FeatureGeometry pFG) {
    return pFG.distanceSqToMultiPoint(this);
}

/**
 * Brute-force minimum that returns early on an exact zero, as nothing can be closer. Example: a
 * stored point (3,4) against (0,0) gives 9 + 16 = 25.
 */
public double distanceSqToPoint(double x, double y) {
    int i;
    double dx, dy, dist, minDist = Double.MAX_VALUE;

    double xCoords[] = points.getXByRef();
    double yCoords[] = points.getYByRef();

    for (i = 0; i < xCoords.length; i++) {
        dx = xCoords[i] - x;
        dy = yCoords[i] - y;
        dist = dx*dx + dy*dy;

        if (dist < minDist) {
            minDist = dist;
            if (minDist == 0)
                return 0.0;
        }
    }
    return minDist;
}

    /**
     * Stores the caller's collection without copying it.
     */
    public void setPoints(PointCollection points) {
        this.points = points;
    }

    public PointCollection getPoints() {
        return points;
    }

    public Point getPoint(int position) {
        return points.getPoint(position);
    }

    public int size() {
        return points.size();
    }

    /**
     * Aliases the given collection, so later changes through either reference are seen by both.
     */
    public BaseMultiPoint(PointCollection points) {
        this.points = points;
    }

    public void apply(PointApplicator pointApp) {
        getPoints().apply(pointApp);
    }

    /**
     * The copy from super.clone shares the points reference, so it is replaced with points.clone()
     * to keep the copy from holding the same collection object.
     */
    public Object clone() {
        BaseMultiPoint clone = null;
        try {
            clone = (BaseMultiPoint) super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        clone.points = (PointCollection) points.clone();
        return clone;
    }

public Envelope getEnvelope( Envelope pEnvInto ) {
                return points.getEnvelope( pEnvInto );
}

    public Envelope getEnvelopeByRef() {
        return points.getEnvelopeByRef();
    }

    public Envelope getEnvelope() {
        return points.getEnvelope();
    }

    //  java.awt.Shape
    public final boolean intersects(Rectangle2D r) {
        return intersects(r.getX(),
                          r.getY(),
                          r.getWidth(),
                          r.getHeight());
    }

    /**
     * Implements java.awt.Shape intersection with this class's point-by-point disjoint test, not
     * just the bounding box.
     */
    public final boolean intersects(double x, double y, double w, double h) {
        return !clem_disjointEnvelope(new Envelope(x, y, w, h));
    }

    public final Rectangle2D getBounds2D() {
        return points.getEnvelope().getBounds2D();
    }

    public final Rectangle getBounds() {
        return points.getEnvelope().getBounds();
    }

    /**
     * Reads in the same order writeExternal writes: the four envelope doubles, then the x array
     * and the y array. The envelope is passed to BasePointsArray together with the arrays.
     */
    public void readExternal(ObjectInput input) throws
        ClassNotFoundException, IOException {
        double x = input.readDouble();
        double y = input.readDouble();
        double w = input.readDouble();
        double h = input.readDouble();

        Envelope env = new Envelope(x, y, w, h);

        double[] dxs = (double[]) input.readObject();
        double[] dys = (double[]) input.readObject();

        points = new BasePointsArray(dxs, dys, env);
    }

    public void writeExternal(ObjectOutput output) throws IOException {
        // The envelope is used as a Rectangle2D.Double, whose x, y, width and height are written
        // first.
        Rectangle2D.Double envBounds = getEnvelopeByRef();

        output.writeDouble(envBounds.getX());
        output.writeDouble(envBounds.getY());
        output.writeDouble(envBounds.getWidth());
        output.writeDouble(envBounds.getHeight());

        double[] dxs = points.getXByRef();
        double[] dys = points.getYByRef();

        // The coordinate arrays follow as objects; this order must match readExternal.
        output.writeObject(dxs);
        output.writeObject(dys);
    }

    /**
     * Public no-arg constructor needed by Externalizable; points stays null until readExternal,
     * setPoints or fromAXL sets it.
     */
    public BaseMultiPoint() {}
}
