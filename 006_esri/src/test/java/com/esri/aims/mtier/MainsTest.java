package com.esri.aims.mtier;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

import com.esri.aims.mtier.io.http.MessageDigestEncoder;

public class MainsTest {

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
  public void messageDigestEncoderPrintsTheDigestOfEachName() throws Exception {
    String out = run(() -> MessageDigestEncoder.main(new String[] {"MD5", "a.txt", "b.txt"}));
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    for (String name : new String[] {"a.txt", "b.txt"}) {
      String hex = String.format("%032x", new BigInteger(1, md5.digest(name.getBytes("UTF-8"))));
      org.junit.Assert.assertTrue(out, out.toLowerCase().contains("filename: " + name + "\n" + hex));
    }
  }
}
