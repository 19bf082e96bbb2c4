/*
 * Declares the topological queries a geometry answers against a point, polyline, multipoint,
 * envelope, polygon or polygon boundary. Each query also has a generic form that takes any other
 * ClementiniGeometry. Boolean methods test a single relation. The int relate methods return one of
 * the codes below, and Clementini.inverseRelate maps a result to the reversed viewpoint by
 * swapping CONTAIN and INSIDE.
 */
package com.esri.aims.sdk.cs.geom;

/**
 * ClementiniGeometry provides topological relationship test over geometry.
 *
 * @see Geometry
 */
public interface ClementiniGeometry {
   
   /**
    * Codes 30 to 36 describe side and touch variants and lie apart from the basic 0 to 6 range.
    */
   public static final int RIGHT_OF = 36;
   public static final int LEFT_OF = 35;
   public static final int EMBEDDED_TOUCH = 34;
   public static final int OUT_RIGHT_TOUCH = 33;
   public static final int IN_RIGHT_TOUCH = 32;
   public static final int OUT_LEFT_TOUCH = 31;
   public static final int IN_LEFT_TOUCH = 30;
   public static final int CONTAIN = 6;
   public static final int EQUAL = 5;
   public static final int OVERLAP = 4;
   public static final int CROSS = 3;
   public static final int OUTSIDE = 2;
   /**
    * DISJOINT and OUTSIDE share the value 2, so a result cannot tell them apart, and a switch
    * cannot list both as cases.
    */
   public static final int DISJOINT = 2;
   public static final int TOUCH = 1;
   /**
    * INSIDE is 0, and CONTAIN is its inverse at 6.
    */
   public static final int INSIDE = 0;

   /**
    * Returns the boundary as another ClementiniGeometry, so boundary tests can reuse the same
    * queries.
    */
   ClementiniGeometry clem_getBoundary();

   /**
    * The point forms take bare coordinates instead of a Point object.
    */
   boolean clem_onBoundary(double x, double y);

   boolean clem_containPoint(double x, double y);
   boolean clem_containPolyline(Polyline polyline);
   boolean clem_containMultiPoint(MultiPoint polygon);
   boolean clem_containEnvelope(Envelope envelope);
   boolean clem_containPolygonBoundary(Polygon polygon);
   boolean clem_containPolygon(Polygon polygon);
   boolean clem_contain(ClementiniGeometry geo);

   boolean clem_insidePolyline(Polyline polyline);
   boolean clem_insideMultiPoint(MultiPoint polygon);
   boolean clem_insideEnvelope(Envelope envelope);
   boolean clem_insidePolygonBoundary(Polygon polygon);
   boolean clem_insidePolygon(Polygon polygon);
   boolean clem_inside(ClementiniGeometry geo);

   boolean clem_overlapPolyline(Polyline polyline);
   boolean clem_overlapMultiPoint(MultiPoint polygon);
   boolean clem_overlapEnvelope(Envelope envelope);
   boolean clem_overlapPolygonBoundary(Polygon polygon);
   boolean clem_overlapPolygon(Polygon polygon);
   boolean clem_overlap(ClementiniGeometry geo);

   boolean clem_crossPolyline(Polyline polyline);
   boolean clem_crossMultiPoint(MultiPoint polygon);
   boolean clem_crossEnvelope(Envelope envelope);
   boolean clem_crossPolygonBoundary(Polygon polygon);
   boolean clem_crossPolygon(Polygon polygon);
   boolean clem_cross(ClementiniGeometry geo);

   boolean clem_touchPoint(double x, double y);
   boolean clem_touchPolyline(Polyline polyline);
   boolean clem_touchMultiPoint(MultiPoint polygon);
   boolean clem_touchEnvelope(Envelope envelope);
   boolean clem_touchPolygonBoundary(Polygon polygon);
   boolean clem_touchPolygon(Polygon polygon);
   boolean clem_touch(ClementiniGeometry geo);

   boolean clem_disjointPolygonBoundary(Polygon polygon);
   boolean clem_disjointPoint(double x, double y);
   boolean clem_disjointPolyline(Polyline polyline);
   boolean clem_disjointMultiPoint(MultiPoint polygon);
   boolean clem_disjointEnvelope(Envelope envelope);
   boolean clem_disjointPolygon(Polygon polygon);
   boolean clem_disjoint(ClementiniGeometry geo);

   /**
    * Returns one relation code from the constants above rather than a boolean, for a point given
    * by bare coordinates.
    */
   int clem_relatePoint(double x, double y);
   int clem_relatePolyline(Polyline polyline);
   int clem_relateMultiPoint(MultiPoint polygon);
   int clem_relateEnvelope(Envelope envelope);
   int clem_relatePolygonBoundary(Polygon polygon);
   int clem_relatePolygon(Polygon polygon);
   /**
    * Generic relate against any ClementiniGeometry; the typed relate methods above cover specific
    * argument types.
    */
   int clem_relate(ClementiniGeometry geo);
}
