/*
 * Reads and writes one multipart polyline record with X/Y points and an M value per point, stored
 * little-endian. getValue fetches the owner's raw bytes and only computes section offsets. Getters
 * read from those bytes until a setter triggers bufferToData, which decodes each part into an
 * XYMCoordinateBuffer in mParts. putValue writes a null record, copies the unchanged bytes, or
 * rebuilds the record from mParts and widens the owner's ranges.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
  * Multipart PolyLine Shape Data class.
**/
public class PolylineMShp extends PolylineShp implements MultiPartShapeM {
    /**
     * Byte offset of the M section, which holds a range pair and then one double per point.
     * getValue sets it, and it is 0 for a null shape.
     */
    protected int mMStart = 0;
    
    /**
     * Needs the offsets that getValue set. A null shape returns with mParts unchanged.
     */
    protected void bufferToData() {
        if (mNullShape) return;
        int nParts = LittleEndian.getInteger(mBuffer, 36);
        int nPoints = LittleEndian.getInteger(mBuffer, 40);
        mParts = new XYMCoordinateBuffer[nParts];
        // The index table gets a sentinel of nPoints, so part i spans partStart[i] up to
        // partStart[i + 1]. For example, 3 parts, 10 points and index {0,2,7} give sizes 2, 5 and
        // 3.
        int[] partStart = new int[nParts + 1];
        partStart[nParts] = nPoints;
        LittleEndian.getInteger(mBuffer, mPartStart, partStart, 0, nParts);
        for (int i = 0; i < nParts; i++) {
            int count = partStart[i + 1] - partStart[i];
            double[] xy = new double[count];
            mParts[i] = new XYMCoordinateBuffer(count);
            // Skips the 16-byte M range pair, so point k's M value is at mMStart + 16 + 8k.
            int offset3 = mMStart + 4 * 4 + partStart[i] * 8;
            LittleEndian.getDouble(mBuffer, offset3, xy, 0, xy.length);
            ((XYMCoordinateBuffer)mParts[i]).setM(xy);
            // Points are 16-byte X/Y pairs: this loop reads X, and the next one reads Y from 8
            // bytes further in.
            int offset = mPointStart + partStart[i] * (8+8);
            for (int j = 0; j < xy.length; j += 1) {
                xy[j] = LittleEndian.getDouble(mBuffer, offset);
                offset += 8+8;
            }
            mParts[i].setX(xy);
            offset = mPointStart + partStart[i] * (8+8) + 8;
            for (int j = 0; j < xy.length; j += 1) {
                xy[j] = LittleEndian.getDouble(mBuffer, offset);
                offset += 8+8;
            }
            mParts[i].setY(xy);
        }
    }
    
    /**
     * Writes a 4-byte zero for a null shape, a byte copy when nothing was decoded, or a record
     * rebuilt from mParts.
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
            double[] rangeX = getRangeX();
            double[] rangeY = getRangeY();
            double[] rangeM = getRangeM();
            // header: shape type, bounding box, part count and point count
            int offset = 44;
            // Example layout for 2 parts of 3 points: index at 44, points at 52, M section at 52 +
            // 96 = 148, and the end at 148 + 8 * 8 = 212.
            int fileIndex = offset;
            offset += nParts * 4;
            int fileStart = offset;
            offset += nPoints * (8+8);
            int fileMStart = offset;
            int fileEnd = offset + 8 * (nPoints + 2);
            byte[] buffer = new byte[fileEnd];
            mOwner.setWriteBuffer(buffer);
            LittleEndian.putInteger(buffer, 0, 23);
            LittleEndian.putDouble(buffer, 4, rangeX[0]);
            LittleEndian.putDouble(buffer, 12, rangeY[0]);
            LittleEndian.putDouble(buffer, 20, rangeX[1]);
            LittleEndian.putDouble(buffer, 28, rangeY[1]);
            LittleEndian.putInteger(buffer, 36, nParts);
            LittleEndian.putInteger(buffer, 40, nPoints);
            LittleEndian.putDouble(buffer, fileMStart, rangeM, 0, 2);
            // offset now counts the points written so far, which is each part's starting index.
            offset = 0;
            int pointOffset = fileStart;
            // M values follow the range pair written at fileMStart and are packed part after part.
            int mOffset = fileMStart + 4 * 4;
            for (int j = 0; j < nParts; j++) {
                LittleEndian.putInteger(buffer, fileIndex, offset);
                offset += mParts[j].getNumPoints();
                fileIndex += 4;
                double[] mValues = ((XYMCoordinateBuffer) mParts[j]).getMByRef();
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
            // Widens the owner's file-wide X, Y and M ranges with this record's.
            mOwner.updateFileRangeX(rangeX);
            mOwner.updateFileRangeY(rangeY);
            mOwner.updateFileRangeM(rangeM);
        }
    }

    /**
     * Decodes the bytes first, so the change sits in mParts and putValue rebuilds the record from
     * it.
     */
    public void setM(int part, double[] val) {
        if (mNullShape) throw new IllegalArgumentException();
        if (mParts == null) bufferToData();
        ((XYMCoordinateBuffer) mParts[part]).setM(val);
    }
    
