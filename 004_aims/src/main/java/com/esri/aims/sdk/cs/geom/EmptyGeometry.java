/*
 * Represents the empty geometry in the Clementini relation interface. All contain, inside,
 * overlap, cross, touch and point-on-boundary queries answer false, all disjoint queries answer
 * true, and every relate query returns code 2. The shared instance from getInstance is what
 * PolygonBoundary returns as its boundary.
 */
package com.esri.aims.sdk.cs.geom;

class EmptyGeometry implements ClementiniGeometry {
/*=========================================================================
| CLEMENTINI
+========================================================================*/

   static EmptyGeometry instance = new EmptyGeometry();

   /* Self-relational methods */
   public boolean clem_onBoundary(double x, double y) { return false; }
   /**
    * Nothing lies within an empty geometry, so every containment test fails whatever the argument;
    * the argument is never read, not even when it is null.
    */
   public boolean clem_containPoint(double x, double y) {return false;}
   public boolean clem_containPolyline(Polyline l) {return false;}
   public boolean clem_containMultiPoint(MultiPoint m) {return false;}
   public boolean clem_containEnvelope(Envelope e) { return false; }
   public boolean clem_containPolygonBoundary(Polygon p) { return false; }
   public boolean clem_containPolygon(Polygon p) { return false; }
   public boolean clem_contain(ClementiniGeometry g) { return false; }

   /**
    * In the same way, the empty geometry is counted as inside nothing.
    */
   public boolean clem_insidePolyline(Polyline l)   { return false; }
   public boolean clem_insideMultiPoint(MultiPoint m) { return false; }
   public boolean clem_insideEnvelope(Envelope e) { return false; }
   public boolean clem_insidePolygonBoundary(Polygon p) { return false; }
   public boolean clem_insidePolygon(Polygon p) { return false; }
   public boolean clem_inside(ClementiniGeometry g) { return false; }

   /**
    * Overlap and cross answer false here because the empty geometry shares no interior points with
    * anything.
    */
   public boolean clem_overlapPolyline(Polyline l) { return false; }
   public boolean clem_overlapMultiPoint(MultiPoint m) { return false; }
   public boolean clem_overlapEnvelope(Envelope e) { return false; }
   public boolean clem_overlapPolygonBoundary(Polygon p) { return false; }
   public boolean clem_overlapPolygon(Polygon p) { return false; }
   public boolean clem_overlap(ClementiniGeometry g) { return false; }

   public boolean clem_crossPolyline(Polyline l) { return false; }
   public boolean clem_crossMultiPoint(MultiPoint m) { return false; }
   public boolean clem_crossEnvelope(Envelope e) { return false; }
   public boolean clem_crossPolygonBoundary(Polygon p) { return false; }
   public boolean clem_crossPolygon(Polygon p) { return false; }
   public boolean clem_cross(ClementiniGeometry g) { return false; }

   /**
    * Touching needs a shared boundary point, and the empty geometry has none.
    */
   public boolean clem_touchPoint(double x, double y) {return false; }
   public boolean clem_touchPolyline(Polyline l) { return false; }
   public boolean clem_touchMultiPoint(MultiPoint m) { return false; }
   public boolean clem_touchEnvelope(Envelope e) { return false; }
   public boolean clem_touchPolygonBoundary(Polygon p) { return false; }
   public boolean clem_touchPolygon(Polygon p) { return false; }
   public boolean clem_touch(ClementiniGeometry g) { return false; }

   /**
    * Disjoint is the only family that answers true, the complement of the false answers above.
    */
   public boolean clem_disjointPolygonBoundary(Polygon p) { return true; }
   public boolean clem_disjointPoint(double x, double y) {return true;}
   public boolean clem_disjointPolyline(Polyline l)   { return true; }
   public boolean clem_disjointMultiPoint(MultiPoint m) { return true; }
   public boolean clem_disjointEnvelope(Envelope e) { return true; }
   public boolean clem_disjointPolygon(Polygon p) { return true; }
   public boolean clem_disjoint(ClementiniGeometry g) { return true; }

   //every relation is disjoint
   public int clem_relatePoint(double x, double y) {
      // PolygonBoundary maps code 2 to its disjoint predicate, which matches the true disjoint
      // answers above.
      return 2;
   }   
   public int clem_relatePolyline(Polyline l) {
      return 2;
   }
   public int clem_relateMultiPoint(MultiPoint m) {
      return 2;
   }
   public int clem_relateEnvelope(Envelope e) {
      return 2;
   }
   public int clem_relatePolygonBoundary(Polygon p) {
      return 2;
   }
   public int clem_relatePolygon(Polygon p) {
      return 2;
   }
   public int clem_relate(ClementiniGeometry g) {
      return 2;
   }

   /* Other accessors */
   public ClementiniGeometry clem_getBoundary() { return this; }

   /**
    * Returns the static instance; clem_getBoundary returns this same object, so repeated boundary
    * calls stay on it.
    */
   static EmptyGeometry getInstance() { return instance; }
}
