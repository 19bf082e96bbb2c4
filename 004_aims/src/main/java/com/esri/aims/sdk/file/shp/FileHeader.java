/*
 * Converts a 100-byte header to and from its fields. The layout is seven little-endian 4-byte
 * integers at offsets 0 through 24, followed by 72 bytes of user data from offset 28. The
 * byte-array constructor parses a buffer and toBytes writes the same layout back, so parsing
 * toBytes output gives the same values. toString renders the values, with the user data in hex.
 * The fields themselves are inherited from ShapeFileHeader.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

class FileHeader extends ShapeFileHeader {

    public FileHeader(byte aData[])
    {
        if(aData == null)
            throw new IllegalArgumentException();
        // Exactly 100 bytes are required: seven integers of 4 bytes make 28, plus 72 user bytes.
        if(aData.length != 100)
        {
            throw new IllegalArgumentException();
        } else
        {
            mFileCode = LittleEndian.getInteger(aData, 0);
            mUserFileType = LittleEndian.getInteger(aData, 4);
            mRecSize = LittleEndian.getInteger(aData, 8);
            mFreePtr = LittleEndian.getInteger(aData, 12);
            mNotUsed = LittleEndian.getInteger(aData, 16);
            mFreeSaved = LittleEndian.getInteger(aData, 20);
            mFileSize = LittleEndian.getInteger(aData, 24);
            mUserData = new byte[72];
            System.arraycopy(aData, 28, mUserData, 0, 72);
            // A header just parsed matches its bytes, so it starts out unmodified.
            mModified = false;
            return;
        }
    }

    public FileHeader(int aFileCode, int aUserFileType)
    {
        super(aFileCode, aUserFileType);
    }

    public byte[] toBytes(byte target[])
    {
        byte buf[];
        // With null, a new 100-byte array is allocated. Otherwise the caller's array is filled in
        // place and returned, and any length other than 100 is rejected.
        if(target == null)
            buf = new byte[100];
        else
        if(target.length != 100)
            throw new IllegalArgumentException();
        else
            buf = target;
        LittleEndian.putInteger(buf, 0, mFileCode);
        LittleEndian.putInteger(buf, 4, mUserFileType);
        LittleEndian.putInteger(buf, 8, mRecSize);
        LittleEndian.putInteger(buf, 12, mFreePtr);
        LittleEndian.putInteger(buf, 16, mNotUsed);
        LittleEndian.putInteger(buf, 20, mFreeSaved);
        LittleEndian.putInteger(buf, 24, mFileSize);
        System.arraycopy(mUserData, 0, buf, 28, 72);
        return buf;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer("[ ");
        buf.append((new StringBuffer()).append("[code is ").append(mFileCode).append("]").toString());
        buf.append((new StringBuffer()).append("[userType is ").append(mUserFileType).append("]").toString());
        buf.append((new StringBuffer()).append("[reclen is ").append(mRecSize).append("]").toString());
        buf.append((new StringBuffer()).append("[freePtr is ").append(mFreePtr).append("]").toString());
        // mFreeSaved is shown only as a flag, with zero meaning not saved and any other value
        // saved. mNotUsed is not printed.
        if(mFreeSaved == 0)
            buf.append("[free space not saved]");
        else
            buf.append("[free space saved]");
        buf.append((new StringBuffer()).append("[file size is ").append(mFileSize).append("]").toString());
        buf.append("[userData is ");
        // Hex dump of the user data, one space-separated group per byte.
        for(int i = 0; i < 72; i++)
        {
            for(int j = 0; j < 2; j++)
            {
                // hi holds one nibble: j == 0 takes the upper four bits and j == 1 the lower four.
                // For example, byte 0xA7 gives 10 then 7 and prints "A7". The byte is
                // sign-extended before the shift, but the & 0xf mask keeps hi within 0 to 15.
                int hi;
                if(j == 0)
                    hi = mUserData[i] >> 4 & 0xf;
                else
                    hi = mUserData[i] & 0xf;
                switch(hi)
                {
                default:
                    buf.append("*");
                    break;

                case 0:
                    buf.append("0");
                    break;

                case 1:
                    buf.append("1");
                    break;

                case 2:
                    buf.append("2");
                    break;

                case 3:
                    buf.append("3");
                    break;

                case 4:
                    buf.append("4");
                    break;

                case 5:
                    buf.append("5");
                    break;

                case 6:
                    buf.append("6");
                    break;

                case 7:
                    buf.append("7");
                    break;

                case 8:
                    buf.append("8");
                    break;

                case 9:
                    buf.append("9");
                    break;

                case 10:
                    buf.append("A");
                    break;

                case 11:
                    buf.append("B");
                    break;

                case 12:
                    buf.append("C");
                    break;

                case 13:
                    buf.append("D");
                    break;

                case 14:
                    buf.append("E");
                    break;

                case 15:
                    buf.append("F");
                    break;
                }
            }

            buf.append(" ");
        }

        buf.append("]");
        // This label is appended whatever the header values are.
        buf.append("[PcArc format]");
        buf.append(" ]");
        return buf.toString();
    }
}
