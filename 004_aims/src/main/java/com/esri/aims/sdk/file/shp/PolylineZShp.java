/*
 * Holds one polyline record with Z and M values, decoding lazily from the owner's raw bytes and
 * re-encoding them on demand. getValue takes the owner's read buffer, checks the counts and works
 * out where the part table, XY pairs, Z section and M section start. Getters read straight from
 * those bytes until a setter calls bufferToData, which copies every part into XYZMCoordinateBuffer
 * objects held in mParts. putValue then writes one of three things: a 4-byte null record, an
 * unchanged copy of the bytes, or a fresh buffer laid out from mParts, and it widens the owner's
 * file ranges. getValue has to run first, since mBuffer and every offset come from it.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
 * PolylineZShp corresponds to ESRI polylineZ shapes.
 */

public class PolylineZShp extends PolylineMShp implements MultiPartShapeZ {

    /* IMPLEMENTATION 
       See implementation note on PolylineShp.
    */
    
    // offset of start of Z coordinates
    protected int mZStart = 0;
    
    /**
     * Decode bytes in the local buffer into coordinate, etc. data.
     */
    protected void bufferToData() {
        
        // A null record has no parts to decode, so mParts is left as it is.
        if (mNullShape)
            return;
        
        int numParts = LittleEndian.getInteger(mBuffer,36);
        int numPoints = LittleEndian.getInteger(mBuffer,40);
        
        mParts = new XYZMCoordinateBuffer[numParts];
        
        // copy parts offsets into array
        int[] pointStart = new int[numParts+1];
        pointStart[numParts] = numPoints;
        
        // Reads numParts start indices; the extra slot set just above holds numPoints, so each
        // part's count is the next start minus its own.
        LittleEndian.getInteger(mBuffer,mPartStart,pointStart,0,numParts);
        
        // Walking backward checks that starts are non-negative and non-decreasing: starts {0,4}
        // with 7 points give counts 4 and 3, while {5,4} is rejected before any part is built.
        for (int i = numParts-1; i >= 0; i--) {
            if (pointStart[i] < 0 || pointStart[i] > pointStart[i+1])
                throw new IllegalArgumentException();
        }
        
        for (int i = 0; i < numParts; i++) {
            int count = pointStart[i+1]-pointStart[i];
            
            double z[] = new double[count];
            mParts[i] = new XYZMCoordinateBuffer(count);
            
            // first M value
            int next = mMStart+16+pointStart[i]*8;
            
            // M values are packed 8 bytes each after the 16-byte M range, so a part starting at
            // point 3 begins at mMStart+16+24.
            LittleEndian.getDouble(mBuffer,next,z,0,count);
            
            ((XYZMCoordinateBuffer) mParts[i]).setM(z);
            
            // first Z value
            next = mZStart+16+pointStart[i]*8;
            
            // Z values use the same packing after the 16-byte Z range at mZStart.
            LittleEndian.getDouble(mBuffer,next,z,0,count);
            
            ((XYZMCoordinateBuffer) mParts[i]).setZ(z);
            
            // X coordinates
            next = mPointStart+pointStart[i]*16;
            
            // X and Y are interleaved in 16-byte pairs, so stepping by 16 from the pair start
            // picks out X alone; the Y loop below starts 8 bytes later.
            for (int j = 0; j < count; j++) {
                z[j] = LittleEndian.getDouble(mBuffer,next);
                next += 16;
            }
            
            mParts[i].setX(z);
            
            // Y coordinates
            next = mPointStart+pointStart[i]*16+8;
            
            for (int j = 0; j < count; j++) {
                z[j] = LittleEndian.getDouble(mBuffer,next);
                next += 16;
            }
            
            mParts[i].setY(z);
        }
    }
    
