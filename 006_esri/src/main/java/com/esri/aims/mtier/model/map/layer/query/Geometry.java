package com.esri.aims.mtier.model.map.layer.query;

import com.esri.aims.mtier.model.acetate.Line;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Ring;

import java.io.Serializable;

/**
 * <pre>
 *
 * Used to create the generic Geometry class using the Points shape class 
 * or the Polygon or the Line. 
 *<b>In</b>
 *        getPointObject(int i)       
 *        createPolygonObject(Ring object)       
 *        createLine(Points object)       
 *        createRing(Points object)  
 *</pre>
 *
 */
public class Geometry implements Serializable{
   
   private Ring ring = null;
   private Points points = null;
   private Polygon polygon=null;
   private Line line = null;
   public Geometry(){
    super();
   }

   /**
    * Returns the Point Object.
    * @param i int
    * @return Point
    */
   public Point getPointObject(int i) {
        // Throws NullPointerException if setPoints was never called.
        return points.getPointObject(i);
    }

   /**
     * Returns the Points Object if set.
     * @return Points
    */
   public Points getPoints() {
        return points;
    }

   /**
   * Set the Points Object.
   * @param points Points object
   */
    public void setPoints(Points points) {
        this.points = points;
    }
  
    /**
     * Return the ring shape for the given Points.
     * @param points Points
     * @return Ring
     */
    public Ring createRing(Points points) {
        // Replaces any ring made before and keeps the new one in this Geometry. The given Points
        // are stored as they are.
        ring =new Ring();
        ring.setPoints(points); 
        return ring;
    }
  
    /** 
     * Creates the Polygon object from the given Ring object.
     * 
     * @param ring Ring
     * @return Polygon
     */
    public Polygon createPolygonObject(Ring ring) {
        // Each call builds a new polygon with exactly one ring and replaces the one held before.
        polygon = new Polygon();
        polygon.addRing(ring);
        polygon.setName("GEOMETRY_POLYGON");
        return polygon;
    }
 
    /**  
     * Create the Line object from the given Points object.
     * 
     * @param points Points
     * @return Line
     */    
     public Line createLine(Points points) {
        line = new Line();
        line.setPoints(points);
        // The name is fixed, so every line made here carries the same name.
        line.setName("LINE_POLYGON");
        return line;
    }
   
}
