package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
 * PolylineShp corresponds to ESRI polyline shapes.
 */

public class PolylineShp extends ShpField implements MultiPartShape {

    /* IMPLEMENTATION NOTES
       The mParts array holds coordinate data if the contents have been
       modified. Otherwise, the coordinate data is read from mBuffer as needed
       (lazy decoding).
       
       putValue() writes the contents of mParts into a new buffer and hands
       it to the owner.
    */
    
    // byte buffer from ShapeFile field
    protected byte[] mBuffer = null;
    
    // parts array
    protected XYCoordinateBuffer[] mParts;
    
    // offset of start of points (end of parts)
    protected int mPointStart;
    
    // offset of start of parts
    protected int mPartStart;
    
    /**
     * Decode bytes in the local buffer into coordinate arrays for each part.
     */
    protected void bufferToData() {
        
        if (mNullShape)
            return;

        // Header layout: int type at 0, four doubles for the box at 4..35, part count at 36, point
        // count at 40, then the part index table from byte 44.
        int numParts = LittleEndian.getInteger(mBuffer,36);
        int numPoints = LittleEndian.getInteger(mBuffer,40);
        
        mParts = new XYCoordinateBuffer[numParts];
        
        // copy parts offsets into array
        int[] pointStart = new int[numParts+1];
        // The sentinel end lets every part, including the last, find its size as the next start
        // minus its own.
        pointStart[numParts] = numPoints;
        
        LittleEndian.getInteger(mBuffer,mPartStart,pointStart,0,numParts);
        
        // Walking backwards checks each start is non-negative and no greater than the one after,
        // so counts below are never negative and no part runs past numPoints.
        for (int i = numParts-1; i >= 0; i--) {
            if (pointStart[i] < 0 || pointStart[i] > pointStart[i+1])
                throw new IllegalArgumentException();
        }
        
        for (int i = 0; i < numParts; i++) {
            int count = pointStart[i+1]-pointStart[i];
            
            // One scratch array per part is reused for X and then Y, so setX and setY must take
            // their own copy or the Y pass would overwrite the stored X.
            double[] vals = new double[count];
            
            mParts[i] = new XYCoordinateBuffer(count);
            
            // X coordinates
            int next = mPointStart+pointStart[i]*16;
            
            for (int j = 0; j < count; j++) {
                vals[j] = LittleEndian.getDouble(mBuffer,next);
                next += 16;
            }
            
            mParts[i].setX(vals);
            
            // Y coordinates
            next = mPointStart+pointStart[i]*16+8;
            
            for (int j = 0; j < count; j++) {
                vals[j] = LittleEndian.getDouble(mBuffer,next);
                next += 16;
            }
                
            mParts[i].setY(vals);
        }   
    }
    
    /**
     * Write local data values into bytes in a buffer.
     */
    public void putValue() {
        
        if (mNullShape) {
            byte[] nuBuffer = new byte[4];
            mOwner.setWriteBuffer(nuBuffer);
            LittleEndian.putInteger(nuBuffer,0,0);
            
            return;
        }
        
        // When nothing has been decoded or edited, the original bytes are handed back unchanged as
        // a copy.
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
            
        // The offset tally gives 4 (type) + 32 (box) + 4 + 4 (counts) = 44, plus 4 per part; with
        // 2 parts and 10 points the buffer is 52+160 = 212 bytes.
        int offset = 4;
            
        double[] bb2 = getRangeY();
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
        
        int bufferSize = offset+numPoints*16;

        byte[] nuBuffer = new byte[bufferSize];
        // The owner receives the buffer before it is filled, so it must not read it until putValue
        // returns.
        mOwner.setWriteBuffer(nuBuffer);
        
        LittleEndian.putInteger(nuBuffer,0,ShapeTypes.POLYLINE);
        // The box is written as xmin, ymin, xmax, ymax, interleaving the two range arrays.
        LittleEndian.putDouble(nuBuffer,4,bb[0]);
        LittleEndian.putDouble(nuBuffer,12,bb2[0]);
        LittleEndian.putDouble(nuBuffer,20,bb[1]);
        LittleEndian.putDouble(nuBuffer,28,bb2[1]);
        LittleEndian.putInteger(nuBuffer,36,numParts);
        LittleEndian.putInteger(nuBuffer,40,numPoints);
            
        // position to write next point
        int pos = offset;
            
        int start = 0;
            
        // index over all parts
        int k = 0;
        while ((k < numParts)) {
            int i = k;
            
            // index into file
            LittleEndian.putInteger(nuBuffer,filePos,start);
            filePos += 4;
            start += mParts[i].getNumPoints();
            
            double[] xs = mParts[i].getXByRef();
            double[] ys = mParts[i].getYByRef();
            
            for (int j = 0; j < xs.length; j++) {
                LittleEndian.putDouble(nuBuffer,pos,xs[j]);
                LittleEndian.putDouble(nuBuffer,pos+8,ys[j]);
                pos += 16;
            }
            
            k++;
        }
        
        // File-wide extents are widened only after the record is fully written.
        mOwner.updateFileRangeX(bb);
        mOwner.updateFileRangeY(bb2);
    }
    
