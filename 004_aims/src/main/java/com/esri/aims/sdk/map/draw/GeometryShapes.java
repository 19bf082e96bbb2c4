package com.esri.aims.sdk.map.draw;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.WeakHashMap;

/**
 * Temporary per-thread storage for the java.awt.geom.Shape and
 * java.awt.geom.AffineTransform pair representing a geometry.
 * Path iteration uses the stored transform.
 */
final class GeometryShapes implements Shape
{
	/**
	 * Keys are threads held weakly; each thread reuses one instance until it is collected.
	 */
	private static WeakHashMap instances = new WeakHashMap(20);
    Shape       shape;
    AffineTransform transform;
    
	/**
	 * Returns a flattened path iterator over the stored shape using the stored transform.
	 * @param at ignored; the stored transform is applied
	 * @param flatness    the maximum distance that the line segments used to approximate
     *      the curved segments are allowed to deviate from any point on the original curve
	 * @return a {@link PathIterator} over the stored shape
	 */
	public PathIterator getPathIterator(AffineTransform at, double flatness) 
	{
		// The argument is ignored; the stored transform is always applied, so callers may pass
		// null.
		return shape.getPathIterator(transform, flatness);
	}
	/**
	 * Returns a path iterator over the stored shape using the stored transform.
	 * @param at ignored; the stored transform is applied
	 * @return a {@link PathIterator} over the stored shape
	 */
	public PathIterator getPathIterator(AffineTransform at) 
	{
		return shape.getPathIterator(transform);
	}
	/**
	 * Tests if the stored shape intersects the interior of a specified rectangular area. 
	 * @param r  the rectangular area to test for intersection
	 * @return {@code true} if the shape intersects the specified {@code Rectangle2D}
	 */
	public boolean intersects(Rectangle2D r) 
	{
		// Bounds and hit tests use the untransformed shape, while path iteration uses the stored
		// transform, so their coordinates differ.
		return shape.intersects(r);
	}
	/**
	 * Tests if the stored shape intersects the specified rectangular area.
	 * @param x the X coordinate of the upper-left corner of the rectangular area
	 * @param y the Y coordinate of the upper-left corner of the rectangular area
	 * @param w the width of the rectangular area
	 * @param h the height of the rectangular area
	 * @return {@code true} if the shape intersects the specified rectangular area
	 */
	public boolean intersects(double x, double y, double w, double h) 
	{
		return shape.intersects(x,y,w,h);
	}
	/**
	 * Returns the high-precision bounding box of the stored shape.
	 */
	public Rectangle2D getBounds2D() 
	{
		return shape.getBounds2D();
	}
	/**
	 * Returns the integer precision bounding box of the stored shape.
	 */
	public Rectangle getBounds() 
	{
		return shape.getBounds();
	}
	
	/**
	 * Tests if the stored shape contains the specified {@link Rectangle2D}.
	 *
	 * @param  r  {@code Rectangle2D} to be tested for containment 
	 * @return {@code true} if the shape entirely contains the rectangle
	 */
	public boolean contains(Rectangle2D r) 
	{
		return shape.contains(r);
	}
	
	/**
	 * Tests if the stored shape contains the specified rectangular area.
	 * @param x the X coordinate of the upper-left corner of the rectangular area
	 * @param y the Y coordinate of the upper-left corner of the rectangular area
	 * @param w the width of the rectangular area
	 * @param h the height of the rectangular area
	 * @return {@code true} if the shape entirely contains the rectangular area
	 */
	public boolean contains(double x, double y,double w,double h) 
	{
		return shape.contains(x,y,w,h);
	}
	/**
	 * Tests if a specified point is inside the boundary of the stored shape. 
	 * @param p the point to be tested 
	 * @return {@code true} if the point is inside the shape
	 */
	public boolean contains(Point2D p) 
	{
		return shape.contains(p);
	}
	/**
	 * Tests if the specified coordinates are inside the boundary of the stored shape.
	 * @param x the x coordinate to be tested 
	 * @param y the y coordinate to be tested 
	 * @return {@code true} if the coordinates are inside the shape
	 */
	public boolean contains(double x, double y) 
	{
		return shape.contains(x,y);
	}
    /**
     * Replaces the shape and transform of this thread's instance, so an earlier result from the
     * same thread changes too.
     */
    static GeometryShapes getInstance(Shape shape, AffineTransform transform) 
    {
        GeometryShapes out;
        synchronized(instances) 
        {
            out = (GeometryShapes)instances.get(Thread.currentThread());
            if( out == null) 
            {
                // Lookup and creation both run under the lock.
                out = new GeometryShapes();
                instances.put(Thread.currentThread(), out);
            }
        }
        out.setShape( shape);
        out.setTransform( transform);
        return out;
    }
    
	void setShape(Shape shape)
	{
		this.shape = shape;
	}
    
	void setTransform(AffineTransform transform)
	{
		this.transform = transform;
	}

    /**
     * Private constructor; instances are obtained through getInstance.
     */
    private GeometryShapes(){}
}
