/*
 * Runs command-line entry points with standard output captured and compares the printed text: the
 * version banner, and the digest line printed for a one-file argument list.
 */
package com.esri.aims.mtier;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import com.esri.aims.mtier.io.http.MessageDigestEncoder;

public class MainsTest {

  /**
   * Swaps System.out for a UTF-8 buffer while main runs and restores it in finally, so a throwing
   * main cannot leave later tests printing into the buffer; carriage returns are dropped so the
   * expected strings match on any line separator.
   */
  private static String run(Runnable main) throws Exception {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      main.run();
    } finally {
      System.setOut(old);
    }
    return out.toString("UTF-8").replace("\r", "");
  }

  @Test
  public void versionPrintsReleaseAndBuild() throws Exception {
    assertEquals("Version 10.0.1\nBuild 2800\n", run(() -> Version.main(new String[0])));
  }

  @Test
  public void messageDigestEncoderPrintsTheDigestOfEachFile() throws Exception {
    File file = File.createTempFile("digest", ".txt");
    file.deleteOnExit();
    Files.write(file.toPath(), "abc".getBytes("US-ASCII"));
    String out = run(() -> MessageDigestEncoder.main(new String[] {"MD5", file.getPath()}));
    assertEquals("filename: " + file.getPath() + "\n900150983cd24fb0d6963f7d28e17f72\n\n", out);
  }
}
