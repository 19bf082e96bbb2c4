/*
 * A buddy allocator that stores serialized objects in one random-access file, whose length is kept
 * at a power of two. Each block has a power-of-two size class from 4 bytes to 2^29 and begins with
 * a status byte (1 in use, 0 free) and its class. A free block then holds two int links, forming a
 * doubly linked free list per class whose newest block is in freeHeads. putRawObject takes the
 * smallest free block that fits, doubling the file and splitting larger blocks as needed. remove
 * merges a freed block with free buddies and shrinks the file when its top half empties. A block's
 * offset is its handle; the first 128 bytes are never handed out and hold the header.
 */
package com.esri.aims.sdk.data.odb;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PersistentHeap {
    /**
     * blockSizes[k] is 2^k. A block of class k is blockSizes[k] bytes long and aligned to that
     * size, so its buddy's offset differs from its own in exactly that bit.
     */
    private static final int[] blockSizes;
    /**
     * Bytes in blocks that are in use, starting at 128 for the header block; free blocks make the
     * file larger than this.
     */
    private int logicalSize;
    private static int firstBlock;
    /**
     * The file is blockSizes[highestBlock] bytes long.
     */
    private int highestBlock;
    /**
     * For each size class, the offset of the newest free block, or -1 when the list is empty. Only
     * classes 2 to 29 are used and saved in the header.
     */
    private int[] freeHeads;
    private java.io.RandomAccessFile file;
    private boolean writable;
    private static int blockCount;

    static {
        blockCount = 30;
        firstBlock = 2;
        int[] i = new int[31];
        i[0] = 1;
        i[1] = 2;
        i[2] = 4;
        i[3] = 8;
        i[4] = 16;
        i[5] = 32;
        i[6] = 64;
        i[7] = 128;
        i[8] = 256;
        i[9] = 512;
        i[10] = 1024;
        i[11] = 2048;
        i[12] = 4096;
        i[13] = 8192;
        i[14] = 16384;
        i[15] = 32768;
        i[16] = 65536;
        i[17] = 131072;
        i[18] = 262144;
        i[19] = 524288;
        i[20] = 1048576;
        i[21] = 2097152;
        i[22] = 4194304;
        i[23] = 8388608;
        i[24] = 16777216;
        i[25] = 33554432;
        i[26] = 67108864;
        i[27] = 134217728;
        i[28] = 268435456;
        i[29] = 536870912;
        i[30] = 1073741824;
        blockSizes = i;
    }

    /**
     * Frees the block at sp; a block whose status byte isn't 1 is left alone.
     */
    public void remove(int sp) throws IOException {
        int i, start, status, blockSize, bnum;
        start = sp;
        this.file.seek((long) sp);
        status = this.file.read();
        if (status != 1) {
            return;
        }
        blockSize = this.file.read();
        this.logicalSize -= blockSizes[blockSize];
        boolean cont;
        i = blockSize;
        cont = false;
        while (true) {
            // the buddy of this block differs only in the bit of its size
            bnum = sp ^ blockSizes[i];
            // An offset equal to the block size means the buddy would be the block at offset 0,
            // which holds the header and is never free, so no merge is possible.
            if (bnum == 0) {
                // If the block is the top half of the file, the file is halved instead of linking
                // the block as free. Example: with a 1024-byte file, freeing 512 of class 9 leaves
                // highestBlock 9. If freeHeads[8] is then 256, that block goes too, leaving a
                // 256-byte file.
                if (i == this.highestBlock - 1) {
                    this.highestBlock--;
                    i = this.highestBlock - 1;
                    // release trailing free blocks, never shrinking below the initial file size
                    while (i > 6 && this.freeHeads[i] == blockSizes[i]) {
                        this.freeHeads[i] = -1;
                        i--;
                    }
                    this.highestBlock = i + 1;
                    this.file.setLength(
                            (long) blockSizes[this.highestBlock]);
                    return;
                }
                cont = true;
            } else {
                this.file.seek((long) bnum);
                status = this.file.read();
                blockSize = this.file.read();
                // Merging needs a free buddy of the same class; a buddy that was split has a
                // smaller class in its size byte.
                if (status != 0 || blockSize != i) {
                    cont = true;
                } else {
                    int prev, next;
                    // Unlinks the buddy from its list. Offset +2 holds the older neighbour and +6
                    // the newer one. The list head has no newer neighbour, so freeHeads moves to
                    // its older one.
                    prev = this.file.readInt();
                    next = this.file.readInt();
                    if (prev != -1) {

                        this.file.seek((long) (prev + 6));
                        this.file.writeInt(next);
                    }
                    if (next == -1) {

                        this.freeHeads[i] = prev;
                    } else {

                        this.file.seek((long) (next + 2));
                        this.file.writeInt(prev);
                    }
                    // The merged block starts at the lower offset and is one class larger.
                    // Example: freeing 640 (class 7) next to a free 512 gives 512 of class 8,
                    // whose buddy is then 768.
                    sp = (bnum < sp ? bnum : sp);
                    i++;
                    cont = false;
                }
            }
            if (cont == true)
                break;
            else
                cont = false;
        }

        // Reached only when no further merge is possible; the possibly merged block joins its
        // class's list.
        linkFreeBlock(sp, i);
    }

    /**
     * Pushes the block onto the front of its class list. Its older link is the old head and its
     * newer link is -1, and the old head's newer link at +6 is pointed back to sp.
     */
    private void linkFreeBlock(int sp, int blocksize)
            throws IOException {
        this.file.seek((long) sp);
        this.file.writeByte(0);
        this.file.writeByte(blocksize);
        this.file.writeInt(this.freeHeads[blocksize]);
        this.file.writeInt(-1);
        if (this.freeHeads[blocksize] != -1) {

            this.file.seek((long) (this.freeHeads[blocksize] + 6));
            this.file.writeInt(sp);
        }
        this.freeHeads[blocksize] = sp;
    }

    /**
     * Returns the block offset, or -1 when the data plus overhead exceeds the largest class.
     * Example: 100 bytes need 104, which is class 7, a 128-byte block.
     */
    public int putRawObject(final byte[] raw) throws IOException {
        int sp;
        int i;
        int blocksize = sizeClassFor(raw.length + 4);
        if (blocksize == -1) {
            return -1;
        }
        i = -1;

        // Looks for the smallest class at or above the request that has a free block.
        for (int lp = blocksize; !(lp >= blockCount); lp++)
            if (this.freeHeads[lp] != -1) {
                i = lp;
                break;
            }
        while (true) {
            // With no free block that fits, the file doubles. Its new upper half becomes one free
            // block of class highestBlock, and this repeats until that class is large enough.
            // Example: from 128 bytes, a class-9 request adds blocks at 128, 256 and 512, ending
            // with a 1024-byte file.
            if (i == -1) {
                this.file.seek((long) blockSizes[this.highestBlock]);
                this.file.writeByte(0);
                this.file.writeByte(this.highestBlock);
                this.file.writeInt(-1);
                this.file.writeInt(-1);
                sp = blockSizes[this.highestBlock];
                this.freeHeads[this.highestBlock] = sp;
                if (blocksize <= this.highestBlock)
                    i = this.highestBlock;
                this.highestBlock++;
                this.file.setLength(
                        (long) blockSizes[this.highestBlock]);
                continue;
            }
            break;
        }
        sp = this.freeHeads[i];
        // Marks the head used with the requested class, then pops it: its older neighbour fp
        // becomes the head and loses its newer link.
        this.file.seek((long) this.freeHeads[i]);
        this.file.writeByte(1);
        this.file.writeByte(blocksize);
        this.file.seek((long) (this.freeHeads[i] + 2));
        int fp = this.file.readInt();
        if (fp != -1) {
            this.file.seek((long) (fp + 6));
            this.file.writeInt(-1);
        }
        this.freeHeads[i] = fp;
        // Halves the taken block down to the requested class, freeing each upper half. Example: a
        // class-9 block at 512 taken for class 7 frees 768 as class 8 and 640 as class 7, then
        // returns 512.
        while (blocksize != i) {
            i--;
            linkFreeBlock(
                    sp + blockSizes[i], i);
        }
        logicalSize += blockSizes[blocksize];
        // Data starts after the status and size bytes.
        this.file.seek((long) (sp + 2));
        this.file.write(raw);
        return sp;

    }

    /**
     * Uses Java serialization, so the result is -1 in the same way when the serialized form is too
     * large.
     */
    public int putObject(final Object obj) throws IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream(256);
        java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(bos);
        oos.writeObject(obj);
        return putRawObject(bos.toByteArray());
    }

    /**
     * Starts at class 2, so no block is smaller than 4 bytes; returns -1 above 2^29.
     */
    private int sizeClassFor(int size) {
        for (int i = firstBlock; !(i >= blockCount); i++) {
            if (blockSizes[i] >= size) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Throws IOException unless the block is in use. The array covers the whole block after its
     * two header bytes, so it is usually longer than what was stored; getObject relies on
     * deserialization stopping at the object's end.
     */
    public final byte[] getRawObject(int sp) throws IOException {
        int status, i;
        byte[] raw;

        this.file.seek((long) sp);
        status = this.file.read();
        if (status != 1) {
            throw new IOException();
        }
        i = this.file.read();

        raw = new byte[blockSizes[i] - 2];
        this.file.readFully(raw);
        return raw;
    }

    public final Object getObject(int live_sp) throws ClassNotFoundException,
            IOException {
        byte[] raw = getRawObject(live_sp);
        java.io.ByteArrayInputStream bis = new java.io.ByteArrayInputStream(raw);
        java.io.ObjectInputStream ois = new java.io.ObjectInputStream(bis);
        return ois.readObject();
    }

    /**
     * The header is written only for writable files, and the file is closed even if that write
     * fails.
     */
    public void close() throws IOException {
        try {
            if (this.writable) {
                writeHeader();
            }
        } finally {
            this.file.close();
        }
    }

    public int getLogicalSize() {
        return this.logicalSize;
    }

    public int getFileSize() {
        return blockSizes[this.highestBlock];
    }

    /**
     * overwrite deletes any existing file first; otherwise an existing file's header is read back.
     * Only a fileMode containing 'w' makes close write the header. A failed header read closes the
     * file before rethrowing.
     */
    public PersistentHeap(java.io.File file, boolean overwrite, String fileMode) throws IOException {
        boolean pre_existing;
        this.freeHeads = new int[blockCount];
        for (int i = 0; !(i >= blockCount); i++) {
            this.freeHeads[i] = -1;
        }
        this.logicalSize = 128;
        pre_existing = false;
        if (overwrite == true) {
            file.delete();
        } else {
            if (file.exists()) {
                pre_existing = true;
            }
        }
        this.file = new RandomAccessFile(file, fileMode);
        this.writable = fileMode.indexOf('w') >= 0;
        if (pre_existing == true) {
            try {
                readHeader();
            } catch (IOException e) {
                this.file.close();
                throw e;
            }
        } else {
            // A new file starts as the single 128-byte block that holds the header.
            this.highestBlock = 7;
            this.file.setLength(
                    (long) blockSizes[this.highestBlock]);
            writeHeader();
        }
    }

    /**
     * The layout is two bytes, highestBlock, the free-list heads for classes 2 to 29, and then
     * logicalSize: 122 bytes, inside the reserved first block.
     */
    private void writeHeader() throws IOException {
        this.file.seek(0);
        this.file.write(1);
        this.file.write(7);
        this.file.writeInt(this.highestBlock);
        for (int i = firstBlock; !(i >= blockCount); i++) {
            this.file.writeInt(this.freeHeads[i]);
        }
        this.file.writeInt(this.logicalSize);
    }

    /**
     * Reads the layout written by writeHeader, skipping its first two bytes.
     */
    private void readHeader() throws IOException {
        this.file.seek(0);
        this.file.read();
        this.file.read();
        this.highestBlock = this.file.readInt();
        for (int i = firstBlock; !(i >= blockCount); i++) {
            this.freeHeads[i] = this.file.readInt();
        }
        this.logicalSize = this.file.readInt();
    }
}