    /**
     * Write local data values into bytes in a buffer.
     */
    public void putValue() {
        
        // A null shape is written as a lone type code of 0.
        if (mNullShape) {
            byte[] nuBuffer = new byte[4];
            mOwner.setWriteBuffer(nuBuffer);
            LittleEndian.putInteger(nuBuffer,0,0);
            
            return;
        }
        
             
        // Nothing was decoded, so the original bytes are still current and are copied through
        // unchanged.
        if (mParts == null) {
            byte[] nuBuffer = new byte[mBuffer.length];
            mOwner.setWriteBuffer(nuBuffer);
            System.arraycopy(mBuffer,0,nuBuffer,0,mBuffer.length);
            
            return;
        }
        
        int numPoints = getNumPoints();
        int numParts = mParts.length;
        
        // bounding box
        double[] bb = getRangeX();
        
        int offset = 4;
        
        double[] bb2 = getRangeY();
        // Z and M ranges are merged across parts like X and Y, starting from part 0, so at least
        // one part must exist here.
        double[] zRange = getRangeZ();
        double[] mRange = getRangeM();
        offset += 16;
        
        offset += 16;
        
        // number of parts
        offset += 4;
        
        // number of points
        offset += 4;
        
        // file positions for each part
        int filePos = 44;
        
        // offset to start of points
        offset += 4*numParts;
        
        // position to write next point
        int pos = offset;
        
        // Point pairs start right after the part table, and the Z and M sections follow, each led
        // by a 16-byte range. With 2 parts and 5 points, points start at 52, the Z range at 132, Z
        // values at 148, the M range at 188, M values at 204, and the total is 244 bytes.
        offset += numPoints*16;
        
        // offset to Z range values
        int zRangePos = offset;
        offset += 16;
        
        // offset to start of Z values
        int zStart = offset;
        offset += numPoints*8;
        
        // offset to M range values
        int mRangePos = offset;
        offset += 16;
        
        // offset to start of M values
        int mStart = offset;
        
        int bufferSize = offset+numPoints*8;
        
        byte[] nuBuffer = new byte[bufferSize];
        mOwner.setWriteBuffer(nuBuffer);
        
        // Header order is type, xmin, ymin, xmax, ymax, then part and point counts; the Z and M
        // ranges go at their computed positions.
        LittleEndian.putInteger(nuBuffer,0,ShapeTypes.POLYLINEZ);
        LittleEndian.putDouble(nuBuffer,4,bb[0]);
        LittleEndian.putDouble(nuBuffer,12,bb2[0]);
        LittleEndian.putDouble(nuBuffer,20,bb[1]);
        LittleEndian.putDouble(nuBuffer,28,bb2[1]);
        LittleEndian.putInteger(nuBuffer,36,numParts);
        LittleEndian.putInteger(nuBuffer,40,numPoints);
        LittleEndian.putDouble(nuBuffer,zRangePos,zRange,0,2);
        LittleEndian.putDouble(nuBuffer,mRangePos,mRange,0,2);
        
        int start = 0;
        
        // Each pass writes the part's starting point index into the part table and appends its M,
        // Z and XY values, so all three sections keep the same point order.
        for (int i = 0; i < numParts; i++) {
            LittleEndian.putInteger(nuBuffer,filePos,start);
            filePos += 4;
            start += mParts[i].getNumPoints();
            
            // M array
            double[] m = ((XYZMCoordinateBuffer) mParts[i]).getMByRef();
            LittleEndian.putDouble(nuBuffer,mStart,m,0,m.length);
            mStart += m.length*8;
            
            // Z array
            double[] z = ((XYZMCoordinateBuffer) mParts[i]).getZByRef();
            LittleEndian.putDouble(nuBuffer,zStart,z,0,z.length);
            zStart += z.length*8;
            
            double[] xs = mParts[i].getXByRef();
            double[] ys = mParts[i].getYByRef();
            
            for (int j = 0; j < xs.length; j++) {
                LittleEndian.putDouble(nuBuffer,pos,xs[j]);
                LittleEndian.putDouble(nuBuffer,pos+8,ys[j]);
                pos += 16;
            }
        }
        
        // Widens the owner's file-wide bounds with this record's ranges.
        mOwner.updateFileRangeX(bb);
        mOwner.updateFileRangeY(bb2);
        mOwner.updateFileRangeZ(zRange);
        mOwner.updateFileRangeM(mRange);
    }
    
    /**
     * Set Z values for given part.
     */
    public void setZ(int part, double[] z) {
        if (mNullShape)
            throw new IllegalArgumentException();
        
        // Decoding first makes mParts the live copy, so putValue encodes from it instead of
        // copying the old bytes.
        if (mParts == null)
            bufferToData();
        
        ((XYZMCoordinateBuffer) mParts[part]).setZ(z);
    }
    
    /**
     * Set Z value for given part and point.
     */
    public void setZAt(int part, int point, double z) {
        if (mNullShape)
            throw new IllegalArgumentException();
        
        if (mParts == null)
            bufferToData();
        
        ((XYZMCoordinateBuffer) mParts[part]).setZAt(point,z);
    }
    
