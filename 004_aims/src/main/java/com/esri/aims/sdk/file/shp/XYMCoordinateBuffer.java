/*
 * Adds a measure array with the same length as x and y, under the same rules. Single-index access
 * is bounds-checked, and whole-array copies are length-checked and set usedM. getM returns a copy,
 * getMByRef the live array, and getMRange uses the inherited min/max scan.
 */
package com.esri.aims.sdk.file.shp;

class XYMCoordinateBuffer extends XYCoordinateBuffer {
    public XYMCoordinateBuffer(int numPts)
    {
        super(numPts);
        mM = new double[numPts];
        mUsedM = false;
    }

    /**
     * Writes through the returned live array do not set usedM.
     */
    public double[] getMByRef()
    {
        return mM;
    }

    public double getMAt(int pointIndex)
    {
        // mM has the length given to the constructor, so the same index range as x and y applies.
        if(pointIndex < 0 || pointIndex >= mM.length)
            throw new IllegalArgumentException();
        else
            return mM[pointIndex];
    }

    public void setM(double aM[])
    {
        if(aM.length != mM.length)
        {
            throw new IllegalArgumentException();
        } else
        {
            System.arraycopy(aM, 0, mM, 0, aM.length);
            mUsedM = true;
            return;
        }
    }

    public void setMAt(int pointIndex, double m)
    {
        if(pointIndex < 0 || pointIndex >= mM.length)
        {
            throw new IllegalArgumentException();
        } else
        {
            mM[pointIndex] = m;
            mUsedM = true;
            return;
        }
    }

    public boolean usedM()
    {
        return mUsedM;
    }

    public double[] getMRange()
    {
        return range(mM);
    }

    public double[] getM()
    {
        double[] ret = new double[mM.length];
        System.arraycopy(mM, 0, ret, 0, mM.length);
        return ret;
    }

    protected double mM[];
    protected boolean mUsedM;
}
