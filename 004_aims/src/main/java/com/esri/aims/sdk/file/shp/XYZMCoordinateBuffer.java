/*
 * Adds a z array alongside x, y and m, sized to the same point count and following the same
 * accessor rules. Single-index access is bounds-checked, and whole-array setters are
 * length-checked and set usedZ. getZ returns a copy, getZByRef the live array, and getZRange uses
 * the inherited min/max scan.
 */
package com.esri.aims.sdk.file.shp;

class XYZMCoordinateBuffer extends XYMCoordinateBuffer {
    public XYZMCoordinateBuffer(int numPts)
    {
        super(numPts);
        // numPts was already checked by XYCoordinateBuffer, so z holds at least one value.
        mZ = new double[numPts];
        mUsedZ = false;
    }

    public double[] getZ()
    {
        double[] ret = new double[mZ.length];
        System.arraycopy(mZ, 0, ret, 0, mZ.length);
        return ret;
    }

    public double getZAt(int pointIndex)
    {
        if(pointIndex < 0 || pointIndex >= mZ.length)
            throw new IllegalArgumentException();
        else
            return mZ[pointIndex];
    }

    public void setZ(double aZ[])
    {
        if(aZ.length != mZ.length)
        {
            throw new IllegalArgumentException();
        } else
        {
            System.arraycopy(aZ, 0, mZ, 0, aZ.length);
            mUsedZ = true;
            return;
        }
    }

    public void setZAt(int pointIndex, double z)
    {
        if(pointIndex < 0 || pointIndex >= mZ.length)
        {
            throw new IllegalArgumentException();
        } else
        {
            mZ[pointIndex] = z;
            mUsedZ = true;
            return;
        }
    }

    public boolean usedZ()
    {
        return mUsedZ;
    }

    public double[] getZRange()
    {
        return range(mZ);
    }

    /**
     * Writes through this live array do not set usedZ.
     */
    public double[] getZByRef()
    {
        return mZ;
    }

    protected double mZ[];
    protected boolean mUsedZ;
}
