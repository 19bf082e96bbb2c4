/*
 * Extends the multipoint record with one M value per point, read from and written to the owner's
 * little-endian buffer. getValue records where the XY points and the M section begin. Getters read
 * bytes directly until an M setter decodes them into an XYMCoordinateBuffer held in mPart.
 * putValue then writes either the original bytes or a rebuilt record with an M range and M values.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

public class MultiPointMShp extends MultiPointShp implements ShapeM {
    /**
     * Byte offset of the M section: a min/max pair followed by one double per point.
     */
    protected int mMStart;

    public MultiPointMShp() {
        this.mMStart = 0;
    }

    /**
     * Decodes the point count at offset 36, the XY pairs at 16 bytes each, and the M values after
     * the 16-byte range. An M value is read only while it lies inside the buffer, because getValue
     * checks the size only up to the end of the XY points.
     */
    protected void bufferToData() {
        if (this.mNullShape)
            return;
        int pc = LittleEndian.getInteger(this.mBuffer, 36);
        int spos = this.mPntStart;
        int mpos = this.mMStart + 16;
        this.mPart = new XYMCoordinateBuffer(pc);
        for (int i = 0; i < pc; i++) {
            this.mPart.setXAt(i, LittleEndian.getDouble(this.mBuffer, spos));
            this.mPart.setYAt(i, LittleEndian.getDouble(this.mBuffer, spos + 8));

            spos += 16;
            if (mpos + 8 <= this.mBuffer.length) {
                ((XYMCoordinateBuffer) this.mPart).setMAt(i, LittleEndian.getDouble(this.mBuffer, mpos));
            }

            mpos += 8;
        }
    }

    /**
     * Layout: a 40-byte header, 16*pc bytes of XY, then the M range and pc M values. For 2 points
     * that is 104 bytes, with the M range at 72 and the values at 88.
     */
    public void putValue() {
        if (this.mNullShape) {
            byte[] rawbuf = new byte[4];
            this.mOwner.setWriteBuffer(rawbuf);
            LittleEndian.putInteger(rawbuf, 0, 0);
            return;
        }
        if (this.mPart == null) {
            byte[] rawbuf = new byte[this.mBuffer.length];
            this.mOwner.setWriteBuffer(rawbuf);
            System.arraycopy(this.mBuffer, 0, rawbuf, 0, this.mBuffer.length);
            return;
        }
        int pc = ((XYMCoordinateBuffer) this.mPart).getNumPoints();
        double[] bb_x = ((XYMCoordinateBuffer) this.mPart).getXRange();
        double[] bb_y = ((XYMCoordinateBuffer) this.mPart).getYRange();
        double[] bb_m = ((XYMCoordinateBuffer) this.mPart).getMRange();
        byte[] rawbuf = new byte[40 + (pc << 4) + ((pc + 2) << 3)];

        this.mOwner.setWriteBuffer(rawbuf);
        // 28 is the shape type written at offset 0, followed by the XY box and then the point
        // count at 36.
        LittleEndian.putInteger(rawbuf, 0, 28);
        LittleEndian.putDouble(rawbuf, 4, bb_x[0]);
        LittleEndian.putDouble(rawbuf, 12, bb_y[0]);
        LittleEndian.putDouble(rawbuf, 20, bb_x[1]);
        LittleEndian.putDouble(rawbuf, 28, bb_y[1]);
        LittleEndian.putInteger(rawbuf, 36, pc);

        double[] v = ((XYMCoordinateBuffer) this.mPart).getMByRef();
        int spos = 40 + (pc << 4);
        LittleEndian.putDouble(rawbuf, spos, bb_m, 0, 2);
        LittleEndian.putDouble(rawbuf, spos + 16, v, 0, pc);

        spos = 40;
        v = this.mPart.getXByRef();
        double k[] = this.mPart.getYByRef();
        for (int i = 0; i < v.length; i++) {
            LittleEndian.putDouble(rawbuf, spos, v[i]);
            LittleEndian.putDouble(rawbuf, spos + 8, k[i]);

            spos += 16;
        }
        this.mOwner.updateFileRangeX(bb_x);
        this.mOwner.updateFileRangeY(bb_y);
        this.mOwner.updateFileRangeM(bb_m);
    }

    /**
     * Starts a new, non-null shape with numPoints points, discarding any decoded or raw point
     * data.
     */
    public void setNumPoints(int numPoints) {
        this.mPart = new XYMCoordinateBuffer(numPoints);
        this.mNullShape = false;
    }

    /**
     * Decodes on first use so the single M value lands in a full copy of the existing points.
     */
    public void setMAt(int idx, double m) {
        if (this.mNullShape) {
            throw new UnsupportedOperationException();
        }

        if (this.mPart == null) {
            bufferToData();
        }
        ((XYMCoordinateBuffer) this.mPart).setMAt(idx, m);
    }

    public void setM(double[] m) {
        if (this.mNullShape) {
            throw new UnsupportedOperationException();
        }

        if (this.mPart == null) {
            bufferToData();
        }
        ((XYMCoordinateBuffer) this.mPart).setM(m);
    }

    public double[] getRangeM() {
        if (this.mNullShape) {
            throw new UnsupportedOperationException();
        }
        if (this.mPart != null) {
            return ((XYMCoordinateBuffer) this.mPart).getMRange();
        }
        double[] r = new double[2];
        LittleEndian.getDouble(this.mBuffer, this.mMStart, r, 0, 2);
        return r;
    }

    /**
     * Without decoding, M value idx sits 8*idx bytes past the 16-byte M range pair.
     */
    public double getMAt(int idx) {
        if (this.mNullShape) {
            throw new UnsupportedOperationException();
        }
        if (this.mPart != null) {
            return ((XYMCoordinateBuffer) this.mPart).getMAt(idx);
        }
        int dpos = this.mMStart + 16 + 8 * idx;
        return LittleEndian.getDouble(this.mBuffer, dpos);
    }

    public double[] getM() {
        if (this.mNullShape) {
            throw new UnsupportedOperationException();
        }
        if (this.mPart != null) {
            return ((XYMCoordinateBuffer) this.mPart).getM();
        }
        int pc = LittleEndian.getInteger(this.mBuffer, 36);
        double[] v = new double[pc];
        int mpos = this.mMStart + 16;
        LittleEndian.getDouble(this.mBuffer, mpos, v, 0, pc);
        return v;
    }

    /**
     * Clears mPart so that accessors read the newly loaded bytes. A zero type at offset 0 marks a
     * null shape. Otherwise the count is checked against the buffer size, using long arithmetic,
     * before the offsets are set.
     */
    public void getValue() {
        this.mBuffer = this.mOwner.getReadBuffer();
        this.mPart = null;

        int nullInt = LittleEndian.getInteger(this.mBuffer, 0);
        if (nullInt == 0) {
            this.mNullShape = true;
            this.mMStart = 0;
            this.mPntStart = 0;
        } else {
            this.mNullShape = false;
            int pointcount = LittleEndian.getInteger(this.mBuffer, 36);
            if (pointcount < 0 || 40L + 16L * pointcount > this.mBuffer.length) {
                throw new IllegalArgumentException();
            }
            this.mPntStart = 40;
            this.mMStart = (this.mPntStart + 16 * pointcount);
        }
    }
}
