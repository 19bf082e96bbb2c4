/*
 * Straight segment between two points: its box covers both ends, and its intersection tests hand
 * off to the other segment's intersectLine.
 */
package com.esri.aims.sdk.cs.geom;

final class LineSegment extends SegmentBase {

   final boolean isCurved() { return false; }

   final boolean isStraight() { return true; }

   void computeBounds() {
      bounds.setToPoint(start);
      bounds.expandTo(end);
   }

   void registerWithIndex() {
      index.addVertex(start.x, start.y);
   }

   int intersectSegment(SegmentBase s, Point[] points) {
      int rv;
      // If the boxes do not meet, the segments cannot cross, so the exact test is skipped and 0 is
      // returned.
      if (bounds.intersects(s.getBounds())) {
         rv = s.intersectLine(this, points);
      }
      else {
         rv = 0;
      }
      return rv;
   }

   int intersectArc(ArcEdge a, Point[] points){
      return a.intersectLine(this, points);
   }
   int intersectLine(LineSegment l, Point[] points) {
      int npoints;
      // Cogo.lineLine writes one candidate into points[0], and intersectLimited drops it unless it
      // lies within both segments.
      npoints = Cogo.lineLine(getStart(),getEnd(),
                    l.getStart(),l.getEnd(),points[0]);
      return intersectLimited(l, npoints, points);
   }

   LineSegment(Point endpoint1, Point endpoint2, BufferBuilder index) {
      super(endpoint1, endpoint2, index);
      bounds = new BoundingBox();
      computeBounds();
   }
}
