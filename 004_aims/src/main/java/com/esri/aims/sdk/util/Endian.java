package com.esri.aims.sdk.util;

/**
 * Byte Order conversions.
 */
public class Endian {

  /**
   * Put an unsigned byte, or single byte with no signed bit.
   * Only the lower order byte for each int is stored.
   * @param buf bytes buffer (output)
   * @param bufOffset buf array offset (0 is allowed)
   * @param ints array of source integers
   * @param intOffset ints integer offset (0 is allowed)
   * @param numBytesToCopy number of bytes to copy
   * @exception NullPointerException if buf or ints is null
   * @exception IndexOutOfBoundsException if offsets or number of bytes is out of bounds 
   */
  public static final void putUnsignedByte(byte[] buf, int bufOffset, int[] ints, int intOffset, int numBytesToCopy) {
    // Only the low 8 bits of each int are kept: 0x1FF is stored as 0xFF and 256 as 0.
    for (int i = 0; i < numBytesToCopy; i++) {
      buf[bufOffset + i] = (byte) (ints[intOffset + i] & 0x000000FF);
    }
  }

  /**
   * Put an unsigned byte from the lower order integer byte
   * at the byte buffer offset given.
   * @param buf buffer of pass by ref array of bytes
   * @param bufOffset offset into array of bytes
   * @param someInt source integer
   * @exception NullPointerException if buf is null
   */
  public static final void putUnsignedByte(byte[] buf, int bufOffset, int someInt) {
    // Higher bits of someInt are dropped.
    buf[bufOffset] = (byte) (someInt & 0x000000FF);
  }

  /**
   * Put an unsigned byte.
   * The number returned is from the lower order byte from the int given.
   * @param someInt source integer
   */
  public static final byte putUnsignedByte(int someInt) {
    // The result is a signed byte, so 128 to 255 come back negative; 200 returns -56.
    return (byte) (someInt & 0x000000FF);
  }

  /**
   * Get unsigned byte values.
   * The values retrieved here are placed in a pass by ref array of integers.
   * @param buf buffer of pass by ref array of bytes
   * @param bufOffset offset into array of bytes
   * @param ints array of integers to store the values
   * @param intOffset offset into array
   * @param numBytesToCopy number of integer values wanted
   * @exception NullPointerException if buf or ints is null
   * @exception IndexOutOfBoundsException if offsets or number of bytes is out of bounds
   */
  public static final void getUnsignedByte(byte[] buf, int bufOffset, int[] ints, int intOffset, int numBytesToCopy) {
    for (int i = 0; i < numBytesToCopy; i++) {
      // Masking undoes sign extension, so byte -1 is read as 255.
      ints[intOffset + i] = buf[bufOffset + i] & 0x000000FF;
    }
  }

  /**
   * Get a single unsigned byte as an integer.
   * @param buf buffer of pass by ref array of bytes
   * @param bufOffset an offset into array of bytes
   * @return integer value from offset into the byte array
   * @exception NullPointerException if buf is null
   */
  public static final int getUnsignedByte(byte[] buf, int bufOffset) {
    // Result is always in the range 0 to 255.
    return buf[bufOffset + 0] & 0x000000FF;
  }

  /**
   * Get a one byte NUMBER from a byte as a 4 byte int.
   * This is not a character.
   * @param someByte convert byte to number
   * @return an integer
   */
  public static final int getUnsignedByte(byte someByte) {
    // Byte -128 becomes 128.
    return someByte & 0x000000FF;
  }

  /**
   * Only static methods; no instances.
   */
  private Endian() {
  }
} // Endian
