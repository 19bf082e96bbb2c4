package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
 * This class holds the attribute values of a point shape.
 * <p> 
 * Attributes of shape types and shape values can be queried directly from
 * a class instance. Following is the list of methods that facilitate such 
 * querying and modification of a shape attribute:
 * <p>
 * <ul>
 * <li>Query property values: getXAt(), getYAt(), getX(), getY(). 
 * <li>Edit property values: setXAt(), setYAt(), setX(), setY().
 * <li>Query boundary values: getRangeX(), getRangeY().
 * </ul>
 */

public class PointShp extends ShpField implements Shape{

    /** The buffer that holds the raw record of a point shape */
    protected byte[] mBuffer;

    /**
     * the start index of the data in the mBuffer.
     */
    protected int mXstart, mYstart;

    /**
     * the start index of the data in the mPnt.
     */
    protected int mXdata, mYdata;

    /** The decoded point coordinates, or null while values are read directly from mBuffer */
    protected double[] mPnt;

    public PointShp() {
        super();
        mPnt = null;
        mBuffer = null;
        mXdata = mYdata = 0;
        mXstart = mYstart = 0;
    }

    /**
     * Decodes the X and Y values of the raw buffer into mPnt
     */
    protected void bufferToData() {
        if (mNullShape) {
            return;
        }

        mPnt = new double[2];
        LittleEndian.getDouble(mBuffer, 4, mPnt, 0, 2);
    }

    /**
     * Writes the contents of the Point shape to the owner
     */
    public void putValue() {
        byte bufferedMBR[];
        if (mNullShape) {
            bufferedMBR = new byte[4];
            mOwner.setWriteBuffer(bufferedMBR);
            LittleEndian.putInteger(bufferedMBR, 0, 0);
            return;
        }

        if (mPnt == null) {
            bufferedMBR = new byte[mBuffer.length];
            mOwner.setWriteBuffer(bufferedMBR);
            System.arraycopy(mBuffer, 0, bufferedMBR, 0, mBuffer.length);
            return;
        }

        final int RECORD_LEN = 20;

        bufferedMBR = new byte[RECORD_LEN];
        mOwner.setWriteBuffer(bufferedMBR);
        LittleEndian.putInteger(bufferedMBR, 0, 1);
        LittleEndian.putDouble(bufferedMBR, 4, mPnt, 0, 2);

        double[] bbRange = new double[2];
        bbRange[0] = mPnt[mXdata];
        bbRange[1] = bbRange[0];
        mOwner.updateFileRangeX(bbRange);

        bbRange[0] = mPnt[mYdata];
        bbRange[1] = bbRange[0];
        mOwner.updateFileRangeY(bbRange);
    }

    /**
     * Each of the Shp shape instance requires that the number of points be specified
     * before they become usable.
     * Shp shapes do hold the byte streams in their native form so this method
     * initialize the shape
     *
     * @param numPoints number of points in the shape, should be set to one
     */
    public void setNumPoints(int numPoints) {
        if (numPoints != 1) {
            throw new IllegalArgumentException();
        }

        mPnt = new double[2];
        mXdata = 0;
        mYdata = 1;
        mNullShape = false;
    }

    /**
     * Sets the Y coordinate value for a point shape instance.
     *
     * @param index index of the point, should be 0.
     * @param y the Y coordinate.
     */
    public void setYAt(int index, double y){
        if (index != 0) {
            throw new IllegalArgumentException();
        }

        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPnt == null) {
                bufferToData();
            }

            mPnt[mYdata] = y;
        }
    }

    /**
     * Sets the X coordinate value for a point shape instance.
     *
     * @param index index of the point, should be 0.
     * @param x the X coordinate.
     */
    public void setXAt(int index, double x){
        if (index != 0) {
            throw new IllegalArgumentException();
        }

        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPnt == null) {
                bufferToData();
            }

            mPnt[mXdata] = x;
        }
    }

    /**
     * Sets the Y coordinate value for a point shape instance.
     *
     * @param y double array containing only one element.
     */
    public void setY(double[] y){
        if (y.length > 1) {
            throw new IllegalArgumentException();
        }

        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPnt == null) {
                bufferToData();
            }

            mPnt[mYdata] = y[0];
        }
    }

    /**
     * Sets the X coordinate value for a point shape instance.
     *
     * @param x double array containing only one element.
     */
    public void setX(double[] x){
        if (x.length > 1) {
            throw new IllegalArgumentException();
        }

        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPnt == null) {
                bufferToData();
            }

            mPnt[mXdata] = x[0];
        }
    }

    /**
     * Returns the number of points in the Point shape - 1, or 0 for a null shape.
     *
     * @return number of points.
     */
    public int getNumPoints() {
        if (mNullShape) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns the Y bounding range of the Point shape.
     * There will be 2 values in the double array, starting Y range and
     * ending Y range
     *
     * @return Y coordinate.
     */
    public double[] getRangeY() {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            double[] ret = new double[2];

            if (mPnt != null) {
                ret[0] = mPnt[mYdata];
            } else {
                ret[0] = LittleEndian.getDouble(mBuffer, mYstart);
            }

            ret[1] = ret[0];
            return ret;
        }
    }

    /**
     * Returns the X bounding range of the Point shape.
     * There will be 2 values in the double array, starting X range and
     * ending X range
     *
     * @return X coordinate.
     */
    public double[] getRangeX() {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            double[] ret = new double[2];

            if (mPnt != null) {
                ret[0] = mPnt[mXdata];
            } else {
                ret[0] = LittleEndian.getDouble(mBuffer, mXstart);
            }

            ret[1] = ret[0];
            return ret;
        }
    }

    /**
     * Returns the Y coordinate of the Point shape.
     *
     * @param index the index of the point, should be 0
     *
     * @return Y coordinate.
     */
    public double getYAt(int index){
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPnt != null) {
                return mPnt[mYdata];
            } else {
                return LittleEndian.getDouble(mBuffer, mYstart);
            }
        }
    }

    /**
     * Returns the X coordinate of the Point shape.
     *
     * @param index the index of the point, should be 0
     *
     * @return X coordinate.
     */
    public double getXAt(int index) {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPnt != null) {
                return mPnt[mXdata];
            } else {
                return LittleEndian.getDouble(mBuffer, mXstart);
            }
        }
    }

    /**
     * Returns the Y coordinate of the Point shape.
     *
     * @return Y coordinate.
     */
    public double[] getY() {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            double[] ret = new double[1];

            if (mPnt != null) {
                ret[0] = mPnt[mYdata];
            } else {
                LittleEndian.getDouble(mBuffer, mYstart, ret, 0, 1);
            }

            return ret;
        }
    }

    /**
     * Returns the X coordinate of the Point shape.
     *
     * @return X coordinate.
     */
    public double[] getX() {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            double[] ret = new double[1];

            if (mPnt != null) {
                ret[0] = mPnt[mXdata];
            } else {
                LittleEndian.getDouble(mBuffer, mXstart, ret, 0, 1);
            }

            return ret;
        }
    }

    /**
     * Fetches the raw record of the Point shape from the owner
     */
    public void getValue() {
        mBuffer = mOwner.getReadBuffer();
        mPnt = null;

        if (LittleEndian.getInteger(mBuffer, 0) == 0) {
            mNullShape = true;
            mXstart = mYstart = 0;
        } else {
            mNullShape = false;
            mXstart = 4;
            mYstart = 12;
        }
        // positions in mPnt once bufferToData has decoded X and Y
        mXdata = 0;
        mYdata = 1;
    }
}
