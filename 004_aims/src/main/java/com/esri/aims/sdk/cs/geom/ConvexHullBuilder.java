/*
 * Computes the convex hull of all points added through add and returns it as a closed polygon
 * ring, or null when there is no area. calculate first finds four extreme points with
 * updateExtent, makes a ring from them, and drops the points that ring contains. It then sorts the
 * remaining points by angle about the lowest point and walks them with orientation, keeping the
 * hull as a linked stack of SortablePoint nodes. The added collections stay in points until reset
 * replaces them.
 */
package com.esri.aims.sdk.cs.geom;

import java.util.Arrays;
import java.util.Vector;

class ConvexHullBuilder {
   public Polygon calculate() {
       SortablePoint top;
       SortablePoint second;
       SortablePoint p;
       double[] xCoords = new double[4];
       double[] yCoords = new double[4];
       double[] hullX = new double[4];
       double[] hullY = new double[4];
       double[] ringX;
       double[] ringY;
       double[] newX;
       double[] newY;
       Object[] dataArray;
       Vector sortedPoints;
       BaseRing ring;
       int i;
       int count;
       int last;
       int[] extremeIndexes = new int[4];
       double[] xc = new double[4];//extreme point coords
       double[] yc = new double[4];
       // These sentinels lie far beyond any expected coordinate, and updateExtent treats an xc[0]
       // above 1e29 as meaning nothing has been seen yet.
       xc[0] = 1e30;
       xc[1] = 1e30;
       xc[2] = -1e30;
       xc[3] = -1e30;
       yc[0] = 1e30;
       yc[1] = 1e30;
       yc[2] = -1e30;
       yc[3] = -1e30;
       if (points.size() < 1) {
           return null;
       }

       //Get our extent
       for (i = 0; i < points.size(); i++) {
           updateExtent((PointCollection)points.get(i), xc, yc);
       }
       xCoords[0] = xc[0];
       xCoords[1] = xc[1];
       xCoords[2] = xc[2];
       xCoords[3] = xc[3];
       yCoords[0] = yc[0];
       yCoords[1] = yc[1];
       yCoords[2] = yc[2];
       yCoords[3] = yc[3];

       //Build a ring from the extreme points, skipping repeated ones
       hullX[0] = xCoords[0];
       hullY[0] = yCoords[0];
       count = 1;
       last = 0;
       // A slot is kept only if it differs from the last kept point, and slot 3 also only if it
       // differs from slot 0; for (0,0),(2,0),(1,2) the extremes are (0,0),(0,0),(2,0),(1,2) and
       // the three distinct corners remain.
       for (i = 1; i < 4; i++) {
           if (((xCoords[i] != hullX[last]) || (yCoords[i] != hullY[last])) &&
               ((i != 3) || (xCoords[i] != xCoords[0]) || (yCoords[i] != yCoords[0]))) {
               hullX[count] = xCoords[i];
               hullY[count] = yCoords[i];
               count++;
               last++;
           }
       }
       // Fewer than three distinct extremes, such as one repeated point, enclose no area and give
       // null.
       if (count < 3) {
           return null;
       }
       ringX = new double[count + 1];
       ringY = new double[count + 1];
       for (i = 0; i < count; i++) {
           ringX[i] = hullX[i];
           ringY[i] = hullY[i];
       }
       ringX[count] = ringX[0];
       ringY[count] = ringY[0];
       ring = new BaseRing(new BasePointsArray(ringX, ringY));

       /*
       Points inside the extreme ring cannot be on the hull.  Sort
       the rest by their angle relative to the lowest point.
       */
       sortedPoints = new Vector();
       for (i = 0; i < points.size(); i++) {
           PointCollection curPC = (PointCollection)points.get(i);
           double[] curX = curPC.getXByRef();
           double[] curY = curPC.getYByRef();
           for (int c = 0; c < curX.length; c++) {
               double angle;
               if (ring.contains(curX[c], curY[c])) {
                    continue;
               }
               // Angles are measured from the minimum-y extreme at index 1, which is also the
               // pivot handed to the comparator.
               angle = Cogo.angle(curX[c]-xc[1], curY[c]-yc[1]);
               sortedPoints.add(new SortablePoint(this, curX[c], curY[c], angle));
           }
       }
       dataArray = sortedPoints.toArray();
       Arrays.sort(dataArray, new ConvexHull$PointComparator(xc[1], yc[1]));

       //Walk the sorted points, keeping the hull as a linked stack
       ((SortablePoint)dataArray[0]).setNext(null);
       ((SortablePoint)dataArray[1]).setNext((SortablePoint)dataArray[0]);
       // Element 1 is indexed above, so at least two points must lie outside the extreme ring;
       // each node's next leads to the node beneath it on the stack.
       second = null;
       top = (SortablePoint)dataArray[0];
       for (i = 1; i < dataArray.length; i++) {
           p = (SortablePoint)dataArray[i];
           if ((p.getX() == top.getX()) && (p.getY() == top.getY())) {
               continue;//same position as the top point
           }
           //pop while the turn is not convex
           while ((second != null) && (orientation(second, top, p) > 0.0)) {
               p.setNext(second);
               top = second;
               second = second.getNext();
           }
           p.setNext(top);
           second = top;
           top = p;
       }

       //Close the hull with a copy of the first point
       p = new SortablePoint(this, ((SortablePoint)dataArray[0]).getX(),
                             ((SortablePoint)dataArray[0]).getY(), 0.0);
       // A copy of the first point with angle 0 closes the hull, so the last turn back to it is
       // also checked; if top already sits there, top itself ends the chain.
       if ((p.getX() != top.getX()) || (p.getY() != top.getY())) {
          while ((second != null) && (orientation(second, top, p) > 0.0)) {
              p.setNext(second);
              top = second;
              second = second.getNext();
          }
          p.setNext(top);
      }
      else {
          p = top;
      }
      top = p;
      i = 0;
      // Counts the nodes from top down to dataArray[0], whose next is null.
      while (p != null) {
          p = p.getNext();
          i++;
      }
      if (i > 2) {
          newX = new double[i];
          newY = new double[i];
      }
      else {
          //degenerate hull
          return null;
      }
      // Coordinates come out from the closing copy back to the first point, the reverse of sorted
      // order, so the first and last entries match.
      p = top;
      i = 0;
      while (p != null) {
         newX[i] = p.getX();
         newY[i] = p.getY();
         p = p.getNext();
         i++;
      }
      return new BasePolygon(new BaseRing(new BasePointsArray(newX, newY)));
   }

