package com.esri.core;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A server of the application server: it answers the requests sent to its service name on the
 * connector port. Replies are frames: DATA (100, length, bytes) ..., then END (102), or ERROR
 * (101, length, text).
 */
public abstract class Server
{
  public static final int DATA_FRAME = 100;
  public static final int ERROR_FRAME = 101;
  public static final int END_FRAME = 102;

  protected String name;
  protected Core core;

  public Server(String name, Core core)
  {
    this.name = name;
    this.core = core;
  }

  public String getName()
  {
    return name;
  }

  /**
   * @param header the request header as sent (a query string)
   * @param params the header's parameters
   * @param data the request payload
   * @param out the reply stream
   */
  public abstract void service(String header, Hashtable params, byte[] data, DataOutputStream out) throws IOException;

  /**
   * Reads int length, then that many bytes.
   */
  public static byte[] readBlock(java.io.DataInputStream in) throws IOException
  {
    int len = in.readInt();
    if (len < 0)
      throw new IOException("Invalid block length: " + len);
    java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream(Math.min(len, 8192));
    byte[] chunk = new byte[8192];
    while (len > 0)
    {
      int n = in.read(chunk, 0, Math.min(len, chunk.length));
      if (n < 0)
        throw new java.io.EOFException();
      buf.write(chunk, 0, n);
      len -= n;
    }
    return buf.toByteArray();
  }

  public static void writeData(DataOutputStream out, byte[] b) throws IOException
  {
    for (int off = 0; off < b.length; off += 8192)
    {
      int len = Math.min(8192, b.length - off);
      out.writeInt(DATA_FRAME);
      out.writeInt(len);
      out.write(b, off, len);
    }
  }

  /**
   * The whole reply: the bytes in DATA frames, then END.
   */
  public static void writeReply(DataOutputStream out, byte[] b) throws IOException
  {
    writeData(out, b);
    out.writeInt(END_FRAME);
    out.flush();
  }

  public static void writeError(DataOutputStream out, String message) throws IOException
  {
    byte[] b = message.getBytes("UTF-8");
    out.writeInt(ERROR_FRAME);
    out.writeInt(b.length);
    out.write(b);
    out.flush();
  }
}
