/*
 * Reads and writes a shape data file and its index through a VFile, adding a typed header block
 * and tracking the coordinate ranges. A caller opens the file first with openNew, openExisting or
 * openReadOnly. Records are then moved as raw bytes: a put sends writeBuffer to the VFile, and a
 * successful get points readBuffer at the VFile's buffer. The X, Y, Z and M ranges are widened as
 * records are added and kept in the header's user data. close writes that user data back only when
 * something was written, then closes the VFile and clears all state.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

import java.io.IOException;

public class ShpFile {
    /**
     * Bytes that both putRecord overloads send to the VFile, set through setWriteBuffer; every
     * open and close resets it to null.
     */
    byte[] writeBuffer;

    private VFile vfile;
    /**
     * After a get that returns REC_OK this is the VFile's own buffer, not a copy, so a later read
     * may overwrite or replace it; after any other status it is null.
     */
    byte[] readBuffer;
    /**
     * Set by openNew and by every putRecord call; close writes the header user data only while it
     * is true.
     */
    boolean dirty;
    String name;
    /**
     * Each range is a two-element {min, max} array, or null until the first update or header read.
     */
    double[] rangeZ;
    double[] rangeM;
    double[] rangeY;
    double[] rangeX;
    ShpField field;
    int numRecs;
    int version;
    int fileType;

    /**
     * Status codes returned by seek, delRecord, putRecord and getRecord, produced by mapStatus
     * from the VFile codes.
     */
    public static final int REC_PASTEOF = 5;

    public static final int REC_OK = 4;

    public static final int REC_MISSING = 3;

    public static final int REC_IOERROR = 2;

    public static final int REC_DELETED = 1;

    public String getName() {
        return this.name;
    }

    public int seek(int nNum) {
        return mapStatus(this.vfile.seek(nNum));
    }

    public int delRecord(int nNum) {
        return mapStatus(this.vfile.delRecord(nNum));
    }

    public void reset() throws IOException {
        this.vfile.reset();
    }

    public int getRecNum() {
        return this.vfile.getRecNum();
    }

    void setWriteBuffer(byte[] buf) {
        this.writeBuffer = buf;
    }

    byte[] getReadBuffer() {
        return this.readBuffer;
    }

    public final void deleteFile() {
        this.vfile.deleteFile();
    }

    /**
     * The first call copies both bounds; later calls only widen them. For example, a stored [2, 5]
     * updated with [1, 4] becomes [1, 5]. newRange needs at least two elements and is not kept.
     */
    protected final void updateFileRangeZ(double[] newRange) {
        if (this.rangeZ == null) {
            this.rangeZ = new double[2];
            this.rangeZ[0] = newRange[0];
            this.rangeZ[1] = newRange[1];
            return;
        }
        if (newRange[0] < this.rangeZ[0]) {
            this.rangeZ[0] = newRange[0];
        }
        if (newRange[1] > this.rangeZ[1]) {
            this.rangeZ[1] = newRange[1];
        }
    }

    /**
     * Same widening rule as updateFileRangeZ, applied to the M range.
     */
    protected final void updateFileRangeM(double[] newRange) {
        if (this.rangeM == null) {
            this.rangeM = new double[2];
            this.rangeM[0] = newRange[0];
            this.rangeM[1] = newRange[1];
            return;
        }
        if (newRange[0] < this.rangeM[0]) {
            this.rangeM[0] = newRange[0];
        }
        if (newRange[1] > this.rangeM[1]) {
            this.rangeM[1] = newRange[1];
        }
    }

    /**
     * Same widening rule as updateFileRangeZ, applied to the Y range.
     */
    protected final void updateFileRangeY(double[] newRange) {
        if (this.rangeY == null) {
            this.rangeY = new double[2];
            this.rangeY[0] = newRange[0];
            this.rangeY[1] = newRange[1];
            return;
        }
        if (newRange[0] < this.rangeY[0]) {
            this.rangeY[0] = newRange[0];
        }
        if (newRange[1] > this.rangeY[1]) {
            this.rangeY[1] = newRange[1];
        }
    }

    /**
     * Same widening rule as updateFileRangeZ, applied to the X range.
     */
    protected final void updateFileRangeX(double[] newRange) {
        if (this.rangeX == null) {
            this.rangeX = new double[2];
            this.rangeX[0] = newRange[0];
            this.rangeX[1] = newRange[1];
            return;
        }
        if (newRange[0] < this.rangeX[0]) {
            this.rangeX[0] = newRange[0];
        }
        if (newRange[1] > this.rangeX[1]) {
            this.rangeX[1] = newRange[1];
        }
    }

    /**
     * Any exception from the VFile, including its argument checks and the IOException for a
     * read-only file, becomes REC_IOERROR (2). dirty is set before the write, so close rewrites
     * the header even if the write failed.
     */
    public int putRecord(int nNum) {
        try {
            this.dirty = true;
            return mapStatus(this.vfile.putRecord(this.writeBuffer, nNum));
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * Appends writeBuffer as a new last record, with the same error handling as the numbered
     * overload.
     */
    public int putRecord() {
        try {
            this.dirty = true;
            return mapStatus(this.vfile.putRecord(this.writeBuffer));
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * An out-of-range nNumber makes VFile throw IllegalArgumentException, which is not caught
     * here.
     */
    public int getRecord(int nNumber) {
        int status = mapStatus(this.vfile.getRecord(nNumber));
        if (status != 4) {
            this.readBuffer = null;
        } else {
            this.readBuffer = this.vfile.getBufferByRef();
        }
        return status;
    }

    public int getRecord() {
        int status = mapStatus(this.vfile.getRecord());
        if (status != 4) {
            this.readBuffer = null;
        } else {
            this.readBuffer = this.vfile.getBufferByRef();
        }
        return status;
    }

    // Translates VFile status codes into this class's REC_* codes.
    private int mapStatus(int status) {
        // For example, VFile's REC_OK (1) becomes REC_OK (4) here. Any code not listed throws
        // IllegalArgumentException.
        switch (status) {
            case 0:
                return 2;
            case 1:
                return 4;
            case 2:
                return 5;
            case -1999999998:
                return 3;
            case -1999999999:
                return 1;
            default:
                throw new IllegalArgumentException();
        }
    }

    public int getVersion() {
        return this.version;
    }

    public int getFileType() {
        return this.fileType;
    }

    public double[] getFileRangeZ() {
        return this.rangeZ;
    }

    public double[] getFileRangeM() {
        return this.rangeM;
    }

    public double[] getFileRangeY() {
        return this.rangeY;
    }

    public double[] getFileRangeX() {
        return this.rangeX;
    }

    public int getNumRecs() {
        return this.numRecs;
    }

    /**
     * writeHeader must run before vfile.close, because it only edits the in-memory headers, and
     * VFile.close writes those to disk and then drops them.
     */
    public void close() throws IOException {
        if (this.dirty) {
            writeHeader();
            this.dirty = false;
        }
        this.vfile.close();
        this.numRecs = 0;
        this.fileType = -1;
        this.version = 0;
        this.readBuffer = null;
        this.writeBuffer = null;
        this.field = null;
        this.rangeX = null;
        this.rangeY = null;
        this.rangeZ = null;
        this.rangeM = null;
    }

    /**
     * Lays out the user data as the version at 0, the type at 4, X min at 8, Y min at 16, X max at
     * 24, Y max at 32, Z min and max at 40 and 48, and M min and max at 56 and 64. Null ranges are
     * written as zeros.
     */
    private void writeHeader() {
        ShapeFileHeader header = this.vfile.getDataHeader();
        byte[] b = header.getUserData();
        LittleEndian.putInteger(b, 0, this.version);
        LittleEndian.putInteger(b, 4, this.fileType);
        if (this.rangeX == null) {
            LittleEndian.putDouble(b, 8, 0.0d);
            LittleEndian.putDouble(b, 24, 0.0d);
        } else {
            LittleEndian.putDouble(b, 8, this.rangeX[0]);
            LittleEndian.putDouble(b, 24, this.rangeX[1]);
        }
        if (this.rangeY == null) {
            LittleEndian.putDouble(b, 16, 0.0d);
            LittleEndian.putDouble(b, 32, 0.0d);
        } else {
            LittleEndian.putDouble(b, 16, this.rangeY[0]);
            LittleEndian.putDouble(b, 32, this.rangeY[1]);
        }
        if (this.rangeZ == null) {
            LittleEndian.putDouble(b, 40, 0.0d);
            LittleEndian.putDouble(b, 48, 0.0d);
        } else {
            LittleEndian.putDouble(b, 40, this.rangeZ, 0, 2);
        }
        if (this.rangeM == null) {
            LittleEndian.putDouble(b, 56, 0.0d);
            LittleEndian.putDouble(b, 64, 0.0d);
        } else {
            LittleEndian.putDouble(b, 56, this.rangeM, 0, 2);
        }
        header.setUserData(b);
        // The same array is handed to the index header, so both files carry identical user data.
        this.vfile.getIndexHeader().setUserData(b);
    }

    /**
     * All four arrays are allocated together, only when rangeX is null. The values are then read
     * unconditionally, so they replace any ranges gathered earlier.
     */
    private void readHeader() {
        ShapeFileHeader header = this.vfile.getDataHeader();
        byte[] b = header.getUserData();
        if (this.rangeX == null) {
            this.rangeX = new double[2];
            this.rangeY = new double[2];
            this.rangeZ = new double[2];
            this.rangeM = new double[2];
        }
        this.version = LittleEndian.getInteger(b, 0);
        this.fileType = LittleEndian.getInteger(b, 4);
        this.rangeX[0] = LittleEndian.getDouble(b, 8);
        this.rangeX[1] = LittleEndian.getDouble(b, 24);
        this.rangeY[0] = LittleEndian.getDouble(b, 16);
        this.rangeY[1] = LittleEndian.getDouble(b, 32);
        LittleEndian.getDouble(b, 40, this.rangeZ, 0, 2);
        LittleEndian.getDouble(b, 56, this.rangeM, 0, 2);
    }

    public void openNew(int fileType) throws IOException {
        // Creates a fresh data file and index file for variable-length records. Existing files at
        // these paths are deleted first.
        this.vfile.openNew(9994, 0);
        this.version = 1000;
        // Only these shape type codes are accepted; any other closes the files and throws
        // IllegalArgumentException.
        switch (fileType) {
            case 1:
            case 3:
            case 5:
            case 8:
            case 11:
            case 13:
            case 15:
            case 18:
            case 21:
            case 23:
            case 25:
            case 28:
            case 31:
                this.fileType = fileType;
                // Writes the type into the header user data straight away, so the headers match
                // the open state.
                writeHeader();
                this.numRecs = 0;
                this.dirty = true;
                this.field = ShpField.create(this.fileType);
                this.field.setOwner(this);
                this.readBuffer = null;
                this.writeBuffer = null;
                return;
            default:
                this.vfile.close();
                throw new IllegalArgumentException();
        }
    }

    /**
     * A header whose type ShpField.create rejects makes this close the files and throw
     * InvalidShapefileException.
     */
    public void openExisting() throws IOException {
        this.vfile.openExisting();
        readHeader();
        this.numRecs = this.vfile.getNumRecs();
        this.dirty = false;
        try {
            this.field = ShpField.create(this.fileType);
        } catch (IllegalArgumentException e) {
            close();
            throw new InvalidShapefileException(this.name);
        }
        this.field.setOwner(this);
        this.readBuffer = null;
        this.writeBuffer = null;
    }

    /**
     * Same steps as openExisting, but the VFile is not writable. Puts then return REC_IOERROR, and
     * close writes nothing back.
     */
    public void openReadOnly() throws IOException {
        this.vfile.openReadOnly();
        readHeader();
        this.numRecs = this.vfile.getNumRecs();
        this.dirty = false;
        try {
            this.field = ShpField.create(this.fileType);
        } catch (IllegalArgumentException e) {
            close();
            throw new InvalidShapefileException(this.name);
        }
        this.field.setOwner(this);
        this.readBuffer = null;
        this.writeBuffer = null;
    }

    public ShpField getField() {
        return this.field;
    }

    /**
     * Opens nothing; the VFile derives the index path from path.
     */
    public ShpFile(String path) {
        this.name = new String(path);
        this.vfile = new VFile(path);
        this.fileType = -1;
        this.version = 0;
        this.rangeX = null;
        this.rangeY = null;
        this.rangeM = null;
        this.rangeZ = null;
        this.numRecs = 0;
        this.dirty = false;
        this.field = null;
        this.readBuffer = null;
        this.writeBuffer = null;
    }
}
