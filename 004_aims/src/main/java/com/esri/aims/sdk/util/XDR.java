/*
 * Decodes fixed-size values from byte arrays.
 */
package com.esri.aims.sdk.util;

/** functions for extended data representation */

public final class XDR
  {

    private XDR () {}

    /**
     * Reads four bytes from off as a big-endian int, so 0x00 0x00 0x01 0x02 gives 258; needs off+3
     * < b.length.
     */
    public static final int getInt4 (byte[] b, int off)

      { int n = (b[off++] & 0xFF); n <<= 8;

        n += (b[off++] & 0xFF); n <<= 8;

        n += (b[off++] & 0xFF); n <<= 8;

        n += (b[off++] & 0xFF);

        return n;

      }

  }
