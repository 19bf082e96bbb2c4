/*
 * Feeds CoreEsrimapInputStream hand-built frames and checks what reads return: code 100 frames
 * carry data that is joined, 102 ends the stream, 101 turns its text into an IOException, and a
 * 105 frame is skipped.
 */
package com.esri.aims.mtier.io.tcp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class CoreEsrimapInputStreamTest {

  /**
   * Each Integer becomes a four-byte frame code or raw length; each String becomes its UTF-8
   * length followed by its bytes, so frames(100, "ab") yields a code, the length 2 and two bytes.
   */
  private static InputStream frames(Object... parts) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    for (Object part : parts) {
      if (part instanceof Integer) {
        out.writeInt((Integer) part);
      } else {
        byte[] b = ((String) part).getBytes("UTF-8");
        out.writeInt(b.length);
        out.write(b);
      }
    }
    return new CoreEsrimapInputStream(new ByteArrayInputStream(bytes.toByteArray()));
  }

  private static String readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A four-byte buffer forces reads that end part way through a frame, so joining across frame
    // boundaries is exercised.
    byte[] buf = new byte[4];
    int n;
    while ((n = in.read(buf)) != -1) {
      out.write(buf, 0, n);
    }
    return out.toString("UTF-8");
  }

  @Test
  public void dataFramesAreJoinedUntilTheEndFrame() throws IOException {
    InputStream in = frames(100, "<ARCXML><RESPONSE>", 100, "<OK/></RESPONSE></ARCXML>", 102);
    assertEquals("<ARCXML><RESPONSE><OK/></RESPONSE></ARCXML>", readAll(in));
  }

  @Test
  public void singleByteReadsStopAtTheEndFrame() throws IOException {
    // The data frame after the end frame must never be read.
    InputStream in = frames(100, "ab", 102, 100, "never");
    assertEquals('a', in.read());
    assertEquals('b', in.read());
    assertEquals(-1, in.read());
  }

  @Test
  public void aSingleByteReadSkipsAnEncryptedWarning() throws IOException {
    assertEquals('a', frames(105, "", 100, "ab", 102).read());
  }

  @Test
  public void errorFrameThrowsItsText() throws IOException {
    InputStream in = frames(100, "<ARCXML>", 101, "Service not found");
    try {
      readAll(in);
      fail("error frame ignored");
    } catch (IOException e) {
      assertEquals("Service not found", e.getMessage());
    }
  }

  @Test
  public void streamEndingInsideAnErrorFrameThrowsAnIOException() throws IOException {
    // 50 is written as the error text's length but no bytes follow, so the stream ends inside the
    // frame.
    InputStream in = frames(100, "<ARCXML>", 101, 50);
    try {
      readAll(in);
      fail("cut error frame ignored");
    } catch (IOException e) {
    }
  }
}
