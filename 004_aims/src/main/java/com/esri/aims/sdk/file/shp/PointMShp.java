package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
 * This class holds the attribute values of a PointM shape.
 * <p> 
 * Attributes of shape types and shape values can be queried directly from
 * a class instance. Following is the list of methods that facilitate such 
 * querying and modification of a shape attribute:
 * <p>
 * <ul>
 * <li>Query property values: getMAt(), getM(). 
 * <li>Edit property values: setMAt(), setM().
 * <li>Query boundary values: getRangeX(), getRangeY(), getRangeM().
 * </ul>
 */

public class PointMShp extends PointShp implements ShapeM{

    protected int mMdata, mMstart;

    public PointMShp() {
        super();
        mMdata = 0;
        mMstart = 0;
    }

    /**
     * Decodes the X, Y and M values of the raw buffer into mPnt
     */
    protected void bufferToData() {
        if (mNullShape) {
            return;
        }

        mPnt = new double[3];
        LittleEndian.getDouble(mBuffer, 4, mPnt, 0, 3);
    }

    /**
     * Writes the contents of the PointM shape to the owner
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

        final int RECORD_LEN = 28;

        bufferedMBR = new byte[RECORD_LEN];
        mOwner.setWriteBuffer(bufferedMBR);
        LittleEndian.putInteger(bufferedMBR, 0, 21);
        LittleEndian.putDouble(bufferedMBR, 4, mPnt, 0, 3);

        double[] bbRange = new double[2];

        bbRange[0] = mPnt[mXdata];
        bbRange[1] = bbRange[0];
        mOwner.updateFileRangeX(bbRange);

        bbRange[0] = mPnt[mYdata];
        bbRange[1] = bbRange[0];
        mOwner.updateFileRangeY(bbRange);

        bbRange[0] = mPnt[mMdata];
        bbRange[1] = bbRange[0];
        mOwner.updateFileRangeM(bbRange);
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

        mPnt = new double[3];
        mXdata = 0;
        mYdata = 1;
        mMdata = 2;
        mNullShape = false;
    }

    /**
     * Returns the M bounding range of the PointM shape.
     * There will be 2 values in the double array, starting M range and
     * ending M range
     *
     * @return M coordinate.
     */
    public double[] getRangeM() {
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            double[] ret = new double[2];

            if (mPnt != null) {
                ret[0] = mPnt[mMdata];
            } else {
                ret[0] = LittleEndian.getDouble(mBuffer, mMstart);
            }

            ret[1] = ret[0];
            return ret;
        }
    }

    /**
     * Sets the M coordinate value for a pointM shape instance.
     *
     * @param index index of the point, should be 0.
     * @param m the M coordinate.
     */
    public void setMAt(int index, double m){
        if (index != 0) {
            throw new IllegalArgumentException();
        }

        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPnt == null) {
                bufferToData();
            }

            mPnt[mMdata] = m;
        }
    }

    /**
     * Sets the M coordinate value for a pointM shape instance.
     *
     * @param m double array containing only one element.
     */
    public void setM(double[] m){
        if (m.length > 1) {
            throw new IllegalArgumentException();
        }

        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPnt == null) {
                bufferToData();
            }

            mPnt[mMdata] = m[0];
        }
    }

    /**
     * Returns the M coordinate of the PointM shape.
     *
     * @param index the index of the point, should be 0
     *
     * @return M coordinate.
     */
    public double getMAt(int index){
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPnt != null) {
                return mPnt[mMdata];
            } else {
                return LittleEndian.getDouble(mBuffer, mMstart);
            }
        }
    }

    /**
     * Returns the M coordinate of the PointM shape.
     *
     * @return M coordinate.
     */
    public double[] getM(){
        if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            double[] ret = new double[1];

            if (mPnt != null) {
                ret[0] = mPnt[mMdata];
            } else {
                LittleEndian.getDouble(mBuffer, mMstart, ret, 0, 1);
            }

            return ret;
        }
    }

    /**
     * Fetches the raw record of the PointM shape from the owner
     */
    public void getValue() {
        mBuffer = mOwner.getReadBuffer();
        mPnt = null;

        if (LittleEndian.getInteger(mBuffer, 0) == 0) {
            mNullShape = true;
            mXstart = 0;
            mYstart = 0;
            mMstart = 0;
        } else {
            mNullShape = false;
            mXstart = 4;
            mYstart = 12;
            mMstart = 20;
        }
        // positions in mPnt once bufferToData has decoded X, Y and M
        mXdata = 0;
        mYdata = 1;
        mMdata = 2;
    }
}
