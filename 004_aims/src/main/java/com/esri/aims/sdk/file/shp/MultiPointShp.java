package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
 * This java class represents a multipoint shape of a Shp file.
 * <p>
 * This class holds the property values of a ShpField.
 * <p> 
 * Attributes of shape types and shape values can be queried directly from
 * a MultiPointShp class instance. Following is the list of methods in java, that facilitate such 
 * querying and modification of a shape attribute:
 * <ul>
 * <li>Query property values: getXAt(), getYAt(), getX(), getY(). 
 * <li>Edit property values: setXAt(), setYAt(), setX(), setY().
 * <li>Query boundary values: getRangeX() and getRangeY()
 * </ul>
 */

public class MultiPointShp extends ShpField implements  Shape{

    /** The buffer that holds the raw record of a multipoint shape */
    protected byte[] mBuffer = null;
    /** The decoded point coordinates, or null while values are read directly from mBuffer */
    protected XYCoordinateBuffer mPart = null;
    protected int mPntStart = 0;

    /**
     * Decodes the points of the raw buffer into the XYCoordinateBuffer instance
     */
    protected void bufferToData() {
        if (mNullShape) {
            return;
        }

        int pntCount = LittleEndian.getInteger(mBuffer, 36);
        int pntStart = mPntStart;

        mPart = new XYCoordinateBuffer(pntCount);

        for (int coord = 0; coord < pntCount; coord++) {
            mPart.setXAt(coord, LittleEndian.getDouble(mBuffer, pntStart));
            mPart.setYAt(coord, LittleEndian.getDouble(mBuffer, pntStart + 8));
            pntStart += 16;
        }
    }

    /**
     * Writes the contents of the MultiPoint shape to the owner
     */
    public void putValue() {

        byte bufferedMBR[];
        if (mNullShape) {
            bufferedMBR = new byte[4];
            mOwner.setWriteBuffer(bufferedMBR);
            LittleEndian.putInteger(bufferedMBR, 0, 0);
            return;
        }

        if (mPart == null) {
            bufferedMBR = new byte[mBuffer.length];
            mOwner.setWriteBuffer(bufferedMBR);
            System.arraycopy(mBuffer, 0, bufferedMBR, 0, mBuffer.length);
            return;
        }

        int mpntCount = mPart.getNumPoints();
        double[] bbXRange = mPart.getXRange();
        double[] bbYRange = mPart.getYRange();
        int RECORD_LEN = 40;
        bufferedMBR = new byte[RECORD_LEN + mpntCount * 16];
        mOwner.setWriteBuffer(bufferedMBR);

        LittleEndian.putInteger(bufferedMBR, 0, 8);
        LittleEndian.putDouble(bufferedMBR, 4, bbXRange[0]);
        LittleEndian.putDouble(bufferedMBR, 12, bbYRange[0]);
        LittleEndian.putDouble(bufferedMBR, 20, bbXRange[1]);
        LittleEndian.putDouble(bufferedMBR, 28, bbYRange[1]);
        LittleEndian.putInteger(bufferedMBR, 36, mpntCount);

        int releasePos = RECORD_LEN;
        double[] arx = mPart.getXByRef();
        double[] ary = mPart.getYByRef();
        for (int i = 0; i < arx.length; i++) {
            LittleEndian.putDouble(bufferedMBR, releasePos, arx[i]);
            releasePos += 8;
            LittleEndian.putDouble(bufferedMBR, releasePos, ary[i]);
            releasePos += 8;
        }

        mOwner.updateFileRangeX(bbXRange);
        mOwner.updateFileRangeY(bbYRange);
    }

    /**
     * Each of the Shp shape instance requires that the number of points be specified
     * before they become usable.
     * Shp shapes do hold the byte streams in their native form so this method
     * initialize the shape
     *
     * @param numPoints number of points in the multipoint
     */
    public void setNumPoints(int numPoints) {
        mPart = new XYCoordinateBuffer(numPoints);
        mNullShape = false;
    }

    /**
     * Sets the specific Y values of a points in the XYCoordinateBuffer instance.
     *
     * @param index index for which Y value needs to be set.
     * @param y the Y value.
     */
    public void setYAt( int index, double y ){
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart == null) {
                bufferToData();
            }

