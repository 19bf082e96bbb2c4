/*
 * Reads and writes one multipart polygon record that holds X/Y points plus a Z and an M value per
 * point, all little-endian. getValue takes the owner's raw bytes and only works out where each
 * section starts. Getters read straight from those bytes until a setter calls bufferToData, which
 * decodes every part into a coordinate buffer in mParts. putValue then writes a null record,
 * copies the unchanged bytes, or rebuilds the record from mParts and widens the owner's ranges.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
  * Multipart Polygon Shape Data class.
**/
public class PolygonZShp extends PolygonMShp implements MultiPartShapeZ {
    /**
     * Byte offset of the Z section, which holds a two-double range followed by one double per
     * point. getValue sets it, and it is 0 for a null shape.
     */
    protected int mZStart = 0;
        
    /**
     * Decodes the raw record into mParts and needs the offsets that getValue computed. A null
     * shape returns with mParts unchanged.
     */
    protected void bufferToData() {
        if (mNullShape) return;
        int nParts = LittleEndian.getInteger(mBuffer, 36);
        int nPoints = LittleEndian.getInteger(mBuffer, 40);
        mParts = new XYZMCoordinateBuffer[nParts];
        // The extra slot holds the total point count, so a part's size is the next start minus its
        // own. For example, 2 parts, 9 points and index {0,4} give {0,4,9}, so the sizes are 4 and
        // 5.
        int[] partStart = new int[nParts + 1];
        partStart[nParts] = nPoints;
        LittleEndian.getInteger(mBuffer, mPartStart, partStart, 0, nParts);
        for (int i = 0; i < nParts; i++) {
            int count = partStart[i + 1] - partStart[i];
            double[] xy = new double[count];
            mParts[i] = new XYZMCoordinateBuffer(count);
            // The 4 * 4 skips the 16-byte range pair at the start of the M section, so record
            // point k sits at mMStart + 16 + 8k.
            int offset3 = mMStart + 4 * 4 + partStart[i] * 8;
            LittleEndian.getDouble(mBuffer, offset3, xy, 0, xy.length);
            ((XYZMCoordinateBuffer)mParts[i]).setM(xy);
            offset3 = mZStart + 4 * 4 + partStart[i] * 8;
            LittleEndian.getDouble(mBuffer, offset3, xy, 0, xy.length);
            ((XYZMCoordinateBuffer)mParts[i]).setZ(xy);
            // X and Y are stored as 16-byte pairs, so X is read at each pair's start and Y, in the
            // next loop, 8 bytes later.
            int offset = mPointStart + partStart[i] * (8+8);
            for (int j = 0; j < xy.length; j += 1) {
                xy[j] = LittleEndian.getDouble(mBuffer, offset);
                offset += 8 + 8;
            }
            mParts[i].setX(xy);
            offset = mPointStart + partStart[i] * (8+8) + 8;
            for (int j = 0; j < xy.length; j += 1) {
                xy[j] = LittleEndian.getDouble(mBuffer, offset);
                offset += 8 + 8;
            }
            mParts[i].setY(xy);
        }
    }
    
    /**
     * Writes the record in one of three forms: a 4-byte zero for a null shape, a byte copy of the
     * buffer read by getValue when nothing was decoded, or a fresh layout built from mParts.
     */
    public void putValue() {
        if (mNullShape) {
            byte[] buffer = new byte[4];
            mOwner.setWriteBuffer(buffer);
            LittleEndian.putInteger(buffer, 0, 0);
        } else if (mParts == null) {
            byte[] buffer = new byte[mBuffer.length];
            mOwner.setWriteBuffer(buffer);
            System.arraycopy(mBuffer, 0, buffer, 0, mBuffer.length);
        } else {
            int nPoints = getNumPoints();
            int nParts = mParts.length;
            // The ranges are taken from the parts, so every mParts slot must be filled through
            // setNumPoints before this runs.
            double[] rangeX = getRangeX();
            double[] rangeY = getRangeY();
            double[] rangeZ = getRangeZ();
            double[] rangeM = getRangeM();
            // header: shape type, bounding box, part count and point count
            int offset = 44;
            // Example layout for 1 part of 5 points: part index at 44, points at 48, Z section at
            // 48 + 80 = 128, M section at 128 + 7 * 8 = 184, and the end at 240.
            int fileIndex = offset;
            offset += nParts * 4;
            int fileStart = offset;
            offset += nPoints * (8+8);
            int fileZStart = offset;
            offset = fileZStart + 8 * (nPoints + 2);
            int fileMStart = offset;
            int fileEnd = offset + 8 * (nPoints + 2);
            byte[] buffer = new byte[fileEnd];
            mOwner.setWriteBuffer(buffer);
            LittleEndian.putInteger(buffer, 0, 15);
            LittleEndian.putDouble(buffer, 4, rangeX[0]);
            LittleEndian.putDouble(buffer, 12, rangeY[0]);
            LittleEndian.putDouble(buffer, 20, rangeX[1]);
            LittleEndian.putDouble(buffer, 28, rangeY[1]);
            LittleEndian.putInteger(buffer, 36, nParts);
            LittleEndian.putInteger(buffer, 40, nPoints);
            LittleEndian.putDouble(buffer, fileZStart, rangeZ, 0, 2);
            LittleEndian.putDouble(buffer, fileMStart, rangeM, 0, 2);
            // offset is reused as the running point count, which gives each part's first point
            // index for the index table.
            offset = 0;
            int pointOffset = fileStart;
            // Values start after each section's 16-byte range pair, and the parts are packed one
            // after another in part order.
            int zOffset = fileZStart + 4 * 4;
            int mOffset = fileMStart + 4 * 4;
            for (int j = 0; j < nParts; j++) {
                LittleEndian.putInteger(buffer, fileIndex, offset);
                offset += mParts[j].getNumPoints();
                fileIndex += 4;
                double[] zValues  = ((XYZMCoordinateBuffer) mParts[j]).getZByRef();
                LittleEndian.putDouble(buffer, zOffset, zValues, 0, zValues.length);
                zOffset += zValues.length * 8;
                double[] mValues = ((XYZMCoordinateBuffer) mParts[j]).getMByRef();
                LittleEndian.putDouble(buffer, mOffset, mValues, 0, mValues.length);
                mOffset += mValues.length * 8;
                double[] posX = mParts[j].getXByRef();
                double[] posY = mParts[j].getYByRef();
                for (int i = 0; i < posX.length; i += 1) {
                    LittleEndian.putDouble(buffer, pointOffset, posX[i]);
                    LittleEndian.putDouble(buffer, pointOffset + 8, posY[i]);
                    pointOffset += 8 + 8;
                }
            }
            // Widens the owner's file-wide ranges with this record's ranges.
            mOwner.updateFileRangeX(rangeX);
            mOwner.updateFileRangeY(rangeY);
            mOwner.updateFileRangeZ(rangeZ);
            mOwner.updateFileRangeM(rangeM);
        }
    }