    /**
     * Set number of points for given part.
     */
    public void setNumPoints(int part, int numPoints) {
        
        // A part needs at least two points; any existing coordinates for that part are discarded.
        if (mNullShape || numPoints < 2)
            throw new IllegalArgumentException();
            
        // Decoding first preserves the other parts before one is replaced.
        if (mParts == null)
            bufferToData();
        
        mParts[part] = new XYCoordinateBuffer(numPoints);
    }
    
    /**
     * Set number of parts for geometry.
     */
    public void setNumParts(int numParts) {
        // Parts start as null entries, so each one must be filled through setNumPoints before it
        // is read, measured or written.
        mParts = new XYCoordinateBuffer[numParts];
        mNullShape = false;
    }
    
    /**
     * Set Y values for given part.
     */
    public void setY(int part, double[] y) {
        if (mNullShape)
            throw new IllegalArgumentException();
            
        if (mParts == null)
            bufferToData();
        
        mParts[part].setY(y);
    }
    
    /**
     * Set Y value for given part and point.
     */
    public void setYAt(int part, int point, double y) {
        if (mNullShape)
            throw new IllegalArgumentException();
            
        if (mParts == null)
            bufferToData();
        
        mParts[part].setYAt(point,y);
    }
    
    /**
     * Set X values for given part.
     */
    public void setX(int part, double[] x) {
        if (mNullShape)
            throw new IllegalArgumentException();
            
        if (mParts == null)
            bufferToData();
        
        mParts[part].setX(x);
    }
    
    /**
     * Set X value for given part and point.
     */
    public void setXAt(int part, int point, double x) {
        if (mNullShape)
            throw new IllegalArgumentException();
            
        if (mParts == null)
            bufferToData();
        
        mParts[part].setXAt(point,x);
    }
    
    /**
     * Return number of points for the geometry.
     */
    public int getNumPoints() {
        if (mNullShape)
            return 0;
        
        // With decoded parts the count is summed, so it follows edits rather than the header.
        if (mParts != null) {
            int numPoints = 0;
            
            for (int i = 0; i < mParts.length; i++) {
                numPoints += mParts[i].getNumPoints();
            }
            
            return numPoints;
        } else {
            return LittleEndian.getInteger(mBuffer,40);
        }
    }
    
    /**
     * Return a particular Y value.
     */
    public double getYAt(int part, int point) {
        if (mNullShape)
            throw new IllegalArgumentException();
            
        if (mParts != null)
            return mParts[part].getYAt(point);
        else {
            // position of start of this part
            int partStart = LittleEndian.getInteger(mBuffer,mPartStart+part*4);
            
            // position of the point
            int next =
            mPointStart+partStart*16+point*16+8;
            
            return LittleEndian.getDouble(mBuffer,next);
        }
    }
    
    /**
     * Return array of Y values for a part.
     */
    public double[] getY(int part) {
        
        if (mNullShape)
            throw new IllegalArgumentException();
        
        if (mParts != null)
            return mParts[part].getY();
        else {
            int count = getNumPoints(part);
            
            double[] vals = new double[count];
            
            // position of start of this part
            int partStart = LittleEndian.getInteger(mBuffer,mPartStart+part*4);
            
            // position of the point
            int next =
            mPointStart+8+partStart*16;
            
            for (int i = 0; i < count; i++) {
                vals[i] = LittleEndian.getDouble(mBuffer,next);
                next += 16;
            }
            
            return vals;
        }
    }
    
    /**
     * Return a particular X value.
     */
    public double getXAt(int part, int point) {
        if (mNullShape)
            throw new IllegalArgumentException();
            
        if (mParts != null)
            return mParts[part].getXAt(point);
        else {
            // position of start of this part
            int partStart = LittleEndian.getInteger(mBuffer,mPartStart+part*4);
            
            // position of the point
            int next = mPointStart+partStart*16+point*16;
            
            return LittleEndian.getDouble(mBuffer,next);
        }
    }
    
