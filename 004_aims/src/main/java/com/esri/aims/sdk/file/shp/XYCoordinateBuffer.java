/*
 * Fixed-size store of x and y arrays for a set number of points, at least one. Whole-array setters
 * require a matching length and copy the values in. getX and getY return copies, while the ByRef
 * getters expose the live arrays. Writing through a live array changes the buffer without setting
 * the used flags. usedX and usedY report whether a setter has written that axis, and the range
 * getters scan for the minimum and maximum. Subclasses add M and Z arrays following the same
 * pattern.
 */
package com.esri.aims.sdk.file.shp;

class XYCoordinateBuffer {
    public XYCoordinateBuffer(int numPts)
    {
        // Rejecting zero points also guarantees that range() has a values[0] to start from.
        if(numPts < 1)
        {
            throw new IllegalArgumentException();
        } else
        {
            mX = new double[numPts];
            mUsedX = false;
            mY = new double[numPts];
            mUsedY = false;
            return;
        }
    }

    public int getNumPoints()
    {
        return mX.length;
    }

    public double[] getX()
    {
        double[] ret = new double[mX.length];
        System.arraycopy(mX, 0, ret, 0, mX.length);
        return ret;
    }

    public double getXAt(int pointIndex)
    {
        // Indexes outside 0 to length-1 raise IllegalArgumentException rather than an array index
        // error.
        if(pointIndex < 0 || pointIndex >= mX.length)
            throw new IllegalArgumentException();
        else
            return mX[pointIndex];
    }

    public void setX(double aX[])
    {
        if(aX.length != mX.length)
        {
            throw new IllegalArgumentException();
        } else
        {
            System.arraycopy(aX, 0, mX, 0, aX.length);
            mUsedX = true;
            return;
        }
    }

    public void setXAt(int pointIndex, double x)
    {
        if(pointIndex < 0 || pointIndex >= mX.length)
        {
            throw new IllegalArgumentException();
        } else
        {
            mX[pointIndex] = x;
            mUsedX = true;
            return;
        }
    }

    public boolean usedX()
    {
        return mUsedX;
    }

    public double[] getY()
    {
        double[] ret = new double[mY.length];
        System.arraycopy(mY, 0, ret, 0, mY.length);
        return ret;
    }

    public double getYAt(int pointIndex)
    {
        if(pointIndex < 0 || pointIndex >= mY.length)
            throw new IllegalArgumentException();
        else
            return mY[pointIndex];
    }

    public void setY(double aY[])
    {
        if(aY.length != mY.length)
        {
            throw new IllegalArgumentException();
        } else
        {
            System.arraycopy(aY, 0, mY, 0, aY.length);
            mUsedY = true;
            return;
        }
    }

    public void setYAt(int pointIndex, double y)
    {
        if(pointIndex < 0 || pointIndex >= mY.length)
        {
            throw new IllegalArgumentException();
        } else
        {
            mY[pointIndex] = y;
            mUsedY = true;
            return;
        }
    }

    public boolean usedY()
    {
        return mUsedY;
    }

    public double[] getXRange()
    {
        return range(mX);
    }

    public double[] getYRange()
    {
        return range(mY);
    }

    public double[] getXByRef()
    {
        return mX;
    }

    public double[] getYByRef()
    {
        return mY;
    }

    // Returns {min, max} of the given values.
    protected double[] range(double values[])
    {
        double range[] = new double[2];
        range[0] = range[1] = values[0];
        // Each later value can lower the min or raise the max. For example, {3, 1, 4, 1} starts at
        // {3, 3}; then 1 lowers the min to 1 and 4 raises the max to 4, giving {1, 4}. The else-if
        // works because a value below the min cannot also exceed the max.
        int i = 1;
        do
        {
            if(i >= values.length)
                break;
            if(values[i] < range[0])
                range[0] = values[i];
            else
            if(values[i] > range[1])
                range[1] = values[i];
            i++;
        } while(true);
        return range;
    }

    protected double mX[];
    protected boolean mUsedX;
    protected double mY[];
    protected boolean mUsedY;
}
