package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
 * This class holds the attribute values of a MultiPointZ shape.
 * <p>
 * Record layout, all values little endian:
 * <p>
 * Byte 0         ShapeType (18 for MultiPointZ, 0 for a null shape)
 * Byte 4         Box (Xmin, Ymin, Xmax, Ymax)
 * Byte 36        NumPoints
 * Byte 40        Points (X and Y of each point)
 * Byte ZRANGE    Zmin, Zmax, followed by the Z array
 * Byte MRANGE    Mmin, Mmax, followed by the M array
 * <p>
 * Attributes of shape types and shape values can be queried directly from
 * a class instance. Following is the list of methods that facilitate such 
 * querying and modification of a shape attribute:
 * <p>
 * <ul>
 * <li>Query property values: getXAt(), getYAt(), getZAt(), getX(), getY(), getZ(). 
 * <li>Edit property values: setXAt(), setYAt(), setZAt(), setX(), setY(), setZ().
 * <li>Query boundary values: getRangeX(), getRangeY(), getRangeZ().
 * </ul>
 */

public class MultiPointZShp extends MultiPointMShp implements ShapeZ{

    /** The start pointer in the buffer where the Z range and values are stored.*/
    protected int mZStart;

    public MultiPointZShp(){
        super();
        mZStart = 0;
    }

    /**
     * Decodes the points of the raw buffer into the XYZMCoordinateBuffer instance
     */
    protected void bufferToData() {
        if (mNullShape) {
            return;
        }

        int pntCount = LittleEndian.getInteger(mBuffer, 36);
        int pntStart = mPntStart;
        int mStart = mMStart + 16;
        int zStart = mZStart + 16;

        mPart = new XYZMCoordinateBuffer( pntCount );

        for (int coord = 0; coord < pntCount; coord++) {
            mPart.setXAt(coord,LittleEndian.getDouble(mBuffer, pntStart));
            mPart.setYAt(coord,LittleEndian.getDouble(mBuffer, pntStart + 8));
            pntStart += 16;
            
            ((XYZMCoordinateBuffer)mPart).setMAt(coord,LittleEndian.getDouble(mBuffer, mStart));
            mStart += 8;
            
            ((XYZMCoordinateBuffer)mPart).setZAt(coord,LittleEndian.getDouble(mBuffer, zStart));
            zStart += 8;
        }
    }

    /**
     * Writes the contents of the MultiPointZ shape to the owner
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

        int mpntCount = ((XYZMCoordinateBuffer)mPart).getNumPoints();
        double[] bbXRange = ((XYZMCoordinateBuffer)mPart).getXRange();
        double[] bbYRange = ((XYZMCoordinateBuffer)mPart).getYRange();
        double[] zRange = ((XYZMCoordinateBuffer)mPart).getZRange();
        double[] mRange = ((XYZMCoordinateBuffer)mPart).getMRange();

        final int RECORD_LEN = 40;
        int ZRANGE = RECORD_LEN + mpntCount*16;
        int MARRAY = ZRANGE + 8*(mpntCount+2);

        // recompute the size
        bufferedMBR = new byte[MARRAY + 8*(mpntCount+2)];
        mOwner.setWriteBuffer(bufferedMBR);

        LittleEndian.putInteger(bufferedMBR, 0, 18);
        LittleEndian.putDouble(bufferedMBR, 4, bbXRange[0]);
        LittleEndian.putDouble(bufferedMBR, 12, bbYRange[0]);
        LittleEndian.putDouble(bufferedMBR, 20, bbXRange[1]);
        LittleEndian.putDouble(bufferedMBR, 28, bbYRange[1]);
        LittleEndian.putInteger(bufferedMBR, 36, mpntCount);

        double[] zArr = ((XYZMCoordinateBuffer)mPart).getZByRef();
        LittleEndian.putDouble(bufferedMBR, ZRANGE, zRange, 0, 2);
        LittleEndian.putDouble(bufferedMBR, ZRANGE+16, zArr, 0, mpntCount);

        double[] mArr = ((XYZMCoordinateBuffer)mPart).getMByRef();
        LittleEndian.putDouble(bufferedMBR, MARRAY, mRange, 0, 2);
        LittleEndian.putDouble(bufferedMBR, MARRAY+16, mArr, 0, mpntCount);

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
        mOwner.updateFileRangeZ(zRange);
        mOwner.updateFileRangeM(mRange);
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
        mPart = new XYZMCoordinateBuffer(numPoints);
        mNullShape = false;
    }
    
    /**
     * Sets the specific Z value of a point in the XYZMCoordinateBuffer instance.
     *
     * @param zIndex Z index for which Z value needs to be set.
     * @param dZValue Z value to be set.
     */
        	