    /**
     * Set number of points for given part.
     */
    public void setNumPoints(int part, int numPoints) {
        
        // Parts with fewer than two points are rejected.
        if (mNullShape || numPoints < 2)
            throw new IllegalArgumentException();
            
        // The other parts are decoded first, so they keep their values when this part is replaced
        // by an empty buffer of numPoints points.
        if (mParts == null)
            bufferToData();
            
        mParts[part] = new XYZMCoordinateBuffer(numPoints);
    }
    
    /**
     * Set number of parts for geometry.
     */
    public void setNumParts(int numParts) {
        // Discards all decoded parts and clears the null flag; each slot stays null until
        // setNumPoints fills it.
        mParts = new XYZMCoordinateBuffer[numParts];
        mNullShape = false;
    }
    
    /**
     * Return a particular Z value.
     */
    public double getZAt(int part, int point) {
        if (mNullShape)
            throw new IllegalArgumentException();
            
        if (mParts != null)
            return ((XYZMCoordinateBuffer) mParts[part]).getZAt(point);
        else {
            // position of start of this part
            int partStart = LittleEndian.getInteger(mBuffer,mPartStart+part*4);
            
            // position of the Z value
            int next = mZStart+16+(partStart+point)*8;
            
            // Reads in place: in a part starting at point 3, point 2 sits at mZStart+16+(3+2)*8.
            return LittleEndian.getDouble(mBuffer,next);
        }
    }
    
    /**
     * Return array of Z values for a part.
     */
    public double[] getZ(int part) {
        
        if (mNullShape)
            throw new IllegalArgumentException();
        
        if (mParts != null)
            return ((XYZMCoordinateBuffer) mParts[part]).getZ();
        else {
            // The count comes from this part's start index and the next one, or from the total for
            // the last part.
            int count = getNumPoints(part);
        
            double[] vals = new double[count];
        
            // position of start of this part
            int partStart = LittleEndian.getInteger(mBuffer,mPartStart+part*4);
        
            // position of the Z values
            int next = mZStart+16+partStart*8;
        
            LittleEndian.getDouble(mBuffer,next,vals,0,count);
        
            return vals;
        }
    }
    
    /**
     * Return Z range for the geometry.
     */
    public double[] getRangeZ() {
        
        if (mNullShape)
            throw new UnsupportedOperationException();
        
        // Starts from part 0's range and widens it with each later part.
        if (mParts != null) {
            double[] curr = ((XYZMCoordinateBuffer) mParts[0]).getZRange();
            
            for (int i = 1; i < mParts.length; i++) {
                expandRange(curr,
                ((XYZMCoordinateBuffer) mParts[i]).getZRange());
            }
            
            return curr;
        } else {
            double[] curr = new double[2];
            // The stored range is the 16 bytes at mZStart, min then max.
            LittleEndian.getDouble(mBuffer,mZStart,curr,0,2);
        
            return curr;
        }   
    }
    
    /**
     * If the value has changed in the parent ShapeFile, pull out the new coordinate
     * data, etc.
     */
    public void getValue() {
        mBuffer = mOwner.getReadBuffer();
        mParts = null;
        
        // A type code of 0 marks a null record; the offsets are reset so that no earlier layout
        // remains.
        if (LittleEndian.getInteger(mBuffer,0) == 0) {
            mNullShape = true;
            mPartStart = 0;
            mPointStart = 0;
            mZStart = 0;
            mMStart = 0;
        } else {        
            mNullShape = false;
            
            int numParts = LittleEndian.getInteger(mBuffer,36);
            int numPoints = LittleEndian.getInteger(mBuffer,40);
            
            // The counts must fit the part table and XY pairs: a 212-byte record with 2 parts
            // allows up to (212-44)/4 = 42 parts and (212-44-8)/16 = 10 points.
            if (numParts < 0 || numPoints < 0
                || numParts > (mBuffer.length-44)/4
                || numPoints > (mBuffer.length-44-4*numParts)/16)
                throw new IllegalArgumentException();
            
            mPartStart = 44;
            mPointStart = mPartStart+4*numParts;
            // The Z range follows the point pairs, and the M range follows the Z range plus
            // numPoints Z values, hence the +2 slots for the 16 range bytes.
            mZStart = mPointStart+16*numPoints;
            mMStart = mZStart+8*(numPoints+2);
        }
    }
}
