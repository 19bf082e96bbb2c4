/*
 * Models one circular arc of a buffer outline, running clockwise around center from start to end
 * at the index radius. Intersection tests use double dispatch: intersectSegment hands this arc to
 * the other edge's intersectArc or intersectLine, and those call Cogo's circle formulas and pass
 * the raw hits to intersectLimited. registerWithIndex turns the arc into chord vertices spaced by
 * the index angle step.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.FloatingPointCompare;

final class ArcEdge extends SegmentBase {
    Point center;

    /**
     * Accepts p when its station along the chord start→end lies between 0 and the chord length and
     * p is not right of the chord. The length test compares squares, so no square root is taken.
     */
    boolean containsPoint(Point p) {
        double station = Cogo.station(super.start, end, p);
        if (FloatingPointCompare.lt(station, 0.0)) {
            return false;
        }
        if (FloatingPointCompare.gt(station * station, super.start.distanceSq(end))) {
            return false;
        }
        if (FloatingPointCompare.gt(Cogo.rightOf(super.start, end, p), 0.0)) {
            return false;
        }
        return true;
    }


    final boolean isCurved() {
        return true;
    }


    final boolean isStraight() {
        return false;
    }


    /**
     * Uses the square around the full circle rather than the arc's own extent, so the box can be
     * larger than the arc but never misses any of it.
     */
    void updateBounds() {
        bounds.setBounds(center.x - index.getRadius(), center.y - index.getRadius(), center.x + index.getRadius(), center.y + index.getRadius());
    }


    void registerWithIndex() {
        int state = -1;
        double a;
        double angle;
        double angleStep;
        double rad;
        double end2;

        // Worked example: a sweep of π/2 with an angle step of 0.3 gives ceil(5.24) = 6 equal
        // steps of about 0.262 each, never more than the index step.
        a = Cogo.clockwiseAngle(super.start, center, end);
        angle = Cogo.azimuth(center, super.start);
        angleStep = a / Math.ceil(a / index.getAngleStep());
        end2 = a + angle;
        rad = index.getRadius();
        a = angleStep / 2.0;
        // Stopping half a step short of the end angle leaves out the end vertex, which is the next
        // edge's start. In the example, vertices are emitted at angle + k·0.262 for k = 0..5.
        end2 -= a;

        // State -1 tests the bound, state 1 emits a vertex and state 0 advances the angle.
        for (a = angle; ; )

            switch (state) {
                case -1:
                    if (a < end2) {
                        state = 1;
                        break;
                    } else {
                        return;
                    }
                case 0:
                    angle = -1.0;
                    a += angleStep;
                    state = -1;
                    break;
                case 1:
                    // Angles are azimuths, so the sine gives the x offset and the cosine gives the
                    // y offset.
                    index.addVertex(center.x + rad * Math.sin(a),
                            center.y + rad * Math.cos(a));
                    state = 0;
                    break;
            }
    }

    Vector2D toVector(Vector2D v, Point p) {
        // The radius vector turned clockwise is the travel direction at p on a clockwise arc.
        // connectCrossings compares these directions at a crossing.
        v.reset(center, p);
        v.turnClockwise90();
        return v;
    }

    int intersectSegment(SegmentBase e, Point[] pts) {
        // The box test rejects distant edges before any circle math is done.
        if (bounds.intersects(e.getBounds())) {
            return e.intersectArc(this, pts);
        } else {
            return 0;
        }
    }

    int intersectArc(ArcEdge a, Point[] pts) {
        // Both circles are given the same index radius.
        int ptCount = Cogo.arcArc(center,
                index.getRadius(),
                a.getCenter(),
                index.getRadius(),
                pts);
        return intersectLimited(a, ptCount, pts);
    }

    int intersectLine(LineSegment e, Point[] pts) {
        UnitVector2D v = new UnitVector2D(e.getStart(), e.getEnd());
        int ptCount = Cogo.arcLine(center,
                index.getRadius(),
                e.getStart(),
                v,
                0.0,
                pts);
        return intersectLimited(e, ptCount, pts);
    }


    Point getCenter() {
        return center;
    }


    ArcEdge(Point start, Point end, Point pcenter, BufferBuilder owner) {
        super(start, end, owner);

        center = new Point(pcenter);
        bounds = new BoundingBox();
        updateBounds();
    }

}