    public void setZAt(int zIndex,double dZValue){
       	if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart == null) {
                bufferToData();
            }

            ((XYZMCoordinateBuffer)mPart).setZAt(zIndex,dZValue);
        }
    }
    
    /**
     * Sets the all the Z values of the XYZMCoordinateBuffer instance.
     * The array passed should contain values of all the Z values and the number
     * of points in the XYZMCoordinateBuffer instance should coinside with the
     * number of elements in the array.
     *
     * @param arZ double array containing Z values.
     */
    
    public void setZ(double[] arZ){
       	if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart == null) {
                bufferToData();
            }

            ((XYZMCoordinateBuffer)mPart).setZ(arZ);
        }
    }
    
    /**
     * Returns the Z bounding range of this shape.
     * There will be 2 values in the double array, starting Z range and
     * ending Z range
     *
     * @return starting and ending extents of Z
     */
    
    public double[] getRangeZ(){
       	double[] arrRangeZ = new double[2]; 
       	
       	if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart != null) {
                arrRangeZ = ((XYZMCoordinateBuffer)mPart).getZRange();
            }
            else{
            	LittleEndian.getDouble(mBuffer, mZStart, arrRangeZ, 0, 2);
            }
        }
        return arrRangeZ;
    }
    
    /**
     * Returns the Z value at a point in the MultiPoint shape.
     *
     * @param index index of the point.
     *
     * @return Z coordinate.
     */
    
    public double getZAt(int index){
    	double dValue = 0.0;
       	if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart != null) {
                dValue =((XYZMCoordinateBuffer)mPart).getZAt(index);
            }
            else{
                index = mZStart + 16 + index*8;
            	dValue = LittleEndian.getDouble(mBuffer, index);
            }
        }
        return dValue;
    }
    
    /**
     * Returns all the Z values in the MultiPoint shape.
     *
     * @return the Z values array.
     */
    
    public double[] getZ(){
       	double[] arrZ = null; 
       	
       	if (mNullShape) {
            throw new UnsupportedOperationException();
        } else {
            if (mPart != null) {
                arrZ =((XYZMCoordinateBuffer)mPart).getZ();
            }
            else{
                int pntCount = LittleEndian.getInteger(mBuffer, 36);
                double[] arr = new double[pntCount];
                LittleEndian.getDouble(mBuffer, mZStart + 16, arr, 0, pntCount);
                arrZ = arr;
            }
        }
        return arrZ;
    }

    /**
     * Fetches the raw record from the owner and computes the offsets of the point, Z and M data
     */
    public void getValue() {
        mBuffer = mOwner.getReadBuffer();
        mPart = null;

        if (LittleEndian.getInteger(mBuffer, 0) == 0) {
            mNullShape = true;
            mPntStart = 0;
            mMStart = 0;
            mZStart = 0;
        } else {
            int pointCount;
            mNullShape = false;
            pointCount = LittleEndian.getInteger(mBuffer, 36);
            mPntStart = 40;
            mZStart = mPntStart + 16 * pointCount;
            mMStart = mZStart + 8 * (pointCount + 2);
        }
    }
}