    /**
     * Decodes the bytes first, so the edit lands in mParts and putValue rebuilds the record from
     * it.
     */
    public void setZ(int part, double[] val) {
        if (mNullShape) throw new IllegalArgumentException();
        if (mParts == null) bufferToData();
        ((XYZMCoordinateBuffer) mParts[part]).setZ(val);
    }
    
    public void setZAt(int part, int i, double val) {
        if (mNullShape) throw new IllegalArgumentException();
        if (mParts == null) bufferToData();
        ((XYZMCoordinateBuffer) mParts[part]).setZAt(i, val);
    }
    
    /**
     * Replaces the part with an empty buffer of nPoints points. Fewer than 4 points is rejected,
     * and so is a null shape.
     */
    public void setNumPoints(int part, int nPoints) {
        if ((mNullShape) || nPoints < 4) throw new IllegalArgumentException();
        if (mParts == null) bufferToData();
        mParts[part] = new XYZMCoordinateBuffer(nPoints);
    }
    
    /**
     * Drops any existing parts and clears the null flag. Each slot stays null until setNumPoints
     * fills it.
     */
    public void setNumParts(int nParts) {
        mParts = new XYZMCoordinateBuffer[nParts];
        mNullShape = false;
    }

    /**
     * When nothing is decoded, reads Z straight from the bytes. For a part starting at point 4 and
     * i = 2, that is mZStart + 16 + 6 * 8. i must lie within the part.
     */
    public double getZAt(int part, int i) {
        if (mNullShape) throw new IllegalArgumentException();
        if (mParts != null) return ((XYZMCoordinateBuffer) mParts[part]).getZAt(i);
        int partStart = mPartStart + part * 4;
        int offset = LittleEndian.getInteger(mBuffer, partStart);
        int fileZStart = mZStart + 4 * 4 + (offset + i) * 8;
        return LittleEndian.getDouble(mBuffer, fileZStart);
    }

    public double[] getZ(int part) {
        if (mNullShape) throw new IllegalArgumentException();
        if (mParts != null) return ((XYZMCoordinateBuffer) mParts[part]).getZ();
        int count = getNumPoints(part);
        double[] val = new double[count];
        int partStart = mPartStart + part * 4;
        int offset = LittleEndian.getInteger(mBuffer, partStart);
        int fileZStart = mZStart + 4 * 4 + offset * 8;
        LittleEndian.getDouble(mBuffer, fileZStart, val, 0, count);
        return val;
    }

    /**
     * With decoded parts, merges each part's Z range into part 0's through expandRange, so at
     * least one part is needed. Otherwise it returns the range pair stored at mZStart.
     */
    public double[] getRangeZ() {
        if (mNullShape) throw new UnsupportedOperationException();
        if (mParts != null) {
            double[] range = ((XYZMCoordinateBuffer) mParts[0]).getZRange();
            for (int i = 1; i < mParts.length; i++) {
                double[] chunk = ((XYZMCoordinateBuffer) mParts[i]).getZRange();
                expandRange(range, chunk);
            }
            return range;
        }
        double[] range = new double[2];
        LittleEndian.getDouble(mBuffer, mZStart, range, 0, range.length);
        return range;
    }
    
    /**
     * Loads the owner's current record and drops any decoded parts, so later reads use these
     * bytes. A leading 0 marks a null shape; otherwise the offsets come from the counts at bytes
     * 36 and 40.
     */
    public void getValue() {
        mBuffer = mOwner.getReadBuffer();
        mParts = null;
        if (LittleEndian.getInteger(mBuffer, 0) == 0) {
            mNullShape = true;
            mPartStart = 0;
            mPointStart = 0;
            mZStart = 0;
            mMStart = 0;
        } else {
            mNullShape = false;
            int nParts = LittleEndian.getInteger(mBuffer, 36);
            int nPoints = LittleEndian.getInteger(mBuffer, 40);
            mPartStart = 44;
            mPointStart = mPartStart + 4 * nParts;
            mZStart = mPointStart + (8+8) * nPoints;
            // M follows Z, whose section is 8 * (nPoints + 2) bytes: the range pair plus one value
            // per point.
            mMStart = mZStart + 8 * (nPoints + 2);
        }
    }
}