            mPart.setYAt( index, y );
        }
    }
    
    /**
     * Sets all the Y values of a points in the XYCoordinateBuffer instance.
     *
     * @param values the Y values array.
     */
    public void setY( double[] values ){
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart == null) {
                bufferToData();
            }

            mPart.setY( values );
        }
    }
    
    /**
     * Sets the specific X value of a point in the XYCoordinateBuffer instance.
     *
     * @param index index for which X value needs to be set.
     * @param x the X value.
     */
    public void setXAt( int index, double x ){
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart == null) {
                bufferToData();
            }

            mPart.setXAt( index, x );
        }
    }

    /**
     * Sets all the X values of a points in the XYCoordinateBuffer instance.
     *
     * @param values the X values array.
     */
    public void setX( double[] values ){
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart == null) {
                bufferToData();
            }

            mPart.setX( values );
        }
    }
    
    /**
     * Returns the number of points in the MultiPoint shape.
     *
     * @return number of points.
     */
    public int getNumPoints() {
        int count = 0;

        if (mNullShape) {
            count = 0;
        } else {
            if (mPart != null) {
                count = mPart.getNumPoints();
            } else {
                count = LittleEndian.getInteger(mBuffer, 36);
            }
        }

        return count;
    }

    /**
     * Returns the Y bounding range of the entire Multipoint shape.
     * There will be 2 values in the double array, starting Y range and
     * ending Y range
     *
     * @return starting and ending extents of Y
     */
    public double[] getRangeY() {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart != null) {
                return mPart.getYRange();
            }

            double[] ret = new double[2];
            ret[0] = LittleEndian.getDouble(mBuffer, 12);
            ret[1] = LittleEndian.getDouble(mBuffer, 28);
            return ret;
        }
    }

    /**
     * Returns the X bounding range of the entire Multipoint shape.
     * There will be 2 values in the double array, starting X range and
     * ending X range
     *
     * @return starting and ending extents of X
     */
    public double[] getRangeX() {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart != null) {
                return mPart.getXRange();
            }

            double[] ret = new double[2];
            ret[0] = LittleEndian.getDouble(mBuffer, 4);
            ret[1] = LittleEndian.getDouble(mBuffer, 20);
            return ret;
        }
    }

    /**
     * Returns the Y coordinate value at a point in the MultiPoint shape.
     *
     * @param index index of the point.
     *
     * @return Y coordinate.
     */
    public double getYAt(int index) {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart != null) {
                return mPart.getYAt(index);
            }

            index = mPntStart + index * 16 + 8;
            return LittleEndian.getDouble(mBuffer, index);
        }
    }

    /**
     * Returns the X coordinate value at a point in the MultiPoint shape.
     *
     * @param index index of the point.
     *
     * @return X coordinate.
     */
    public double getXAt(int index) {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart != null) {
                return mPart.getXAt(index);
            }

            index = mPntStart + index * 16;
            return LittleEndian.getDouble(mBuffer, index);
        }
    }

    /**
     * Returns all the Y values in the MultiPoint shape.
     *
     * @return the Y values array.
     */
    public double[] getY() {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart != null) {
                return mPart.getY();
            }

            int pntCount = LittleEndian.getInteger(mBuffer, 36);
            double[] arr = new double[pntCount];
            int pntStart = mPntStart + 8;

            for (int i = 0; i < pntCount; i++) {
                arr[i] = LittleEndian.getDouble(mBuffer, pntStart);
                pntStart += 16;
            }

            return arr;
        }
    }

    /**
     * Returns all the X values in the MultiPoint shape.
     *
     * @return the X values array.
     */
    public double[] getX() {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart != null) {
                return mPart.getX();
            }

            int pntCount = LittleEndian.getInteger(mBuffer, 36);
            double[] arr = new double[pntCount];
            int pntStart = mPntStart;

            for (int i = 0; i < pntCount; i++) {
                arr[i] = LittleEndian.getDouble(mBuffer, pntStart);
                pntStart += 16;
            }

            return arr;
        }
    }

    /**
     * Fetches the raw record of the MultiPoint shape from the owner
     */
    public void getValue() {
        mBuffer = mOwner.getReadBuffer();
        mPart = null;
        if (LittleEndian.getInteger(mBuffer, 0) == 0) {
            mNullShape = true;
            mPntStart = 0;
        } else {
            mNullShape = false;
            mPntStart = 40;
        }
    }
}