    /**
     * Return array of X values for a part.
     */
    public double[] getX(int part) {
        
        if (mNullShape)
            throw new IllegalArgumentException();
        
        if (mParts != null)
            return mParts[part].getX();
        else {
            int count = getNumPoints(part);
            
            double[] vals = new double[count];
        
            // position of start of this part
            int partStart = LittleEndian.getInteger(mBuffer,mPartStart+part*4);
        
            // position of the point
            int next = mPointStart+partStart*16;
        
            for (int i = 0; i < count; i++) {
                vals[i] = LittleEndian.getDouble(mBuffer,next);
                next += 16;
            }
        
            return vals;
        }
    }
    
    /**
     * Return number of points for a given part.
     */
    public int getNumPoints(int part) {
        if (mNullShape)
            return 0;
            
        if (mParts != null)
            return mParts[part].getNumPoints();
        else {
            // rng receives this part's start and the next part's start; the last part has no next
            // entry, so the header point count ends it.
            int[] rng = new int[2];
            int count = getNumParts();
            
            // get rng = section start to test
            int pos = mPartStart+4*part;
            
            if (part == count-1) {
                rng[1] = getNumPoints();
                rng[0] = LittleEndian.getInteger(mBuffer,pos);
            } else
                LittleEndian.getInteger(mBuffer,pos,rng,0,2);
            
            int numPoints = rng[1]-rng[0];
            
            // Guards against a corrupt index table yielding a negative or oversized part.
            if (rng[0] < 0 || numPoints < 0 || numPoints > getNumPoints())
                throw new IllegalArgumentException();
            
            return numPoints;
        }
    }
    
    /**
     * Return number of parts for the geometry.
     */
    public int getNumParts() {
        if (mNullShape)
            return 0;
        
        if (mParts != null)
            return mParts.length;
        else
            return LittleEndian.getInteger(mBuffer,36);
    }
    
    /**
     * Return Y range for the geometry.
     */
    public double[] getRangeY() {
        
        if (mNullShape)
            throw new UnsupportedOperationException();
        
        if (mParts != null) {
            // Ranges assume at least one part; mergeRange widens curr in place.
            double[] curr = mParts[0].getYRange();
            
            for (int i = 1; i < mParts.length; i++) {
                expandRange(curr,mParts[i].getYRange());
            }
            
            return curr;
        } else {
            double[] curr = new double[2];
            // Lazy path reads ymin at 12 and ymax at 28 from the stored box.
            curr[0] = LittleEndian.getDouble(mBuffer,12);
            curr[1] = LittleEndian.getDouble(mBuffer,28);
        
            return curr;
        }
    }
    
    /**
     * Return X range for the geometry.
     */
    public double[] getRangeX() {
        
        if (mNullShape)
            throw new UnsupportedOperationException();
        
        if (mParts != null) {
            double[] curr = mParts[0].getXRange();
            
            for (int i = 1; i < mParts.length; i++) {
                expandRange(curr,mParts[i].getXRange());
            }
            
            return curr;
        } else {
            double[] curr = new double[2];
            curr[0] = LittleEndian.getDouble(mBuffer,4);
            curr[1] = LittleEndian.getDouble(mBuffer,20);
        
            return curr;
        }   
    }
    
    /**
     * If the value has changed in the parent ShapeFile, pull out the new
     * raw values, etc.
     */
    public void getValue() {
        mBuffer = mOwner.getReadBuffer();
        mParts = null;
        
        // Shape type 0 marks a null record, which has no body beyond that integer.
        if (LittleEndian.getInteger(mBuffer,0) == 0) {
            mNullShape = true;
            mPartStart = 0;
            mPointStart = 0;
        } else {        
            mNullShape = false;
            int numParts = LittleEndian.getInteger(mBuffer,36);
            int numPoints = LittleEndian.getInteger(mBuffer,40);
            
            // Counts are checked against the buffer length so later offset arithmetic stays inside
            // it; dividing rather than multiplying avoids int overflow on huge counts.
            if (numParts < 0 || numPoints < 0
                || numParts > (mBuffer.length-44)/4
                || numPoints > (mBuffer.length-44-4*numParts)/16)
                throw new IllegalArgumentException();
            
            mPartStart = 44;
            // Points begin right after the index table, 4 bytes per part.
            mPointStart = mPartStart+4*numParts;
        }
    }
    
    public PolylineShp() {
        mParts = null;
        mPointStart = 0;
        mPartStart = 0;
    }
}
