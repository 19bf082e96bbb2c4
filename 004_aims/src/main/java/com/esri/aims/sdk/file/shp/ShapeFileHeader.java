/*
 * Holds the fixed 100-byte shapefile header and converts it to and from bytes. Seven big-endian
 * ints sit at offsets 0 to 24, and 72 user-data bytes fill offsets 28 to 99. File and record sizes
 * are stored in 2-byte words and the getters return bytes, so odd byte counts are rounded up. Only
 * setFileSize and setUserData mark the header modified.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.BigEndian;

class ShapeFileHeader {
  public static final int SIZE = 100;  // 50 2-byte words

  protected int mFileCode;    // 9991..9994       big endian
  protected int mUserFileType;
  protected int mRecSize;      // in 2-bytes  big endian
  protected int mFreePtr;
  protected int mNotUsed;        // 0
  protected int mFreeSaved;
  protected int mFileSize;      // in 2-bytes    big endian

  protected byte[] mUserData;      // 72 bytes
  protected boolean mModified;

  public void incFileSize (int numBytes)
  {
    // Rounds up to whole words and leaves mModified unchanged: adding 5 bytes adds 3 words, so
    // getFileSize grows by 6.
    mFileSize += (numBytes + 1)/2;
  }

  public boolean isModified ()
  {
    return mModified;
  }

  public int getFileCode ()
  {
    return mFileCode;
  }

  public void setFileSize (int numBytes)
    throws IllegalArgumentException
  {
    // A size smaller than the header itself is rejected.
    if (numBytes < SIZE)
      throw new IllegalArgumentException();

    // For example, 101 bytes are stored as 51 words, and getFileSize then reports 102.
    mFileSize = (numBytes + 1) / 2 ;
    mModified = true;
    return;
  }

  public int getFileSize ()
  {
    return mFileSize * 2;
  }

  // entire record is set at construction time
  // and never changed after that

  public int getRecSize ()
  {
    return mRecSize * 2;
  }

  public void setUserData (byte[] userData)
    throws IllegalArgumentException
  {
    // Exactly 72 bytes are required. They are copied in, so later changes to the caller's array do
    // not reach the header.
    if (userData.length != 72)
      throw new IllegalArgumentException();

    System.arraycopy(userData, 0, mUserData, 0,
                     72);

    mModified = true;
    return;
  }

  public byte[] getUserData ()
  {
    // Returns a fresh copy, so callers cannot change the stored user data through it.
    byte[] ud = new byte[72];
    System.arraycopy(mUserData, 0, ud, 0,
                     72);

    return ud;
  }

  public boolean equals (ShapeFileHeader otherHdr)
  {
    // Compares the six stored ints other than mNotUsed, then all 72 user-data bytes; mModified
    // plays no part.
    if (otherHdr.mFileCode != mFileCode)
      return false;
    if (otherHdr.mUserFileType != mUserFileType)
      return false;
    if (otherHdr.mRecSize != mRecSize)
      return false;
    if (otherHdr.mFreePtr != mFreePtr)
      return false;
    if (otherHdr.mFreeSaved != mFreeSaved)
      return false;
    if (otherHdr.mFileSize != mFileSize)
      return false;

    for (int i = 0; i < 72; i++)
    {
      if (otherHdr.mUserData[i] != mUserData[i])
        return false;
    }

    return true;
  }

  public String toString ()
  {
    int i;
    int nibble;
    int nibbleVal;

    StringBuffer sb = new StringBuffer("[ ");
    sb.append("[code is " + mFileCode + "]");
    sb.append("[userType is " + mUserFileType + "]");
    sb.append("[reclen is " + mRecSize + "]");
    sb.append("[freePtr is " + mFreePtr + "]");
    if (mFreeSaved == 0)
      sb.append("[free space not saved]");
    else
      sb.append("[free space saved]");

    sb.append("[file size is " + mFileSize + "]");

    sb.append("[userData is ");
    for (i = 0; i < 72; i++)
    {
      // Each byte prints as two upper-case hex digits, high nibble first, followed by a space.
      // Masking with 0x0f keeps negative bytes in 0 to 15, so 0xF0 prints as "F0 " and 0x3C as "3C
      // ".
      for (nibble = 0; nibble < 2; nibble++)
      {
        if (nibble == 0)
          nibbleVal = (mUserData[i] >> 4) & 0x0f;
        else
          nibbleVal = mUserData[i] & 0x0f;


        switch (nibbleVal)
        {
          case 0: sb.append("0"); break;
          case 1: sb.append("1"); break;
          case 2: sb.append("2"); break;
          case 3: sb.append("3"); break;
          case 4: sb.append("4"); break;
          case 5: sb.append("5"); break;
          case 6: sb.append("6"); break;
          case 7: sb.append("7"); break;
          case 8: sb.append("8"); break;
          case 9: sb.append("9"); break;
          case 10: sb.append("A"); break;
          case 11: sb.append("B"); break;
          case 12: sb.append("C"); break;
          case 13: sb.append("D"); break;
          case 14: sb.append("E"); break;
          case 15: sb.append("F"); break;
          default:  sb.append("*"); break;
        }
      }  // end for nibbles

      sb.append(" ");
    }  // end for bytes
    sb.append("]");

    sb.append("[Unix format]");

    sb.append(" ]");

    return sb.toString();
  }  // end ShapeFileHeader.toString()

  /**
   * mUserData stays null here, so the user-data methods and toBytes need a header built by one of
   * the other constructors.
   */
  ShapeFileHeader ()
  {
    mFileCode = 0;
    mUserFileType = 0;
    mRecSize = 0;
    mFreePtr = 0;
    mNotUsed = 0;
    mFreeSaved = 0;
    mFileSize = 0;
    mUserData = null;
    mModified = false;
  }

  public ShapeFileHeader (byte[] hdr)
    throws IllegalArgumentException
  {
    // The buffer must be exactly SIZE bytes. Fields are read at fixed offsets, and the last 72
    // bytes become the user data.
    if (hdr == null)
      throw new IllegalArgumentException();

    if (hdr.length != SIZE)
      throw new IllegalArgumentException();

    mFileCode = BigEndian.getInteger(hdr, 0);
    mUserFileType = BigEndian.getInteger(hdr, 4);
    mRecSize = BigEndian.getInteger(hdr, 8);
    mFreePtr = BigEndian.getInteger(hdr, 12);
    mNotUsed = BigEndian.getInteger(hdr, 16);
    mFreeSaved = BigEndian.getInteger(hdr, 20);
    mFileSize = BigEndian.getInteger(hdr, 24);

    mUserData = new byte[72];
    System.arraycopy(hdr, 28, mUserData, 0,
                     72);

    mModified = false;

    return;
  }

  public byte[] toBytes (byte[] inBuf)
    throws IllegalArgumentException
  {
    byte[] hdr = null;

    // A null buffer gets a new array. A supplied buffer must be SIZE bytes long; it is overwritten
    // in place and returned.
    if (inBuf == null)
    {
      hdr = new byte[SIZE];
    }
    else
    {
      if (inBuf.length != SIZE)
        throw new IllegalArgumentException();

      hdr = inBuf;
    }

    BigEndian.putInteger(hdr, 0, mFileCode);
    BigEndian.putInteger(hdr, 4, mUserFileType);
    BigEndian.putInteger(hdr, 8, mRecSize);
    BigEndian.putInteger(hdr, 12, mFreePtr);
    BigEndian.putInteger(hdr, 16, mNotUsed);
    BigEndian.putInteger(hdr, 20, mFreeSaved);
    BigEndian.putInteger(hdr, 24, mFileSize);

    System.arraycopy(mUserData, 0, hdr, 28,
                     72);

    return hdr;
  }

  public ShapeFileHeader (int fileType, int monotonicRecLen)
    throws IllegalArgumentException
  {
    // Only file codes 9991 to 9994 are accepted. Codes 9992 and 9994 store a record size of 0.
    // Codes 9991 and 9993 need a record length of at least 2 bytes, stored rounded up to words, so
    // 7 bytes are stored as 4 and getRecSize reports 8.
    switch (fileType) {
      default:
        throw new IllegalArgumentException();

      case 9992:
      case 9994:
        mRecSize = 0;
        break;

      case 9991:
      case 9993:
        if (monotonicRecLen < 2)
          throw new IllegalArgumentException();

        mRecSize = (monotonicRecLen + 1) / 2;
    }

    mFileCode = fileType;
    mUserFileType = 0;
    mFreePtr = 0;
    mNotUsed = 0;
    mFreeSaved = 0;
    // A new file starts at SIZE/2 = 50 words, which is the header alone.
    mFileSize = SIZE/2;

    mUserData = new byte[72];
    for (int i = 0; i < 72; i++)
      mUserData[i] = (byte) 0;

    mModified = false;

    return;
  }
}
