/*
 * Builds one buffer ring around a point sequence at a given radius. addOffsetEdges walks triples
 * of consecutive points from nextPoints, offsets each segment by the radius and inserts an arc at
 * turns, linking the pieces into a circular doubly linked list through addEdge. connectCrossings
 * then relinks that list at self-intersections, trimEdges has each remaining edge emit its
 * vertices into xs and ys, and toPointCollection wraps those vertices. computeRing must run these
 * steps in that order, and buffer2 falls back to a point buffer when no ring is built.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.DoubleCollection;
import com.esri.aims.sdk.util.FloatingPointCompare;

class BufferBuilder {

    /**
     * Output vertex coordinates, filled by the edges through addVertex during trimEdges.
     */
    DoubleCollection xs;
    DoubleCollection ys;
    /**
     * Largest arc angle covered by one emitted chord, derived from tolerance in the constructor.
     */
    double angleStep;
    /**
     * iterator, the start, end and first points and the three flags carry nextPoints' progress
     * from one call to the next.
     */
    PointIterator iterator;
    Point endPoint;
    Point firstPoint;
    Point startPoint;
    boolean hasMore;
    boolean started;
    boolean finished;
    int edgeCount;
    double radius;
    double tolerance; // arc segmentation tolerance (i.e. max dist between arc and line)
    PointCollection source;
    /**
     * head is the edge with the smallest bounding minX. tail is the first edge added, and each new
     * edge is inserted just before it.
     */
    SegmentBase head;
    SegmentBase tail;

    private PointCollection toPointCollection() {
        return new BasePointsArray(ys.toArray(), xs.toArray());
    }


    /**
     * Walks the ring once from head. Edges that connectCrossings unlinked can no longer be
     * reached, so they emit nothing.
     */
    private void trimEdges() {
        SegmentBase e = head;

        do {
            e.registerWithIndex();
            e = e.getNext();
        } while (e != head);
    }


    /**
     * For each edge from head, finds the crossing with another edge nearest along it, then relinks
     * so the edge ends there and the crossed edge starts there, which cuts out the loop between
     * them. e1 then advances to its new next, so the skipped edges are never visited.
     */
    void connectCrossings() {
        SegmentBase e1 = head;
        double backStation = -1.0e40;
        Point backPoint = new Point();
        Point forwardPoint = new Point();
        SegmentBase other;
        SegmentBase forward;
        SegmentBase back;
        Point[] pts = new Point[2];
        pts[0] = new Point();
        pts[1] = new Point();
        Point p = new Point();
        double station;
        double forwardStation;
        int ptCount;
        double crossAngle;
        double MAXDOUBLE = 1.0e40;
        Vector2D v1 = new Vector2D();
        Vector2D v2 = new Vector2D();

        do {
            // When the next edge shares e1's joint, the scan starts one edge further on, because
            // their touching point is not a crossing.
            other = e1.getNext();
            if (other != e1) {
                if (Cogo.equal(e1.getEnd(), other.getStart())) {
                    other = other.getNext();
                }
            }

            forward = null;
            back = null;
            forwardStation = MAXDOUBLE;

            do {

                if (other == e1) {
                    other = other.getNext();
                    continue;
                }
                // stop at the adjacent previous edge
                if (e1.getPrev() == other && Cogo.equal(e1.getStart(), other.getEnd())) {
                    break;
                }
                ptCount = e1.intersectSegment(other, pts);
                // With two hits, keeps the one with the smaller station along e1, that is, the one
                // nearer its start.
                if (ptCount == 2) {
                    if (Cogo.station(e1.getStart(), e1.getEnd(), pts[0]) < Cogo.station(e1.getStart(), e1.getEnd(), pts[1])) {
                        p.x = pts[0].x;
                        p.y = pts[0].y;
                    } else {
                        p.x = pts[1].x;
                        p.y = pts[1].y;
                    }

                } else if (ptCount == 1) {
                    p.x = pts[0].x;
                    p.y = pts[0].y;
                }
                if (ptCount > 0) {
                    station = Cogo.station(e1.getStart(), e1.getEnd(), p);

                    // Crossings at or before e1's start are ignored.
                    if (FloatingPointCompare.gt(station, 0.0)) {
                        if (e1 != head) {

                            // On a tie with the current forward pick, other wins when its end lies
                            // on or left of e1 while forward's end lies right of it, or when
                            // other's start is left of the line from p to forward's start.
                            if (FloatingPointCompare.eq(station, forwardStation)) {
                                double rightOfNextLoc = Cogo.rightOf(e1.getStart(), e1.getEnd(), other.getEnd());
                                double rightOfFwdLoc = Cogo.rightOf(e1.getStart(), e1.getEnd(), forward.getEnd());
                                if ((rightOfNextLoc <= 0.0 && rightOfFwdLoc > 0.0) ||
                                    Cogo.rightOf(p, forward.getStart(), other.getStart()) < 0.0) {

                                    //TODO: optimize point assignments
                                    forward = other;
                                    forwardPoint.x = p.x;
                                    forwardPoint.y = p.y;
                                    forwardStation = station;
                                }
                            } else if (station < forwardStation && FloatingPointCompare.ge(station, 0.0)) {
                                forward = other;
                                forwardPoint.x = p.x;
                                forwardPoint.y = p.y;
                                forwardStation = station;
                            }
                        } else {
                            // For head only, the cross product of the two travel directions at p
                            // decides the kind of link: negative means other comes in from behind
                            // (a back link), otherwise it is a forward link.
                            e1.toVector(v1, p);
                            other.toVector(v2, p);
                            crossAngle = v1.cross(v2);
                            // When the directions are parallel at p, a hit at other's end counts
                            // as coming in, and a hit at its start or anywhere else counts as
                            // leaving.
                            if (FloatingPointCompare.eq(crossAngle, 0.0)) {
                                if (Cogo.equal(p, other.getEnd())) {
                                    crossAngle = -1.0;
                                } else if (Cogo.equal(p, other.getStart())) {
                                    crossAngle = 1.0;
                                } else {
                                    if (other.isStraight() && e1.isCurved()) {
                                        crossAngle = 1.0;
                                    } else {
                                        crossAngle = 1.0;
                                    }
                                }
                            }

                            if (crossAngle < 0.0) {
                                // The back link uses the crossing farthest along head.
                                if (station > backStation && FloatingPointCompare.gt(station, 0.0)) {
                                    back = other;
                                    backPoint.x = p.x;
                                    backPoint.y = p.y;
                                    backStation = station;
                                }
                            } else {
                                if (station < forwardStation && FloatingPointCompare.gt(station, 0.0)) {

                                    forward = other;
                                    forwardPoint.x = p.x;
                                    forwardPoint.y = p.y;
                                    forwardStation = station;
                                }
                            }
                        }
                    }
                }
                other = other.getNext();
            } while (other != e1);

            // e1 is cut at forwardPoint and forward resumes from there, which drops every edge
            // between them from the ring.
            if (forward != null) {
                e1.setEnd(forwardPoint);
                forward.setStart(forwardPoint);
                e1.setNext(forward);
                forward.setPrev(e1);
            }

            // For head, backPoint becomes the new start, so the edge reaching head from behind is
            // cut and joined there.
            if (back != null) {
                e1.setStart(backPoint);
                back.setEnd(backPoint);
                e1.setPrev(back);
                back.setNext(e1);
            }
            e1 = e1.getNext();

        } while (e1 != head);
    }


    /**
     * Each triple (a, b, c) yields a straight edge, which is a→b offset by -radius. When the path
     * turns to the side tested below, it also yields a clockwise arc around b, running from that
     * edge's end to the start of the next offset edge.
     */
    void addOffsetEdges() {
        UnitVector2D v = new UnitVector2D();
        Point offsetEnd = new Point();
        Point offsetStart = new Point();
        Point a = new Point();
        Point b = new Point();
        Point c = new Point();
        double rightOfBC;

        if (nextPoints(a, b, c)) {
            v.reset(a, b);
            do {
                Cogo.locateOffsetPoint(b, v, -radius, offsetEnd);
                Cogo.locateOffsetPoint(a, v, -radius, offsetStart);
                SegmentBase nextEdge = new LineSegment(offsetStart, offsetEnd, this);
                addEdge(nextEdge);

                v.reset(b, c);

                rightOfBC = Cogo.rightOf(a, b, c);
                // A zero turn where c lies back toward a means the path doubles back. It is
                // treated as a turn, so the reversal gets a half-circle cap.
                if (FloatingPointCompare.eq(rightOfBC, 0.0) &&
                    Cogo.station(b, a, c) > 0.0) {
                    rightOfBC = 1.0;
                }

                if (rightOfBC > 0.0) {
                    // offsetStart is moved to b offset along b→c, so the arc ends where the next
                    // straight edge will begin.
                    Cogo.locateOffsetPoint(b, v, -radius, offsetStart);
                    nextEdge = new ArcEdge(offsetEnd, offsetStart, b, this);
                    addEdge(nextEdge);
                }
            } while (nextPoints(a, b, c));
        }
    }


    /**
     * Returns successive triples of distinct consecutive points, shifting a←b←c and reading one
     * new c per call. The first call sets a to the end point and b to the start, so the segment
     * from the end back to the start is offset too. When start equals end, it shifts once more to
     * skip that zero-length segment. At the end, c wraps to the first vertex after the start for a
     * closed source, or to the start otherwise, and finished makes later calls return false.
     */
    boolean nextPoints(Point a, Point b, Point c) {
        if (finished) {
            return false;
        }
        if (!started) {
            startPoint = source.getStartPoint();
            endPoint = source.getEndPoint();
            iterator = source.iterator();
            iterator.nextPoint(b);
            hasMore = iterator.nextPoint(c);
            boolean isEqual = Cogo.equal(startPoint, c);
            // If every remaining point equals the start, no triple exists and false is returned.
            while (isEqual) { // if start point and first vertex coincident, skip vertex

                if (!hasMore) {
                    return false;
                }
                hasMore = iterator.nextPoint(c);
                isEqual = Cogo.equal(startPoint, c);
            }

            // Kept so that, for a closed source, c can wrap to the first vertex after the start
            // when the walk ends.
            firstPoint.x = c.x;
            firstPoint.y = c.y;

            a.x = endPoint.x;
            a.y = endPoint.y;

            started = true;
            if (Cogo.equal(startPoint, endPoint)) {
                return nextPoints(a, b, c);
            } else {
                return true;
            }
        }
        a.x = b.x;
        a.y = b.y;
        b.x = c.x;
        b.y = c.y;

        if (hasMore) {
            hasMore = iterator.nextPoint(c);

            boolean isEqual = Cogo.equal(b, c);
            // Consecutive duplicates of b are skipped, so no zero-length segment is ever offset.
            while (isEqual) {

                if (!hasMore) {
                    break;
                }
                hasMore = iterator.nextPoint(c);

                isEqual = Cogo.equal(b, c);
            }

            // The duplicates ran to the end of the input, so c wraps as in the exhausted case
            // below and this is the last triple.
            if (isEqual) { // we have scanned to end of input points

                if (Cogo.equal(startPoint, endPoint)) {
                    c.x = firstPoint.x;
                    c.y = firstPoint.y;
                } else {
                    c.x = startPoint.x;
                    c.y = startPoint.y;
                }
                finished = true;
                return true;
            } else {
                return true;
            }
        }

        // Input is exhausted, so c wraps around to close the outline.
        if (Cogo.equal(startPoint, endPoint)) {
            c.x = firstPoint.x;
            c.y = firstPoint.y;
        } else {
            c.x = startPoint.x;
            c.y = startPoint.y;
        }
        finished = true;
        return true;
    }


    /**
     * Example: adding E1, E2 and E3 gives the ring E1→E2→E3→E1, in creation order starting from
     * tail.
     */
    private void addEdge(SegmentBase edge) {

        if (head == null) { // create initial offset line
            head = edge;
            tail = edge;
            edge.setNext(edge);
            edge.setPrev(edge);
        } else {
            // The strict comparison keeps the earlier edge as head when minX values are equal.
            if (edge.getBounds().minX < head.getBounds().minX) {
                head = edge;
            }
            edge.setNext(tail);
            edge.setPrev(tail.getPrev());
            tail.getPrev().setNext(edge);
            tail.setPrev(edge);
        }
        edgeCount++;
    }


    private BufferBuilder(PointCollection points, double radius, double tolerance) {
        this.source = points;
        this.radius = radius;
        this.tolerance = tolerance;
        edgeCount = 0;
        this.started = false;
        this.finished = false;
        this.hasMore = true;

        // The chord across an arc angle θ lies r·(1 − cos(θ/2)) from the arc, so this is the
        // largest θ that keeps that gap within tolerance. For example, radius 10 and tolerance 0.5
        // give 2·acos(0.95) ≈ 0.635 rad.
        this.angleStep = 2.0 * Math.abs(Math.acos(1.0 - tolerance / radius));

        ys = new DoubleCollection(360);
        xs = new DoubleCollection(360);
        firstPoint = new Point();
    }

    private BufferBuilder() {
    }

    private PointCollection computeRing() {
        // Fewer than 2 points, or no edges built, yields null so that buffer2 uses a point buffer.
        if (source.size() < 2) {
            return null;
        }
        // The steps depend on each other: crossings can only be found once all edges are linked,
        // and vertices are emitted only after the relinking.
        addOffsetEdges();
        if (head == null) {
            return null;
        }
        connectCrossings();
        trimEdges();
        return toPointCollection();
    }


    double getRadius() {
        return radius;
    }


    double getAngleStep() {
        return angleStep;
    }


    /**
     * The first argument goes to ys and the second to xs, and toPointCollection passes ys to
     * BasePointsArray first. Callers and that method must change together.
     */
    void addVertex(double y, double x) {
        ys.addDouble(y);
        xs.addDouble(x);
    }


    static PointCollection
    buffer2(PointCollection points, double radius, double tolerance) {
        PointCollection result;

        BufferBuilder bb = new BufferBuilder(points, radius, tolerance);
        result = bb.computeRing();
        bb = null;
        if (result == null) {
            // Fallback: a circle buffer around the start point, whose first ring becomes the
            // result.
            Polygon buffer = points.getStartPoint().buffer(radius, tolerance);
            result = buffer.getRing(0).getPoints();
            buffer =  null;
        }
        return result;
    }

}
