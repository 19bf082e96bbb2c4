/*
 * Axis-aligned rectangle kept as min and max corners: setToPoint seeds it, expandTo grows it one
 * point at a time, and intersects tests overlap with another box.
 */
package com.esri.aims.sdk.cs.geom;

class BoundingBox {
   double minX;
   double minY;
   double maxX;
   double maxY;

   final void expandTo(Point p) {
      if (p.x < minX) minX = p.x;
      else if (p.x > maxX) maxX = p.x;
      if (p.y < minY) minY = p.y;
      else if (p.y > maxY) maxY = p.y;
   }

   final void setBounds(double minX, double minY, double maxX, double maxY) {
      this.minX = minX;
      this.minY = minY;
      this.maxX = maxX;
      this.maxY = maxY;
   }

   /**
    * Edges that only touch count as intersecting, so a maxX of 5 against b.minX of 5 passes every
    * test.
    */
   final boolean intersects(BoundingBox b) {
      if (maxX < b.minX) return false;
      if (minX > b.maxX) return false;
      if (maxY < b.minY) return false;
      if (minY > b.maxY) return false;
      return true;
   }

   void setToPoint(Point p) {
      minX = maxX = p.x;
      minY = maxY = p.y;
   }
}
