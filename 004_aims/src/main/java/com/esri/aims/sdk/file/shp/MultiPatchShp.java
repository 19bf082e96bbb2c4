/*
 * Reads and writes one multipatch shape record holding parts, a type per part, and X, Y, Z and M
 * per point, stored little-endian in a byte buffer shared with its owner. getValue takes the
 * owner's read buffer, validates the header and part starts, and works out where each section
 * begins. Getters read straight from those bytes until a setter calls bufferToData, which decodes
 * everything into one XYZMCoordinateBuffer per part plus a part-type array. From then on, getters
 * and setters use the decoded parts. putValue either copies the untouched bytes back or rebuilds
 * the whole record and pushes the bounding ranges to the owner.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

public class MultiPatchShp extends ShpField implements MultiPartShapeZ {
    public static final int PART_TRIANGLESTRIP = 0;
    public static final int PART_TRIANGLEFAN = 1;
    public static final int PART_OUTERRING = 2;
    public static final int PART_INNERRING = 3;
    public static final int PART_FIRSTRING = 4;
    public static final int PART_RING = 5;
    /**
     * Raw record bytes from the owner; once mParts is set, accessors use the decoded parts
     * instead.
     */
    protected byte[] mBuffer = null;
    /**
     * Null until bufferToData or setNumParts runs; this null or non-null state decides whether
     * accessors read bytes or decoded data.
     */
    protected XYZMCoordinateBuffer[] mParts;
    /**
     * Byte offsets of the Z and M sections (each a min/max pair followed by one double per point),
     * the part-type array, the part-start array and the interleaved XY points, all set by
     * getValue.
     */
    protected int mZStart;
    protected int mMStart;
    protected int mTypeStart;
    protected int mPartStart;
    protected int mPointStart;
    private int[] partTypes;

    public MultiPatchShp() {
        this.mParts = null;
        this.partTypes = null;
        this.mPointStart = 0;
        this.mPartStart = 0;
        this.mTypeStart = 0;
        this.mMStart = 0;
        this.mZStart = 0;
    }

    /**
     * Builds mParts and partTypes from mBuffer using the offsets from getValue, so getValue must
     * have run first. The part starts are read into an array with one extra slot holding the total
     * point count, so part i spans partcount[i] up to partcount[i+1]. For example, starts [0,4]
     * with 10 points give parts of 4 and 6 points.
     */
    protected void bufferToData() {
        if (this.mNullShape) {
            return;
        }
        int parts = LittleEndian.getInteger(this.mBuffer, 36);
        int pointcount = LittleEndian.getInteger(this.mBuffer, 40);
        this.mParts = new XYZMCoordinateBuffer[parts];
        this.partTypes = new int[parts];

        int[] partcount = new int[parts + 1];
        partcount[parts] = pointcount;
        LittleEndian.getInteger(this.mBuffer, this.mPartStart, partcount, 0, parts);
        LittleEndian.getInteger(this.mBuffer, this.mTypeStart, this.partTypes, 0, parts);

        int ppos0 = 0;
        for (int i = 0; i < parts; i++) {
            ppos0 = partcount[i];
            int pcount = partcount[(i + 1)] - ppos0;
            double[] doubles = new double[pcount];
            this.mParts[i] = new XYZMCoordinateBuffer(pcount);

            // The +16 skips the min/max pair at the start of the M section, and each point then
            // takes 8 bytes.
            int mpos = this.mMStart + 16 + 8 * ppos0;
            LittleEndian.getDouble(this.mBuffer, mpos, doubles, 0, pcount);
            this.mParts[i].setM(doubles);

            int zpos = this.mZStart + 16 + 8 * ppos0;
            LittleEndian.getDouble(this.mBuffer, zpos, doubles, 0, pcount);
            this.mParts[i].setZ(doubles);

            // X and Y are interleaved at 16 bytes per point, so X is read at +0 and Y at +8 with a
            // stride of 16.
            int spos = this.mPointStart + 16 * ppos0;
            for (int j = 0; j < pcount; j++) {
                doubles[j] = LittleEndian.getDouble(this.mBuffer, spos);
                spos += 16;
            }
            this.mParts[i].setX(doubles);

            spos = this.mPointStart + 16 * ppos0 + 8;
            for (int j = 0; j < pcount; j++) {
                doubles[j] = LittleEndian.getDouble(this.mBuffer, spos);
                spos += 16;
            }
            this.mParts[i].setY(doubles);
        }
    }

    /**
     * Writes the record into a new buffer that the owner receives through setWriteBuffer. A null
     * shape becomes a 4-byte zero type. If the parts were never decoded, the original bytes are
     * copied unchanged. Otherwise the ranges come from the parts, and the part starts are rebuilt
     * as running sums of the point counts.
     */
    public void putValue() {
        if (this.mNullShape) {
            byte[] rawbuf = new byte[4];
            this.mOwner.setWriteBuffer(rawbuf);
            LittleEndian.putInteger(rawbuf, 0, 0);
            return;
        }

        if (this.mParts == null) {
            byte[] rawbuf = new byte[this.mBuffer.length];
            this.mOwner.setWriteBuffer(rawbuf);
            System.arraycopy(this.mBuffer, 0, rawbuf, 0, this.mBuffer.length);
            return;
        }

        int pc = getNumPoints();
        int pno = this.mParts.length;
        double[] bb_x = getRangeX();
        double[] bb_y = getRangeY();
        double[] bb_z = getRangeZ();
        double[] bb_m = getRangeM();

        // record layout: header, part starts, part types, XY points, Z range + values, M range + values
        int pointer = 44;
        int tpos = pointer + 4 * pno;
        int spos = tpos + 4 * pno;
        int zpos = spos + 16 * pc;
        int mpos = zpos + 8 * (pc + 2);
        byte[] rawbuf = new byte[mpos + 8 * (pc + 2)];
        this.mOwner.setWriteBuffer(rawbuf);

        // 31 is the shape type written at offset 0, followed by the XY box as xmin, ymin, xmax,
        // ymax.
        LittleEndian.putInteger(rawbuf, 0, 31);
        LittleEndian.putDouble(rawbuf, 4, bb_x[0]);
        LittleEndian.putDouble(rawbuf, 12, bb_y[0]);
        LittleEndian.putDouble(rawbuf, 20, bb_x[1]);
        LittleEndian.putDouble(rawbuf, 28, bb_y[1]);
        LittleEndian.putInteger(rawbuf, 36, pno);
        LittleEndian.putInteger(rawbuf, 40, pc);

        LittleEndian.putInteger(rawbuf, tpos, this.partTypes, 0, pno);
        LittleEndian.putDouble(rawbuf, zpos, bb_z, 0, 2);
        LittleEndian.putDouble(rawbuf, mpos, bb_m, 0, 2);

        int ppos0 = 0;
        // Skip past the Z and M range pairs just written, so the per-part values follow them.
        zpos += 16;
        mpos += 16;
        for (int i = 0; i < pno; i++) {
            LittleEndian.putInteger(rawbuf, pointer, ppos0);
            pointer += 4;
            ppos0 += this.mParts[i].getNumPoints();

            double[] v = this.mParts[i].getZByRef();
            LittleEndian.putDouble(rawbuf, zpos, v, 0, v.length);
            zpos += (v.length << 3);
            v = this.mParts[i].getMByRef();
            LittleEndian.putDouble(rawbuf, mpos, v, 0, v.length);
            mpos += (v.length << 3);

            double[] xv = this.mParts[i].getXByRef();
            double[] yv = this.mParts[i].getYByRef();
            for (int j = 0; j < xv.length; j++) {
                LittleEndian.putDouble(rawbuf, spos, xv[j]);
                spos += 8;
                LittleEndian.putDouble(rawbuf, spos, yv[j]);
                spos += 8;
            }
        }

        // The owner's file-wide ranges are widened with this record's box after every rebuilt
        // write.
        this.mOwner.updateFileRangeX(bb_x);
        this.mOwner.updateFileRangeY(bb_y);
        this.mOwner.updateFileRangeZ(bb_z);
        this.mOwner.updateFileRangeM(bb_m);
    }

    /**
     * Accepts only 0 to 5, the values of the PART_ constants, and throws for any other value. The
     * record is decoded first so that partTypes exists to be written.
     */
    public void setPartType(int idx, int type) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                if (this.mParts == null)
                    bufferToData();
                this.partTypes[idx] = type;
                return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Replaces part idx with an empty buffer of np points, so its earlier coordinates are not
     * kept. Fewer than 3 points is rejected.
     */
    public void setNumPoints(int idx, int np) {
        if ((this.mNullShape) || (np < 3)) {
            throw new IllegalArgumentException();
        }
        if (this.mParts == null)
            bufferToData();
        this.mParts[idx] = new XYZMCoordinateBuffer(np);
    }

    /**
     * Each per-part setter throws on a null shape, decodes the buffer on first use, and then
     * delegates to that part's coordinate buffer.
     */
    public void setZ(int idx, double[] z) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts == null)
            bufferToData();
        this.mParts[idx].setZ(z);
    }

    public void setZAt(int idx, int dx, double z) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts == null)
            bufferToData();
        this.mParts[idx].setZAt(dx, z);
    }

    public void setM(int idx, double[] m) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts == null)
            bufferToData();
        this.mParts[idx].setM(m);
    }

    public void setMAt(int idx, int dx, double m) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts == null)
            bufferToData();
        this.mParts[idx].setMAt(dx, m);
    }

    public void setX(int idx, double[] x) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts == null)
            bufferToData();
        this.mParts[idx].setX(x);
    }

    public void setXAt(int idx, int dx, double x) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts == null)
            bufferToData();
        this.mParts[idx].setXAt(dx, x);
    }

    public void setY(int idx, double[] y) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts == null)
            bufferToData();
        this.mParts[idx].setY(y);
    }

    public void setYAt(int idx, int dx, double y) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts == null)
            bufferToData();
        this.mParts[idx].setYAt(dx, y);
    }

    /**
     * Starts a fresh, non-null shape with numParts empty slots. Each slot stays null until
     * setNumPoints fills it, so that must happen for every part before its coordinates are set or
     * putValue runs.
     */
    public void setNumParts(int numParts) {
        this.mParts = new XYZMCoordinateBuffer[numParts];
        this.partTypes = new int[numParts];
        this.mNullShape = false;
    }

    /**
     * Without decoding, this finds the part's first point index k from the part-start array and
     * reads the Z value at offset 16 + 8*(k+dx) within the Z section.
     */
    public double getZAt(int idx, int dx) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts != null)
            return this.mParts[idx].getZAt(dx);
        int ppos = this.mPartStart + 4 * idx;
        int k = LittleEndian.getInteger(this.mBuffer, ppos);
        int zpos = this.mZStart + 16 + 8 * (k + dx);
        return LittleEndian.getDouble(this.mBuffer, zpos);
    }

    public double[] getZ(int idx) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts != null)
            return this.mParts[idx].getZ();
        int pc = getNumPoints(idx);
        double[] v = new double[pc];

        int ppos = this.mPartStart + 4 * idx;
        int k = LittleEndian.getInteger(this.mBuffer, ppos);
        int zpos = this.mZStart + 16 + 8 * k;
        LittleEndian.getDouble(this.mBuffer, zpos, v, 0, pc);
        return v;
    }

    public double getMAt(int idx, int dx) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts != null)
            return this.mParts[idx].getMAt(dx);
        int ppos = this.mPartStart + 4 * idx;
        int k = LittleEndian.getInteger(this.mBuffer, ppos);
        int mpos = this.mMStart + 16 + 8 * (k + dx);
        return LittleEndian.getDouble(this.mBuffer, mpos);
    }

    public double[] getM(int idx) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts != null)
            return this.mParts[idx].getM();
        int pc = getNumPoints(idx);
        double[] v = new double[pc];

        int ppos = this.mPartStart + 4 * idx;
        int k = LittleEndian.getInteger(this.mBuffer, ppos);
        int mpos = this.mMStart + 16 + 8 * k;
        LittleEndian.getDouble(this.mBuffer, mpos, v, 0, pc);
        return v;
    }

    public double getYAt(int idx, int dx) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts != null)
            return this.mParts[idx].getYAt(dx);
        int ppos = this.mPartStart + 4 * idx;
        int k = LittleEndian.getInteger(this.mBuffer, ppos);
        // Point k+dx begins 16*(k+dx) bytes into the XY section, and Y is its second double.
        int spos = this.mPointStart + 16 * k + 16 * dx + 8;
        return LittleEndian.getDouble(this.mBuffer, spos);
    }

    public double[] getY(int idx) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts != null)
            return this.mParts[idx].getY();
        int pc = getNumPoints(idx);
        double[] v = new double[pc];

        int ppos = this.mPartStart + 4 * idx;
        int k = LittleEndian.getInteger(this.mBuffer, ppos);

        int spos = this.mPointStart + 8 + 16 * k;
        for (int i = 0; i < pc; i++) {
            v[i] = LittleEndian.getDouble(this.mBuffer, spos);
            spos += 16;
        }

        return v;
    }

    public double getXAt(int idx, int dx) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts != null)
            return this.mParts[idx].getXAt(dx);
        int ppos = this.mPartStart + 4 * idx;
        int k = LittleEndian.getInteger(this.mBuffer, ppos);
        int spos = this.mPointStart + 16 * k + 16 * dx;
        return LittleEndian.getDouble(this.mBuffer, spos);
    }

    public double[] getX(int idx) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts != null)
            return this.mParts[idx].getX();
        int pc = getNumPoints(idx);
        double[] v = new double[pc];

        int ppos = this.mPartStart + 4 * idx;
        int k = LittleEndian.getInteger(this.mBuffer, ppos);

        int spos = this.mPointStart + 16 * k;
        for (int i = 0; i < pc; i++) {
            v[i] = LittleEndian.getDouble(this.mBuffer, spos);
            spos += 16;
        }

        return v;
    }

    /**
     * Decoded parts give a range built from part 0, widened by each later part. The raw record
     * instead gives the stored min/max pair at the head of the Z section.
     */
    public double[] getRangeZ() {
        if (this.mNullShape) {
            throw new UnsupportedOperationException();
        }
        if (this.mParts != null) {
            double[] r = this.mParts[0].getZRange();
            for (int i = 1; i < this.mParts.length; i++) {
                expandRange(r, this.mParts[i].getZRange());
            }
            return r;
        }
        double[] r = new double[2];
        LittleEndian.getDouble(this.mBuffer, this.mZStart, r, 0, 2);
        return r;
    }

    public double[] getRangeM() {
        if (this.mNullShape) {
            throw new UnsupportedOperationException();
        }
        if (this.mParts != null) {
            double[] r = this.mParts[0].getMRange();
            for (int i = 1; i < this.mParts.length; i++) {
                expandRange(r, this.mParts[i].getMRange());
            }
            return r;
        }
        double[] r = new double[2];
        LittleEndian.getDouble(this.mBuffer, this.mMStart, r, 0, 2);
        return r;
    }

    public double[] getRangeY() {
        if (this.mNullShape) {
            throw new UnsupportedOperationException();
        }
        if (this.mParts != null) {
            double[] r = this.mParts[0].getYRange();
            for (int i = 1; i < this.mParts.length; i++) {
                expandRange(r, this.mParts[i].getYRange());
            }
            return r;
        }
        // ymin is stored at offset 12 and ymax at 28 in the header box.
        double[] r = new double[2];
        r[0] = LittleEndian.getDouble(this.mBuffer, 12);
        r[1] = LittleEndian.getDouble(this.mBuffer, 28);
        return r;
    }

    public double[] getRangeX() {
        if (this.mNullShape) {
            throw new UnsupportedOperationException();
        }
        if (this.mParts != null) {
            double[] r = this.mParts[0].getXRange();
            for (int i = 1; i < this.mParts.length; i++) {
                expandRange(r, this.mParts[i].getXRange());
            }
            return r;
        }
        double[] r = new double[2];
        r[0] = LittleEndian.getDouble(this.mBuffer, 4);
        r[1] = LittleEndian.getDouble(this.mBuffer, 20);
        return r;
    }

    public int getPartType(int idx) {
        if (this.mNullShape)
            throw new IllegalArgumentException();
        if (this.mParts != null) {
            return this.partTypes[idx];
        }
        int tpos = this.mTypeStart + 4 * idx;
        return LittleEndian.getInteger(this.mBuffer, tpos);
    }

    /**
     * In the raw record, a part's count is the next part's start minus its own. The last part has
     * no next start, so the total point count is used. With starts [0,4] and 10 points, part 0 has
     * 4 points and part 1 has 6.
     */
    public int getNumPoints(int idx) {
        if (this.mNullShape)
            return 0;
        if (this.mParts != null) {
            return this.mParts[idx].getNumPoints();
        }
        int[] partcount = new int[2];
        int parts = getNumParts();
        int pos = this.mPartStart + 4 * idx;
        if (idx == parts - 1) {
            partcount[1] = getNumPoints();
            partcount[0] = LittleEndian.getInteger(this.mBuffer, pos);
        } else {
            LittleEndian.getInteger(this.mBuffer, pos, partcount, 0, 2);
        }
        return partcount[1] - partcount[0];
    }

    /**
     * A null shape reports 0 here and in getNumParts rather than throwing, unlike the coordinate
     * getters.
     */
    public int getNumPoints() {
        if (this.mNullShape)
            return 0;
        if (this.mParts != null) {
            int c = 0;
            for (int i = 0; i < this.mParts.length; i++) {
                c += this.mParts[i].getNumPoints();
            }
            return c;
        }
        return LittleEndian.getInteger(this.mBuffer, 40);
    }

    public int getNumParts() {
        if (this.mNullShape)
            return 0;
        if (this.mParts != null) {
            return this.mParts.length;
        }
        return LittleEndian.getInteger(this.mBuffer, 36);
    }

    /**
     * Loads a new record from the owner and drops any decoded parts, so later calls read the new
     * bytes.
     */
    public void getValue() {
        this.mBuffer = this.mOwner.getReadBuffer();
        this.mParts = null;
        this.partTypes = null;

        int nullInt = LittleEndian.getInteger(this.mBuffer, 0);
        if (nullInt == 0) {
            this.mNullShape = true;
            this.mPartStart = 0;
            this.mTypeStart = 0;
            this.mPointStart = 0;
            this.mZStart = 0;
            this.mMStart = 0;
        } else {
            this.mNullShape = false;
            int parts = LittleEndian.getInteger(this.mBuffer, 36);
            int pointcount = LittleEndian.getInteger(this.mBuffer, 40);
            // The arithmetic is done in long so that large counts cannot overflow. The check
            // covers the header, part starts, types, XY points and the Z section.
            if (parts < 0 || pointcount < 0
                    || 44L + 8L * parts + 16L * pointcount + 8L * (pointcount + 2L) > this.mBuffer.length) {
                throw new IllegalArgumentException();
            }
            // Part starts must not decrease and must not exceed the point count, so the per-part
            // counts derived from them are never negative.
            int prev = 0;
            for (int i = 0; i < parts; i++) {
                int start = LittleEndian.getInteger(this.mBuffer, 44 + 4 * i);
                if (start < prev || start > pointcount) {
                    throw new IllegalArgumentException();
                }
                prev = start;
            }
            this.mPartStart = 44;
            this.mTypeStart = (this.mPartStart + 4 * parts);
            this.mPointStart = (this.mTypeStart + 4 * parts);
            this.mZStart = (this.mPointStart + 16 * pointcount);
            this.mMStart = (this.mZStart + 8 * (pointcount + 2));
        }
    }
}
