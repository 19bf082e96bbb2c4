/*
 * Common base for segments linked through prev and next. Each segment holds its own endpoint
 * objects, a bounding box and the shared BufferBuilder index. Subclasses supply the intersection
 * tests through double dispatch, and intersectLimited with containsPoint trims the candidate
 * points those tests produce.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.FloatingPointCompare;

abstract class SegmentBase {

   Point start;
   Point end;
   SegmentBase prev;
   SegmentBase next;
   BoundingBox bounds;
   BufferBuilder index;

   abstract boolean isCurved();
   abstract boolean isStraight();
   abstract int intersectSegment(SegmentBase s, Point[] points);
   abstract int intersectArc(ArcEdge a, Point[] points);
   abstract int intersectLine(LineSegment s, Point[] points);

   int intersectLimited(SegmentBase s, int points2InRtn,
                        Point[] points)
   { int b,rv;
     rv = 0;
     for (b = 0; b < points2InRtn; b++) {
        if ((s.containsPoint(points[b])) && (containsPoint(points[b]))) {
           rv++;
           // Keeps survivors at the front of the array: if candidate 0 fails and candidate 1
           // passes, candidate 1 is copied into points[0] and 1 is returned.
           if ((rv == 1) && (b == 1)) {
              points[0].x = points[1].x;
              points[0].y = points[1].y;
           }
        }
     }
     return rv;
   }

   boolean containsPoint(Point p) {
      double c;
      // Accepts a station c from 0 up to the segment length, comparing c squared with the squared
      // length so no square root is needed; a segment of length 5 accepts c from 0 to 5, within
      // FloatingPointCompare tolerance.
      c = Cogo.station(start, end, p);
      if (FloatingPointCompare.lt(c, 0.0)) return false;
      if (FloatingPointCompare.gt(c*c, start.distanceSq(end))) return false;
      return true;
   }

   Vector2D toVector(Vector2D v, Point worker) {
      v.reset(start, end);
      return v;
   }

   BoundingBox getBounds() { return bounds; }

   abstract void registerWithIndex();

   SegmentBase getPrev() { return prev; }

   SegmentBase getNext() { return next; }

   void setPrev(SegmentBase p) { prev = p; }
   
   void setNext(SegmentBase n) { next = n; }
   
   void setStart(Point p) {
      start.x = p.x;
      start.y = p.y;
   }

   void setEnd(Point p) {
      end.x = p.x;
      end.y = p.y;
   }

   Point getEnd() {
      return end;
   }

   Point getStart() {
      return start;
   }

   SegmentBase(Point startVertex, Point endVertex, BufferBuilder index) {
      // Fresh Point objects mean that setStart and setEnd change only this segment's points, never
      // the objects the caller passed in.
      end = new Point(endVertex);
      start = new Point(startVertex);
      this.index = index;
   }

}
