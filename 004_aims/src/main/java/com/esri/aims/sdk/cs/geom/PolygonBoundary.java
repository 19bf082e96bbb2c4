/*
 * Treats a polygon's boundary ring as a geometry of its own for the Clementini relation methods.
 * Tests against another polygon's boundary all go through clem_relatePolygonBoundary, which gets
 * an integer code from BasePolygon.relatePolygonRings and maps it to a predicate. Most other tests
 * pass the wrapped polygon to the other geometry's mirror method. Relate results computed by the
 * other geometry go through Clementini.inverseRelate, and point tests use the polygon's own
 * clem_onBoundary.
 */
package com.esri.aims.sdk.cs.geom;

class PolygonBoundary implements ClementiniGeometry {
/*=========================================================================
| CLEMENTINI
+========================================================================*/

   Polygon polygon;
   //not public.

   PolygonBoundary(Polygon polygon) { this.polygon = polygon; }

   /* Self-relational methods */
   public boolean clem_onBoundary(double x, double y) { return false; }
   /**
    * A point belongs to the boundary exactly when the wrapped polygon reports that point on its
    * boundary.
    */
   public boolean clem_containPoint(double x, double y) {
      return polygon.clem_onBoundary(x,y);
   }
   public boolean clem_containPolyline(Polyline l) {
      return l.clem_insidePolygonBoundary(polygon);
   }
   public boolean clem_containMultiPoint(MultiPoint m) {
      return m.clem_insidePolygonBoundary(polygon);
   }
   public boolean clem_containEnvelope(Envelope e) { return false; }
   public boolean clem_containPolygonBoundary(Polygon p) {
      // Codes 6 and 5 count as containing; clem_insidePolygonBoundary also accepts 5, so two
      // boundaries that give 5 are each inside the other.
      int rv = clem_relatePolygonBoundary(p);
      switch(rv) {
       case 6 :
       case 5 :
         return true;
      }
      return false;
   }
   public boolean clem_containPolygon(Polygon p) { return false; }
   /**
    * Double dispatch: g decides whether it lies inside this boundary, given the wrapped polygon.
    */
   public boolean clem_contain(ClementiniGeometry g) {
      return(g.clem_insidePolygonBoundary(polygon));
   }

   public boolean clem_insidePolyline(Polyline l) {
      return l.clem_containPolygonBoundary(polygon);
   }
   /**
    * Returns false without asking m.
    */
   public boolean clem_insideMultiPoint(MultiPoint m) {
      return false;
   }
   public boolean clem_insideEnvelope(Envelope e) {
      return e.clem_containPolygonBoundary(polygon);
   }
   public boolean clem_insidePolygonBoundary(Polygon p) {
      // Codes 0 and 5 count as inside, so a code of 0 makes this true while
      // clem_containPolygonBoundary returns false.
      int rv = clem_relatePolygonBoundary(p);
      switch(rv) {
       case 0 :
       case 5 :
         return true;
      }
      return false;
   }
   public boolean clem_insidePolygon(Polygon p) {
      return p.clem_containPolygonBoundary(polygon);
   }   
   public boolean clem_inside(ClementiniGeometry g) {
      return g.clem_containPolygonBoundary(polygon);
   }

   public boolean clem_overlapPolyline(Polyline l) {
      return l.clem_overlapPolygonBoundary(polygon);
   }
   public boolean clem_overlapMultiPoint(MultiPoint m) {
      return m.clem_overlapPolygonBoundary(polygon);
   }
   public boolean clem_overlapEnvelope(Envelope e) {
      return e.clem_overlapPolygonBoundary(polygon);
   }
   public boolean clem_overlapPolygonBoundary(Polygon p) {
      // Code 4 alone means overlap here; the methods below map 3 to cross, 1 to touch and 2 to
      // disjoint.
      int rv = clem_relatePolygonBoundary(p);
      if (rv == 4)
         return true;
      return false;
   }
   /**
    * Returns false without consulting p, as clem_containPolygon and clem_containEnvelope also do.
    */
   public boolean clem_overlapPolygon(Polygon p) { return false; }
   public boolean clem_overlap(ClementiniGeometry g) {
      return g.clem_overlapPolygonBoundary(polygon);
   }

