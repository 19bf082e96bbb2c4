/*
 * Splits the bytes EsrimapSecureOutputStream writes into their parts: a length-prefixed enciphered
 * credentials block, a length-prefixed enciphered request, then an eight-byte file length and the
 * file bytes. A Channel test checks that close releases threads already blocked in hasNext.
 */
package com.esri.aims.mtier.io.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.URLDecoder;

import org.junit.Test;

import com.esri.aims.mtier.io.http.util.Channel;

public class SecureEnvelopeTest {

  /**
   * Uses the same row and column keys on every call, so each test deciphers with one fixed setup.
   */
  private static Crypto crypto() {
    Crypto c = new Crypto();
    c.setEncipherRow("KLHJSAFDPGIOYUWQE");
    c.setEncipherColumn("XZVCNBRMETQWKPHIY");
    return c;
  }

  private static String readBlock(DataInputStream in) throws Exception {
    // Reads a four-byte big-endian length and then exactly that many bytes, kept as ISO-8859-1 so
    // each byte maps to one char without loss.
    byte[] b = new byte[in.readInt()];
    in.readFully(b);
    return new String(b, "ISO-8859-1");
  }

  @Test
  public void adminRequestEnvelopeDecodesWithCrypto() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new EsrimapSecureOutputStream(out, "admin", "s3cret").sendRequest("<GETSERVICES name=\"wörld\"/>");

    DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
    Crypto c = crypto();
    // The two blocks undo their encodings in opposite order: credentials are URL-decoded then
    // deciphered, the request deciphered then URL-decoded as UTF-8, which is what lets the ö
    // survive.
    assertEquals("admin|s3cret", c.Decrypt(c.urlDecode(readBlock(in)), -1));
    assertEquals("<GETSERVICES name=\"wörld\"/>", URLDecoder.decode(c.Decrypt(readBlock(in), -1), "UTF-8"));
    // With no attached file the length is 0 and the stream ends right after it.
    assertEquals(0L, in.readLong());
    assertEquals(-1, in.read());
  }

  @Test
  public void attachedFileFollowsTheRequest() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    EsrimapSecureOutputStream secure = new EsrimapSecureOutputStream(out);
    secure.setUsername("u");
    secure.setPassword("p");
    byte[] file = "<CONFIG/>".getBytes("UTF-8");
    secure.sendRequest("<ADDSERVICE/>", new ByteArrayInputStream(file), file.length);

    DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
    readBlock(in);
    assertEquals("<ADDSERVICE/>", URLDecoder.decode(crypto().Decrypt(readBlock(in), -1), "UTF-8"));
    assertEquals(file.length, in.readLong());
    byte[] rest = new byte[file.length];
    in.readFully(rest);
    assertEquals("<CONFIG/>", new String(rest, "UTF-8"));
  }

  @Test
  public void closingAChannelWakesEveryWaitingConsumer() throws Exception {
    Channel channel = new Channel();
    Thread[] consumers = {new Thread(channel::hasNext), new Thread(channel::hasNext)};
    for (Thread t : consumers) {
      // Daemon threads cannot keep the JVM alive if close fails to wake them.
      t.setDaemon(true);
      t.start();
    }
    // Spins until both threads are parked in hasNext, so close is tested against threads already
    // waiting rather than ones not yet blocked.
    while (consumers[0].getState() != Thread.State.WAITING || consumers[1].getState() != Thread.State.WAITING) {
      Thread.sleep(1);
    }
    channel.close();
    for (Thread t : consumers) {
      t.join(5000);
      assertFalse(t.isAlive());
    }
  }
}