   /**
    * Folds one collection into the four extremes in xc and yc, keeping for each the whole point
    * that set it; ties keep the earlier point because the comparisons are strict.
    */
   void updateExtent(PointCollection pc, double[] xc, double[] yc) {
      //Coordinates of the extreme points, in order:
      //minimum x, minimum y, maximum x, maximum y
      double[] xCoords = pc.getXByRef();
      double[] yCoords = pc.getYByRef();

      //Nothing seen yet: start every extreme at the first point
      if (xCoords.length > 0 &&
            xc[0] > 1.0e29) {
            xc[0] = xCoords[0];
            xc[1] = xCoords[0];
            xc[2] = xCoords[0];
            xc[3] = xCoords[0];
            yc[0] = yCoords[0];
            yc[1] = yCoords[0];
            yc[2] = yCoords[0];
            yc[3] = yCoords[0];
      }
      // An empty first collection skips the seeding above and leaves the sentinels, so the next
      // non-empty collection does the seeding.
      for (int c = 0; c < xCoords.length; c++) {
          if (xCoords[c] < xc[0]) {
            xc[0] = xCoords[c];
            yc[0] = yCoords[c];
          }
          else if (xCoords[c] > xc[2]) {
            xc[2] = xCoords[c];
            yc[2] = yCoords[c];
          }
          if (yCoords[c] < yc[1]) {
            xc[1] = xCoords[c];
            yc[1] = yCoords[c];
          }
          else if (yCoords[c] > yc[3]) {
            xc[3] = xCoords[c];
            yc[3] = yCoords[c];
          }
      }
   }

   /**
    * Returns the negated cross product of p1->p2 and p1->p3: for (0,0),(1,0),(1,-1) it gives 0*1 -
    * 1*(-1) = 1, a right turn that pops top, while collinear points give 0 and stay.
    */
   double orientation(SortablePoint p1, SortablePoint p2, SortablePoint p3) {
      double angle1;
      double angle2;
      angle1 = p2.getX() - p1.getX();
      angle2 = p2.getY() - p1.getY();
      return  angle2 * (p3.getX() - p1.getX()) -
          angle1 * (p3.getY() - p1.getY());
   }

  public void add(PointCollection pc) {
      this.points.add(pc);
  }

  public ConvexHullBuilder() {
    reset();
  }

  /**
   * Drops every added collection; the constructor calls it so points is never null.
   */
  void reset() {
    points = new Vector(8);
  }

   Vector points;
}