   public boolean clem_crossPolyline(Polyline l) {
      return l.clem_crossPolygonBoundary(polygon);
   }
   public boolean clem_crossMultiPoint(MultiPoint m) {
      return m.clem_crossPolygonBoundary(polygon);
   }
   public boolean clem_crossEnvelope(Envelope e) {
      return e.clem_crossPolygonBoundary(polygon);
   }
   public boolean clem_crossPolygonBoundary(Polygon p) {
      int rv = clem_relatePolygonBoundary(p);
      if (rv == 3)
         return true;
      return false;
   }
   public boolean clem_crossPolygon(Polygon p) {
      return p.clem_crossPolygonBoundary(polygon);
   }
   public boolean clem_cross(ClementiniGeometry g) {
      return g.clem_crossPolygonBoundary(polygon);
   }

   public boolean clem_touchPoint(double x, double y) {
      return polygon.clem_touchPoint(x,y);
   }
   public boolean clem_touchPolyline(Polyline l) {
      return l.clem_touchPolygonBoundary(polygon);
   }
   public boolean clem_touchMultiPoint(MultiPoint m) {
      return m.clem_touchPolygonBoundary(polygon);
   }
   public boolean clem_touchEnvelope(Envelope e) {
      return e.clem_touchPolygonBoundary(polygon);
   }
   public boolean clem_touchPolygonBoundary(Polygon p) {
      int rv = clem_relatePolygonBoundary(p);
      if (rv == 1)
         return true;
      return false;
   }
   public boolean clem_touchPolygon(Polygon p) {
      return p.clem_touchPolygonBoundary(polygon);
   }
   public boolean clem_touch(ClementiniGeometry g) {
      return g.clem_touchPolygonBoundary(polygon);
   }

   public boolean clem_disjointPolygonBoundary(Polygon p) {
      int rv = clem_relatePolygonBoundary(p);
      if (rv == 2)
         return true;
      return false;
   }
   /**
    * The exact complement of clem_containPoint.
    */
   public boolean clem_disjointPoint(double x, double y) {
      return !polygon.clem_onBoundary(x,y);
   }
   public boolean clem_disjointPolyline(Polyline l) {
      return l.clem_disjointPolygonBoundary(polygon);
   }
   public boolean clem_disjointMultiPoint(MultiPoint m) {
      return m.clem_disjointPolygonBoundary(polygon);
   }
   public boolean clem_disjointEnvelope(Envelope e) {
      return e.clem_disjointPolygonBoundary(polygon);
   }
   public boolean clem_disjointPolygon(Polygon p) {
      return p.clem_disjointPolygonBoundary(polygon);
   }
   public boolean clem_disjoint(ClementiniGeometry g) {
      return g.clem_disjointPolygonBoundary(polygon);
   }

   public int clem_relatePoint(double x, double y) {
      if (polygon.clem_onBoundary(x,y)) return 1;//touch
      return 2;//disjoint
   }   
   public int clem_relatePolyline(Polyline l) {
      // l computes the code with the wrapped polygon as its argument, and the result goes through
      // Clementini.inverseRelate before it is returned; the envelope, polygon and generic relate
      // methods below work the same way.
      return Clementini.inverseRelate(l.clem_relatePolygonBoundary(polygon));
   }
   public int clem_relateMultiPoint(MultiPoint m) {
      return Clementini.inverseRelate(m.clem_relatePolygonBoundary(polygon));
   }
   public int clem_relateEnvelope(Envelope e) {
      return Clementini.inverseRelate(e.clem_relatePolygonBoundary(polygon));
   }
   public int clem_relatePolygonBoundary(Polygon p) {
      // The wrapped polygon is passed first and p second; every predicate in this class that
      // compares two polygon boundaries reads its answer from this single call.
      return BasePolygon.relatePolygonRings(polygon, p);
   }
   public int clem_relatePolygon(Polygon p) {
      return Clementini.inverseRelate(p.clem_relatePolygonBoundary(polygon));
   }
   public int clem_relate(ClementiniGeometry g) {
      return Clementini.inverseRelate(g.clem_relatePolygonBoundary(polygon));
   }

   /* Other accessors */
   public ClementiniGeometry clem_getBoundary() {
      // A ring has no boundary of its own, so the shared EmptyGeometry is returned, and it answers
      // every query with false or disjoint.
      return EmptyGeometry.getInstance();
   }
}
