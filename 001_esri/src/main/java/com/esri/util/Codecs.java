package com.esri.util;

import java.util.Arrays;
import java.util.Base64;

public class Codecs
{
  /**
   * Base64 of the first len bytes of data.
   */
  public static byte[] newBase64Encode(byte[] data, int len)
  {
    return Base64.getEncoder().encode(Arrays.copyOf(data, len));
  }
}
