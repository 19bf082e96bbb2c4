package com.esri.aims.sdk.file.shp;

/**
 * ShapeZ is the base interface for ESRI coordinate arrays with Z.
 */
public interface ShapeZ extends ShapeM {

    /**
     * Return the Z array.
     */
    public double[] getZ();
    
    /**
     * Return the Z value for the given point.
     * @param point point number (0-indexed).
     */
    public double getZAt(int point);
    
    /**
     * Set the Z array.
     */
    public void setZ(double[] z);
    
    /**
     * Set the Z value for the given point.
     * @param point point number (0-indexed).
     */
    public void setZAt(int point, double z);
    
    /**
     * Return the Z range of geometry.
     * @return [min,max]
     */
    public double[] getRangeZ();
}
