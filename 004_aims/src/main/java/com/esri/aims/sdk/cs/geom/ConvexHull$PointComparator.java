/*
 * Sorts SortablePoints by ascending angle, breaking ties by distance to the reference point.
 */
package com.esri.aims.sdk.cs.geom;

import java.util.Comparator;

public final class ConvexHull$PointComparator implements Comparator
{
   public int compare(Object o1,Object o2)
   {
      SortablePoint p1 = (SortablePoint)o1;
      SortablePoint p2 = (SortablePoint)o2;
      if (p1.getAngle() > p2.getAngle())
         return 1;
      else if (p1.getAngle() < p2.getAngle())
         return -1;
      else
      {
         double v1 = p1.distanceTo(xRef,yRef);
         double v2 = p2.distanceTo(xRef,yRef);
         if (v1 > v2)
            return 1;
         else if (v1 < v2)
            return -1;
      }
      // Equal angle and equal distance compare as 0, so coincident points sort together.
      return 0;
   }

   ConvexHull$PointComparator(double x,double y) {
      xRef = x; yRef = y;
   }

   double xRef, yRef;
}
