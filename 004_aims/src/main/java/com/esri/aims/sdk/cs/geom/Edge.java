/*
 * Holds one straight segment of a path with its bounding box and the implicit line dy·x + dx·y +
 * offset = 0 through both ends. These are computed once in the constructor, so isCrossing needs
 * only multiplications and sign tests. Edges are ordered by compareBounds, which EdgeComparator
 * uses.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.FloatingPointCompare;

final class Edge {
    final private BasePath path;
    double maxY;
    double maxX;
    double minY;
    double minX;
    double offset;
    double dy;
    double dx;
    double y2;
    double x2;
    double y1;
    double x1;

    /**
     * Two segments cross unless one lies strictly on one side of the other's line. Touching or
     * collinear segments count as crossing. Only a joint where one segment's start is the other's
     * end is excluded.
     */
    boolean isCrossing(Edge e) {
        final double d1;
        final double d2;
        final double d3;
        final double d4;

        if (x1 == e.x2 && y1 == e.y2) {
            return false;
        }
        if (x2 == e.x1 && y2 == e.y1) {
            return false;
        }

        // These are the signed side values of this edge's ends against e's line. An end whose
        // value FloatingPointCompare does not judge greater than zero in size counts as on the
        // line.
        d1 = e.dy * x1 + e.dx * y1 + e.offset;
        d2 = e.dy * x2 + e.dx * y2 + e.offset;
        if (FloatingPointCompare.gt(Math.abs(d1), 0.0) &&
                FloatingPointCompare.gt(Math.abs(d2), 0.0) &&
                FloatingPointCompare.sameSign(d1, d2)) {
            return false;
        }
        d3 = dy * e.x1 + dx * e.y1 + offset;
        d4 = dy * e.x2 + dx * e.y2 + offset;
        if (FloatingPointCompare.gt(Math.abs(d3), 0.0) &&
                FloatingPointCompare.gt(Math.abs(d4), 0.0) &&
                FloatingPointCompare.sameSign(d3, d4)) {
            return false;
        }
        return true;
    }

    /**
     * Lexicographic comparison on minX, then minY, maxX and maxY.
     */
    int compareBounds(Edge e) {
        if (minX < e.minX) {
            return -1;
        }
        if (minX > e.minX) {
            return 1;
        }
        if (minY < e.minY) {
            return -1;
        }
        if (minY > e.minY) {
            return 1;
        }
        if (maxX < e.maxX) {
            return -1;
        }
        if (maxX > e.maxX) {
            return 1;
        }
        if (maxY < e.maxY) {
            return -1;
        }
        if (maxY > e.maxY) {
            return 1;
        }
        return 0;
    }


    Edge(BasePath path, double x1, double y1, double x2, double y2) {
        this.path = path;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;

        // With these signs, either endpoint put into dy·x + dx·y + offset gives 0. Example: for
        // (0,0)-(2,2), dy = 2, dx = -2 and offset = 0, so (1,0) gives 2 and (0,1) gives -2, which
        // are opposite sides.
        dy = y2 - y1;
        dx = x1 - x2;
        offset = x2 * y1 - x1 * y2;

        if (x1 < x2) {
            minX = x1;
            maxX = x2;
        } else {
            minX = x2;
            maxX = x1;
        }
        if (y1 < y2) {
            minY = y1;
            maxY = y2;
        } else {
            minY = y2;
            maxY = y1;
        }
    }
}
