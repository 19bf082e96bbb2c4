/*
 * Converts between bytes and Base64 text using the 64-entry alphabet in encodeTable and its
 * reverse map decodeTable. The String forms convert through the platform default charset. Only
 * static methods are offered, and the private constructor stops instances.
 */
package com.esri.aims.sdk.client.io;

public class Codecs
{

    private static byte[] encodeTable = {
        (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E',
        (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J',
        (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O',
        (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
        (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y',
        (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
        (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
        (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
        (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's',
        (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
        (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2',
        (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
        (byte) '8', (byte) '9', (byte) '+', (byte) '/'
    };


    /**
     * Indexed by character code, so it holds the alphabet position of each of the 64 characters;
     * every other entry stays 0.
     */
    private static byte[] decodeTable = new byte[128];

    static
    {
        for (int i = 0; i < encodeTable.length; i++)
            decodeTable[encodeTable[i]] = (byte) i;
    }


    public static final byte[] base64Decode(byte[] data)
    {
        if (data == null) return null;

        // Compute length of the unencoded data
        int dataLen = data.length;
        while (dataLen > 0 && data[dataLen - 1] == '=') dataLen--;
        // The output length is the unpadded character count less a quarter of the full length. For
        // example, 8 characters ending in one '=' give 7 - 2 = 5 bytes.
        byte[] retData = new byte[dataLen - data.length / 4];

        // Convert the data
        data = (byte[]) data.clone();
        for (int i = 0; i < data.length; i++)
            data[i] = decodeTable[data[i]];

        int i = 0, j = 0;
        // Each group of four 6-bit values yields three bytes. The loop stops while fewer than
        // three output bytes remain, and the checks after it fill the last one or two.
        for (; j < retData.length - 2; )
        {
            retData[j] = (byte) ((data[i] << 2 & 0xff) |
                    (data[i + 1] >>> 4 & 0x03));
            retData[j + 1] = (byte) ((data[i + 1] << 4 & 0xff) |
                    (data[i + 2] >>> 2 & 0x0f));
            retData[j + 2] = (byte) ((data[i + 2] << 6 & 0xff) |
                    (data[i + 3] & 0x3f));
            i += 4;
            j += 3;
        }

        // Take care of the leftover bytes at the end of the data
        if (j < retData.length)
            retData[j] = (byte) ((data[i] << 2 & 0xff) |
                    (data[i + 1] >>> 4 & 0x03));
        if (++j < retData.length)
            retData[j] = (byte) ((data[i + 1] << 4 & 0xff) |
                    (data[i + 2] >>> 2 & 0x0f));

        return retData;
    }


    public static final String base64Decode(String data)
    {
        if (data == null) return null;

        return new String(base64Decode(data.getBytes()));
    }


    public static final byte[] base64Encode(byte[] data)
    {
        byte[] retData;
        int i, index;

        if (data == null) return null;

        // Every started group of three input bytes gives four characters, so 5 bytes give
        // ((5+2)/3)*4 = 8.
        retData = new byte[((data.length + 2) / 3) * 4];

        for (i = 0, index = 0; i < data.length - 2; )
        {
            // Bytes are sign-extended to int before the shift, and the 0x3F and 0x0F masks keep
            // only the bits that belong in each 6-bit index.
            retData[index++] = encodeTable[(data[i] >>> 2) & 0x3F];
            retData[index++] = encodeTable[((data[i + 1] >>> 4) & 0x0F) |
                    ((data[i] << 4) & 0x3F)];
            retData[index++] = encodeTable[((data[i + 2] >>> 6) & 0x03) |
                    ((data[i + 1] << 2) & 0x3F)];
            retData[index++] = encodeTable[data[i + 2] & 0x3F];
            i += 3;
        }

        // Pad the remaining bits
        if (i < data.length)
        {
            // One leftover byte gives two characters and two leftover bytes give three. In the
            // 5-byte example the loop handles three bytes and two remain, so three characters
            // follow and one '=' pads the rest.
            retData[index++] = encodeTable[(data[i] >>> 2) & 0x3F];

            if (i < data.length - 1)
            {
                retData[index++] = encodeTable[((data[i + 1] >>> 4) & 0x0F) |
                        ((data[i] << 4) & 0x3F)];
                retData[index++] = encodeTable[(data[i + 1] << 2) & 0x3F];
            }
            else
            {
                retData[index++] = encodeTable[(data[i] << 4) & 0x3F];
            }
        }

        // Pad the end with =
        for (; index < retData.length; index++)
            retData[index] = (byte) '=';

        return retData;
    }


    public static final String base64Encode(String data)
    {
        if (data == null) return null;

        return new String(base64Encode(data.getBytes()));
    }


    private Codecs()
    {
    }


}
