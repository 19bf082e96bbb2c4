package com.esri.aims.sdk.file.shp;

/**
 * ShapeM is the base interface for ESRI coordinate arrays with M.
 */
public interface ShapeM extends Shape {

    /**
     * Return the M array.
     */
    public double[] getM();
    
    /**
     * Return the M value for the given point.
     * @param point point number (0-indexed).
     */
    public double getMAt(int point);
    
    /**
     * Set the M array.
     */
    public void setM(double[] m);
    
    /**
     * Set the M value for the given point.
     * @param point point number (0-indexed).
     */
    public void setMAt(int point, double m);
    
    /**
     * Return the M range of geometry.
     * @return [min,max]
     */
    public double[] getRangeM();
}