    public void setMAt(int part, int i, double val) {
        if (mNullShape) throw new IllegalArgumentException();
        if (mParts == null) bufferToData();
        ((XYMCoordinateBuffer) mParts[part]).setMAt(i, val);
    }
    
    /**
     * A polyline part needs at least 2 points, and the new empty buffer replaces that part's data.
     */
    public void setNumPoints(int part, int nPoints) {
        if ((mNullShape) || nPoints < 2) throw new IllegalArgumentException();
        if (mParts == null) bufferToData();
        mParts[part] = new XYMCoordinateBuffer(nPoints);
    }
    
    /**
     * Drops the existing parts and clears the null flag. Slots stay null until setNumPoints fills
     * them, and putValue and getRangeM need all of them filled.
     */
    public void setNumParts(int nParts) {
        mParts = new XYMCoordinateBuffer[nParts];
        mNullShape = false;
    }

    /**
     * When nothing is decoded, adds i to the part's first point index from the index table and
     * reads past the 16-byte range pair.
     */
    public double getMAt(int part, int i) {
        if (mNullShape) throw new IllegalArgumentException();
        if (mParts != null) return ((XYMCoordinateBuffer) mParts[part]).getMAt(i);
        int partStart = mPartStart + part * 4;
        int offset = LittleEndian.getInteger(mBuffer, partStart);
        int fileMStart = mMStart + 4 * 4 + (offset + i) * 8;
        return LittleEndian.getDouble(mBuffer, fileMStart);
    }

    /**
     * When nothing is decoded, sizes the result with getNumPoints(part) and copies that many
     * doubles from the part's first M value.
     */
    public double[] getM(int part) {
        if (mNullShape) throw new IllegalArgumentException();
        if (mParts != null) return ((XYMCoordinateBuffer) mParts[part]).getM();
        int count = getNumPoints(part);
        double[] val = new double[count];
        int partStart = mPartStart + part * 4;
        int offset = LittleEndian.getInteger(mBuffer, partStart);
        int fileMStart = mMStart + 4 * 4 + offset * 8;
        LittleEndian.getDouble(mBuffer, fileMStart, val, 0, count);
        return val;
    }

    /**
     * With decoded parts, starts from part 0's range and expands it with each later part's, so at
     * least one part is needed. Otherwise it returns the range pair at mMStart.
     */
    public double[] getRangeM() {
        if (mNullShape) throw new UnsupportedOperationException();
        if (mParts != null) {
            double[] range = ((XYMCoordinateBuffer) mParts[0]).getMRange();
            for (int i = 1; i < mParts.length; i++) {
                double[] chunk = ((XYMCoordinateBuffer) mParts[i]).getMRange();
                expandRange(range, chunk);
            }
            return range;
        }
        double[] range = new double[2];
        LittleEndian.getDouble(mBuffer, mMStart, range, 0, range.length);
        return range;
    }
    
    /**
     * Reloads the owner's record and drops any decoded parts, so later reads use these bytes. A
     * leading 0 marks a null shape.
     */
    public void getValue() {
        mBuffer = mOwner.getReadBuffer();
        mParts = null;
        if (LittleEndian.getInteger(mBuffer, 0) == 0) {
            mNullShape = true;
            mPartStart = 0;
            mPointStart = 0;
            mMStart = 0;
        } else {
            mNullShape = false;
            int nParts = LittleEndian.getInteger(mBuffer, 36);
            int nPoints = LittleEndian.getInteger(mBuffer, 40);
            mPartStart = 44;
            mPointStart = mPartStart + 4 * nParts;
            // M follows the points, each of which takes 16 bytes of X and Y.
            mMStart = mPointStart + (8+8) * nPoints;
        }
    }
}
