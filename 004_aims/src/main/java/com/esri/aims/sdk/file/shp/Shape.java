package com.esri.aims.sdk.file.shp;

/**
 * Shape is the base interface for most ESRI coordinate arrays.
 */
public interface Shape {

    /**
     * getValue() refreshes the content of the Shape from its owner's
     * buffer.
     */
    public void getValue();
    
    /**
     * Return the total number of points in the geometry.
     */
    public int getNumPoints();
    
    /**
     * Set the number of points in the geometry.
     * @param n number of points.
     */
    public void setNumPoints(int n);
    
    /**
     * Return the X array.
     */
    public double[] getX();
    
    /**
     * Return the X value for the given point.
     * @param point point number (0-indexed).
     */
    public double getXAt(int point);
    
    /**
     * Set the X array.
     */
    public void setX(double[] x);
    
    /**
     * Set the X value for the given point.
     * @param point point number (0-indexed).
     */
    public void setXAt(int point, double x);

    /**
     * Return the Y array.
     */
    public double[] getY();
    
    /**
     * Return the Y value for the given point.
     * @param point point number (0-indexed).
     */
    public double getYAt(int point);
    
    /**
     * Set the Y array.
     */
    public void setY(double[] y);
    
    /**
     * Set the Y value for the given point.
     * @param point point number (0-indexed).
     */
    public void setYAt(int point, double y);
    
    /**
     * Return the X range of geometry.
     * @return [min,max]
     */
    public double[] getRangeX();
    
    /**
     * Return the Y range of geometry.
     * @return [min,max]
     */
    public double[] getRangeY();
    
    /**
     * Write the changed array values back into the owner.
     */
    public void putValue();
}
