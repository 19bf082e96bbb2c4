/*
 * Manages one data file, and for one file code a companion index file, as numbered records behind
 * a 100-byte header. The header's file code chooses the layout: fixed-size slots found by
 * arithmetic, or variable-length records that each carry an 8-byte number-and-length prefix,
 * optionally located through 8-byte index entries. Reads, writes and deletes move the file
 * pointers and recNum, and the next sequential getRecord starts from there. Status codes are
 * returned instead of exceptions for I/O failures, while wrong arguments throw. Headers are kept
 * in memory and written back by close when dirty.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.BigEndian;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VFile {
    /**
     * In memory for the whole time a file is open; close writes them at offset 0 and then drops
     * them.
     */
    ShapeFileHeader indexHeader;
    ShapeFileHeader dataHeader;
    String dataPath;
    String indexPath;
    RandomAccessFile dataFile;
    RandomAccessFile indexFile;
    boolean opened;
    /**
     * Eight-byte scratch area for one index entry: the data offset and the record length, both
     * counted in 16-bit words.
     */
    byte[] indexBuffer;
    /**
     * Number of the last record read or written, so the next sequential read is recNum + 1. Zero
     * means the position is before the first record.
     */
    int recNum;
    /**
     * For fixed-size records this one array is reused on every read; variable-length reads replace
     * it with a new array sized to the record.
     */
    byte[] buffer;
    int numRecs;
    int fileCode;
    /**
     * Zero means variable-length records, a positive value is the slot size in bytes, and -1 means
     * no file is open yet.
     */
    int recSize;
    boolean writable;
    boolean dirty;
    public static final int REC_PASTEOF = 2;
    public static final int REC_IOERROR = 0;
    public static final int REC_OK = 1;
    /**
     * These two values also appear in the files themselves, as the first integer of a record or
     * index entry, to mark the record missing or deleted.
     */
    public static final int REC_MISSING = -1999999998;
    public static final int REC_DELETED = -1999999999;

    /**
     * Called only after recSize is known, so variable-length files keep a null buffer until a read
     * allocates one.
     */
    private void allocateBuffer() {
        if (this.recSize == 0) {
            this.buffer = null;
        } else {
            this.buffer = new byte[this.recSize];
        }
    }

    /**
     * Zeroes a fixed-size buffer in place and keeps the array, because getBufferByRef callers may
     * still hold it.
     */
    private void clearBuffer() {
        if (this.recSize != 0) {
            for (int n = 0; n < this.buffer.length; n++) {
                this.buffer[n] = 0;
            }
            return;
        }
        this.buffer = null;
    }

    /**
     * Returns the live array, which the next read may overwrite or replace; getBuffer returns a
     * copy instead.
     */
    public byte[] getBufferByRef() {
        return this.buffer;
    }

    public byte[] getBuffer() {
        if (this.buffer == null) {
            return null;
        }
        byte[] b = new byte[this.buffer.length];
        System.arraycopy(this.buffer, 0, b, 0, this.buffer.length);
        return b;
    }

    /**
     * Moves the pointer so that the next getRecord() reads record num. For example, num 3 with
     * 20-byte slots seeks to 100 + 2 * 20 = 140. Variable-length files seek the index file to
     * entry num instead.
     */
    public int seek(int num) {
        if (isSequential()) {
            throw new UnsupportedOperationException();
        }
        if (num < 1 || num > this.numRecs) {
            throw new IllegalArgumentException();
        }
        try {
            if (this.recSize > 0) {
                this.dataFile.seek(100 + ((num - 1) * this.recSize));
                this.recNum = num - 1;
                return 1;
            }
            this.indexFile.seek(100 + ((num - 1) * 8));
            this.recNum = num - 1;
            return 1;
        } catch (Exception e) {
            clearBuffer();
            this.recNum = num - 1;
            return 0;
        }
    }

    public int delRecord(int num) {
        // Read-only files and numbers outside 1..numRecs throw instead of returning a status.
        if (!this.writable || num < 1 || num > this.numRecs) {
            throw new IllegalArgumentException();
        }
        try {
            if (this.recSize != 0) {
                // Fixed-size record: its first integer is overwritten with the deleted marker, and
                // the pointer then moves on to the following slot.
                int pos = 100 + ((num - 1) * this.recSize);
                this.dataFile.seek(pos);
                byte[] b = new byte[4];
                BigEndian.putInteger(b, 0, -1999999999);
                this.dataFile.write(b);
                this.dataFile.seek(pos + this.recSize);
            } else {
                // Variable-length record: the index entry's offset is replaced by the marker while
                // its length is kept. If the old offset was a real position, the record-number
                // field of the data record is marked as well, so sequential scans also skip it.
                int indexPos = 100 + ((num - 1) * 8);
                this.indexFile.seek(indexPos);
                this.indexFile.readFully(this.indexBuffer);
                int offset = BigEndian.getInteger(this.indexBuffer, 0);
                int recLen = BigEndian.getInteger(this.indexBuffer, 4);
                this.indexFile.seek(indexPos);
                BigEndian.putInteger(this.indexBuffer, 0, -1999999999);
                this.indexFile.write(this.indexBuffer);
                if (offset >= 0) {
                    int byteOffset = offset * 2;
                    int len = recLen * 2;
                    this.dataFile.seek(byteOffset);
                    byte[] header = new byte[4];
                    BigEndian.putInteger(header, 0, -1999999999);
                    this.dataFile.write(header);
                }
            }
            this.recNum = num;
            this.dirty = true;
            // Returns REC_DELETED rather than REC_OK on success; only I/O failures give
            // REC_IOERROR.
            return -1999999999;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Puts both pointers just past the 100-byte headers, so the next sequential read returns
     * record 1.
     */
    public void reset() throws IOException {
        this.dataFile.seek(100L);
        if (this.indexFile != null) {
            this.indexFile.seek(100L);
        }
        this.recNum = 0;
    }

    public void deleteFile() {
        File f = new File(this.dataPath);
        if (f.exists()) {
            f.delete();
        }
        File f2 = new File(this.indexPath);
        if (f2.exists()) {
            f2.delete();
        }
    }

    /**
     * Sum of the on-disk lengths of whichever of the two files exist; 0 if neither does.
     */
    public long getFileSize() {
        long size = 0;
        File f = new File(this.dataPath);
        if (f.exists()) {
            size = f.length();
        }
        File f2 = new File(this.indexPath);
        if (f2.exists()) {
            size += f2.length();
        }
        return size;
    }

    /**
     * Writes record num. Numbers past the end are first padded with deleted records, the next free
     * number is appended, and an existing record is overwritten. Argument problems throw; I/O
     * failures return REC_IOERROR (0).
     */
    public int putRecord(byte[] b, int num) throws IOException {
        if (!this.writable) {
            throw new IOException();
        }
        if (isSequential()) {
            throw new UnsupportedOperationException();
        }
        if (num < 1) {
            throw new IllegalArgumentException();
        }
        if (b == null) {
            throw new IllegalArgumentException();
        }
        if (b.length < 4) {
            throw new IllegalArgumentException();
        }
        if (this.recSize > 0 && b.length != this.recSize) {
            throw new IllegalArgumentException();
        }
        // Rejects odd lengths, because lengths are stored in 16-bit words. For example, length 5
        // gives 3 != 2.
        if ((b.length + 1) / 2 != b.length / 2) {
            throw new IllegalArgumentException();
        }
        try {
            this.dirty = true;
            if (num > this.numRecs + 1) {
                // Pad the gap with records marked as deleted.
                int k = num - (this.numRecs + 1);
                // With variable-length records only index entries are padded, with the deleted
                // marker and length 0, and no data is written for them.
                if (this.recSize == 0) {
                    BigEndian.putInteger(this.indexBuffer, 0, -1999999999);
                    BigEndian.putInteger(this.indexBuffer, 4, 0);
                    this.indexFile.seek(this.indexHeader.getFileSize());
                    this.recNum = this.numRecs;
                    for (int i = 0; i < k; i++) {
                        this.indexFile.write(this.indexBuffer);
                        this.indexHeader.incFileSize(8);
                        this.numRecs++;
                        this.recNum++;
                    }
                } else {
                    byte[] tb = new byte[this.recSize];
                    BigEndian.putInteger(tb, 0, -1999999999);
                    this.dataFile.seek(this.dataHeader.getFileSize());
                    this.recNum = this.numRecs;
                    for (int i = 0; i < k; i++) {
                        this.dataFile.write(tb);
                        this.dataHeader.incFileSize(this.recSize);
                        this.numRecs++;
                        this.recNum++;
                    }
                }
            }
            if (num == this.numRecs + 1) {
                return putRecord(b);
            }
            // From here num names an existing record, so it is rewritten rather than appended.
            this.recNum = num;
            if (this.recSize == 0) {
                byte[] header = new byte[8];
                int indexPos = 100 + ((num - 1) * 8);
                this.indexFile.seek(indexPos);
                this.indexFile.readFully(this.indexBuffer);
                int byteOffset = BigEndian.getInteger(this.indexBuffer, 0);
                // Negative offsets are markers and are left unscaled, so the byteOffset > 0 tests
                // below send deleted entries to the append path.
                if (byteOffset >= 0) {
                    byteOffset *= 2;
                }
                int oldLen = BigEndian.getInteger(this.indexBuffer, 4) * 2;
                // If the new bytes fit in the old space, the index length is updated and the
                // record is rewritten in place. Any leftover bytes stay in the file, unreferenced.
                if (byteOffset > 0 && oldLen >= b.length) {
                    this.indexFile.seek(indexPos);
                    BigEndian.putInteger(this.indexBuffer, 0, byteOffset / 2);
                    BigEndian.putInteger(this.indexBuffer, 4, b.length / 2);
                    this.indexFile.write(this.indexBuffer);
                    this.dataFile.seek(byteOffset);
                    BigEndian.putInteger(header, 0, num);
                    BigEndian.putInteger(header, 4, b.length / 2);
                    this.dataFile.write(header);
                    this.dataFile.write(b);
                    return 1;
                }
                // Otherwise the old data record is marked deleted, keeping its length so
                // sequential walks can still step over it.
                if (byteOffset > 0) {
                    this.dataFile.seek(byteOffset);
                    BigEndian.putInteger(header, 0, -1999999999);
                    BigEndian.putInteger(header, 4, oldLen / 2);
                    this.dataFile.write(header);
                }
                // The record is then appended at the header's current file size, with the index
                // entry pointing at it in words; for example, byte position 400 is stored as 200.
                int endPos = this.dataHeader.getFileSize();
                this.indexFile.seek(indexPos);
                BigEndian.putInteger(this.indexBuffer, 0, endPos / 2);
                BigEndian.putInteger(this.indexBuffer, 4, b.length / 2);
                this.indexFile.write(this.indexBuffer);
                this.dataFile.seek(endPos);
                BigEndian.putInteger(header, 0, num);
                BigEndian.putInteger(header, 4, b.length / 2);
                this.dataFile.write(header);
                this.dataFile.write(b);
                this.dataHeader.incFileSize(b.length + header.length);
            } else {
                // A fixed-size slot is always overwritten in place; the length check above
                // guarantees it fits exactly.
                int pos = 100 + ((num - 1) * this.recSize);
                this.dataFile.seek(pos);
                this.dataFile.write(b);
            }
            return 1;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Appends at the header's recorded file size, so the in-memory header must stay in step with
     * the file. Returns REC_OK (1), or REC_IOERROR (0) if writing fails.
     */
    public int putRecord(byte[] b) throws IOException {
        if (!this.writable) {
            throw new IOException();
        }
        if (b == null) {
            throw new IllegalArgumentException();
        }
        if (b.length < 4) {
            throw new IllegalArgumentException();
        }
        if (this.recSize > 0 && b.length != this.recSize) {
            throw new IllegalArgumentException();
        }
        if ((b.length + 1) / 2 != b.length / 2) {
            throw new IllegalArgumentException();
        }
        try {
            int pos = this.dataHeader.getFileSize();
            this.dataFile.seek(pos);
            if (this.recSize == 0) {
                // An index entry is written only for files that have an index; sequential
                // variable-length files rely on the record prefixes alone.
                if (isRandom()) {
                    int ipos = this.indexHeader.getFileSize();
                    this.indexFile.seek(ipos);
                    BigEndian.putInteger(this.indexBuffer, 0, pos / 2);
                    BigEndian.putInteger(this.indexBuffer, 4, b.length / 2);
                    this.indexFile.write(this.indexBuffer);
                    this.indexHeader.incFileSize(8);
                }
                // The 8-byte prefix holds the new record number and the length in words; for
                // example, 20 bytes are stored as 10.
                byte[] header = new byte[8];
                BigEndian.putInteger(header, 0, this.numRecs + 1);
                BigEndian.putInteger(header, 4, b.length / 2);
                this.dataFile.write(header);
                this.dataFile.write(b);
                this.dataHeader.incFileSize(8 + b.length);
                this.numRecs++;
                this.recNum = this.numRecs;
                this.dirty = true;
                return 1;
            }
            // Fixed-size records are written bare, with no prefix.
            this.dataFile.write(b);
            this.dataHeader.incFileSize(this.recSize);
            this.numRecs++;
            this.recNum = this.numRecs;
            this.dirty = true;
            return 1;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Only these two codes allow positioned access through seek, getRecord(int) and
     * putRecord(byte[], int).
     */
    public boolean isRandom() {
        switch (this.fileCode) {
            case 9993:
            case 9994:
                return true;
            default:
                return false;
        }
    }

    /**
     * These two codes reject positioned access, which throws UnsupportedOperationException.
     */
    public boolean isSequential() {
        switch (this.fileCode) {
            case 9991:
            case 9992:
                return true;
            default:
                return false;
        }
    }

    public int getRecNum() {
        return this.recNum;
    }

    public int getNumRecs() {
        return this.numRecs;
    }

    /**
     * Reads the record at the current file pointer and advances. Missing and deleted records
     * return their markers with no data, and past the last record it returns REC_PASTEOF (2).
     */
    public int getRecord() {
        byte[] tmp = new byte[8];
        if (this.recNum >= this.numRecs) {
            clearBuffer();
            return 2;
        }
        try {
            // Fixed-size: the whole slot is read into the reused buffer, and a negative first
            // integer makes the status the missing or deleted marker, with the bytes still in
            // buffer.
            if (this.recSize != 0) {
                this.dataFile.readFully(this.buffer);
                this.recNum++;
                int marker = BigEndian.getInteger(this.buffer, 0);
                return marker < 0 ? marker == -1999999998 ? -1999999998 : -1999999999 : 1;
            }
            // Indexed variable-length: the index entry gives the data position. A marker there is
            // reported without touching the data file, so the data pointer is not moved.
            if (isRandom()) {
                this.indexFile.readFully(this.indexBuffer);
                int offset = BigEndian.getInteger(this.indexBuffer, 0);
                if (offset >= 0) {
                    offset *= 2;
                }
                int len = BigEndian.getInteger(this.indexBuffer, 4) * 2;
                if (offset < 0) {
                    this.recNum++;
                    return offset == -1999999998 ? -1999999998 : -1999999999;
                }
                this.dataFile.seek(offset);
            }
            // The data record's 8-byte prefix gives its number and its length in words; a negative
            // number marks it deleted or missing.
            this.dataFile.readFully(tmp);
            int recNo = BigEndian.getInteger(tmp, 0);
            int recLen = BigEndian.getInteger(tmp, 4) * 2;
            if (recNo < 0) {
                this.recNum++;
                return recNo == -1999999998 ? -1999999998 : -1999999999;
            }
            // A negative length, or one that runs past the end of the file, is treated as an I/O
            // error, so no oversized buffer is allocated.
            if (recLen < 0 || recLen > this.dataFile.length() - this.dataFile.getFilePointer()) {
                throw new IOException();
            }
            // recNum takes the number stored in the record rather than counting up.
            this.recNum = recNo;
            this.buffer = new byte[recLen];
            this.dataFile.readFully(this.buffer);
            return 1;
        } catch (Exception e) {
            this.recNum++;
            clearBuffer();
            return 0;
        }
    }

    /**
     * Positions the pointer as seek does and then delegates to getRecord(). Out-of-range numbers
     * and sequential files throw, while I/O failures return REC_IOERROR with recNum set to num.
     */
    public int getRecord(int num) {
        if (isSequential()) {
            throw new UnsupportedOperationException();
        }
        if (num < 1 || num > this.numRecs) {
            throw new IllegalArgumentException();
        }
        try {
            if (this.recSize > 0) {
                this.dataFile.seek(100 + ((num - 1) * this.recSize));
                this.recNum = num - 1;
                return getRecord();
            }
            this.indexFile.seek(100 + ((num - 1) * 8));
            this.recNum = num - 1;
            return getRecord();
        } catch (Exception e) {
            clearBuffer();
            this.recNum = num;
            return 0;
        }
    }

    /**
     * A missing data file throws IllegalArgumentException rather than FileNotFoundException.
     */
    public void openExisting() throws IllegalArgumentException, IOException, FileNotFoundException {
        File f = new File(this.dataPath);
        if (!f.exists()) {
            throw new IllegalArgumentException();
        }
        openFiles("rw");
        this.opened = true;
        this.writable = true;
    }

    /** Opens the data file and, for code 9994, the index file; both are closed again if reading them fails. */
    private void openFiles(String mode) throws IOException {
        this.dataFile = new RandomAccessFile(this.dataPath, mode);
        boolean ok = false;
        try {
            this.dataHeader = readHeader(this.dataFile);
            this.recSize = this.dataHeader.getRecSize();
            this.fileCode = this.dataHeader.getFileCode();
            if (this.fileCode == 9994) {
                // Only this code opens an index file. Others leave indexFile null, and the
                // positioned index seeks need it.
                this.indexFile = new RandomAccessFile(this.indexPath, mode);
                this.indexHeader = readHeader(this.indexFile);
                this.indexBuffer = new byte[8];
            }
            // Must follow the index header read, because code 9994 counts records from the index
            // size.
            countRecords();
            ok = true;
        } finally {
            if (!ok) {
                closeFilesQuietly();
            }
        }
        // Runs only after the open succeeded and recSize is known.
        allocateBuffer();
    }

    /**
     * Errors while closing are ignored, so cleanup during a failed open does not hide the first
     * exception.
     */
    private void closeFilesQuietly() {
        try {
            if (this.indexFile != null) {
                this.indexFile.close();
            }
        } catch (IOException e) {
        }
        this.indexFile = null;
        try {
            if (this.dataFile != null) {
                this.dataFile.close();
            }
        } catch (IOException e) {
        }
        this.dataFile = null;
    }

    /**
     * Codes 9991 and 9993 need a positive recSize; 9992 and 9994 force 0 (variable-length). Any
     * other code throws before files are touched.
     */
    public void openNew(int fileCode, int recSize) throws IllegalArgumentException, IOException, FileNotFoundException {
        switch (fileCode) {
            case 9991:
                if (recSize <= 0) {
                    throw new IllegalArgumentException();
                }
                break;
            case 9992:
                recSize = 0;
                break;
            case 9993:
                if (recSize <= 0) {
                    throw new IllegalArgumentException();
                }
                break;
            case 9994:
                recSize = 0;
                break;
            default:
                throw new IllegalArgumentException();
        }
        // Both existing files are removed first, so the new header starts a file of header length
        // only.
        deleteFile();
        this.dataFile = new RandomAccessFile(this.dataPath, "rw");
        this.dataHeader = new ShapeFileHeader(fileCode, recSize);
        writeHeader(this.dataFile, this.dataHeader);
        this.recSize = this.dataHeader.getRecSize();
        this.fileCode = fileCode;
        allocateBuffer();
        if (fileCode == 9994) {
            this.indexFile = new RandomAccessFile(this.indexPath, "rw");
            this.indexHeader = new ShapeFileHeader(fileCode, recSize);
            writeHeader(this.indexFile, this.indexHeader);
            this.indexBuffer = new byte[8];
        }
        this.dirty = true;
        this.numRecs = 0;
        this.opened = true;
        this.writable = true;
    }

    public ShapeFileHeader getIndexHeader() {
        return this.indexHeader;
    }

    public ShapeFileHeader getDataHeader() {
        return this.dataHeader;
    }

    /**
     * Calling close on a VFile that is not open throws UnsupportedOperationException. Headers are
     * rewritten only when the file is both dirty and writable.
     */
    public void close() throws IOException {
        if (!this.opened) {
            throw new UnsupportedOperationException();
        }
        if (this.dirty && this.writable) {
            this.dataFile.seek(0L);
            writeHeader(this.dataFile, this.dataHeader);
        }
        this.dataFile.close();
        this.dataFile = null;
        this.buffer = null;
        this.dataHeader = null;
        if (this.indexFile != null) {
            if (this.dirty && this.writable) {
                this.indexFile.seek(0L);
                writeHeader(this.indexFile, this.indexHeader);
            }
            this.indexFile.close();
            this.indexFile = null;
            this.indexBuffer = null;
            this.indexHeader = null;
        }
        this.dirty = false;
        this.recNum = 0;
        this.opened = false;
        this.writable = false;
    }

    /**
     * Fixed-size layouts divide the data size by the slot size; for example, a file size of 1100
     * with 50-byte slots gives 20.
     */
    private void countRecords() {
        byte[] tmp = new byte[8];
        switch (this.fileCode) {
            case 9991:
            case 9993:
                this.numRecs = (this.dataHeader.getFileSize() - 100) / this.dataHeader.getRecSize();
                return;
            case 9992:
                // Walk the variable-length records to count them.
                try {
                    this.numRecs = 0;
                    long pos = this.dataFile.getFilePointer();
                    int fpos = 100;
                    this.dataFile.seek(fpos);
                    while (fpos < this.dataHeader.getFileSize()) {
                        this.dataFile.readFully(tmp);
                        int size = BigEndian.getInteger(tmp, 4);
                        this.numRecs++;
                        fpos = fpos + 8 + (size * 2);
                        this.dataFile.seek(fpos);
                    }
                    this.dataFile.seek(pos);
                    return;
                } catch (Exception ex) {
                    this.numRecs = 0;
                    return;
                }
            case 9994:
                // Each index entry is 8 bytes; for example, an index size of 180 gives (180 - 100)
                // / 8 = 10 records.
                this.numRecs = (this.indexHeader.getFileSize() - 100) / 8;
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Same steps as openExisting with mode "r", which makes putRecord and delRecord refuse to
     * write.
     */
    public void openReadOnly() throws IOException, FileNotFoundException {
        openFiles("r");
        this.opened = true;
        this.writable = false;
    }

    /**
     * Writes at the current pointer, so close seeks to 0 first. It also marks the file dirty and
     * resets recNum.
     */
    private void writeHeader(RandomAccessFile fp, ShapeFileHeader hdr) throws IOException {
        fp.write(hdr.toBytes(null));
        this.dirty = true;
        this.recNum = 0;
    }

    /**
     * Reads the 100 bytes at the current pointer, which is offset 0 right after the file is
     * opened.
     */
    private ShapeFileHeader readHeader(RandomAccessFile fp) throws IOException {
        byte[] hdrBuf = new byte[100];
        fp.readFully(hdrBuf);
        ShapeFileHeader retVal = new ShapeFileHeader(hdrBuf);
        this.recNum = 0;
        return retVal;
    }

    public VFile(String path) {
        if (path == null) {
            throw new IllegalArgumentException();
        }
        if (path.length() < 1) {
            throw new IllegalArgumentException();
        }
        this.dataPath = path.toString();
        int l = this.dataPath.length();
        this.dataHeader = null;
        this.dataFile = null;
        // The index path swaps the last character of the data path for "x"; for example,
        // "roads.shp" becomes "roads.shx".
        this.indexPath = new StringBuffer().append(this.dataPath.substring(0, l - 1)).append("x").toString();
        this.indexHeader = null;
        this.indexFile = null;
        this.dirty = false;
        this.recNum = 0;
        this.recSize = -1;
        this.fileCode = 0;
        this.numRecs = 0;
        this.buffer = null;
        this.indexBuffer = null;
        this.opened = false;
        this.writable = false;
    }

    /**
     * Takes both paths explicitly instead of deriving the index path from the data path.
     */
    public VFile(String dataName, String indexName) {
        if (dataName == null || indexName == null) {
            throw new IllegalArgumentException();
        }
        if (dataName.length() < 1 || indexName.length() < 1) {
            throw new IllegalArgumentException();
        }
        this.dataPath = dataName.toString();
        this.dataHeader = null;
        this.dataFile = null;
        this.indexPath = indexName.toString();
        this.indexHeader = null;
        this.indexFile = null;
        this.dirty = false;
        this.recNum = 0;
        this.recSize = -1;
        this.fileCode = 0;
        this.numRecs = 0;
        this.buffer = null;
        this.indexBuffer = null;
        this.opened = false;
        this.writable = false;
    }
}
