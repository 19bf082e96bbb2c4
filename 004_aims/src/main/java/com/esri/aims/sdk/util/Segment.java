/*
 * A vertical segment at x running from y1 to y2, measured against horizontal segments.
 */
package com.esri.aims.sdk.util;

final class Segment extends VerticalSegment { 


    public String toString () { 

      return new StringBuffer("[VLS] x=").append(super.x).append(", y1,y2=").append(y1).append(",").append(y2).toString(); 

    } 


/** distance from seg to a horizontal segment */ 

    double distanceTo (HorizontalSegment seg) { 

      // Zero when the segments cross; otherwise the smaller vertical gap from seg's level to
      // either end, e.g. y1=0, y2=10, seg.y=14 gives 4.
      return covers(seg) ? 0 : Math.min(Math.abs(seg.y-y1), Math.abs(seg.y-y2)); 

    } 

/** check if segment covers argument segment */ 

    boolean covers (HorizontalSegment seg) { 

      // Assumes y1 <= y2 and seg.x1 <= seg.x2; touching at an endpoint counts as covering.
      return (y1 <= seg.y && seg.y <= y2) && (seg.x1 <= super.x && super.x <= seg.x2); 

    } 


    boolean intersects (HorizontalSegment seg) { return covers(seg); } 

    Segment (double x, double y1, double y2) { 

      super(x); 

      this.y1 = y1; 

      this.y2 = y2; 

    } 


    double y1; 

    double y2; 

  }
