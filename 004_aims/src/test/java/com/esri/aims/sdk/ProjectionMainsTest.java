package com.esri.aims.sdk;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/** The projection self-tests (mains) project a point and back: the printed longitude, latitude is the input. */
public class ProjectionMainsTest {

  static final String[] MAINS = {
    "DoubleStereographic -90 -10", "Eckert1 -75 -50", "Eckert2 -75 -50", "Eckert3 -75 -50", "Eckert5 -75 -50",
    "LambertTwoParallels -75 -35", "Loximuthal -75 -50", "Polyconic -75 40", "QuarticAuthalic -75 -50",
    "Robinson 0.1 38", "Stereographic -90 30", "TwoPointEquidistant -75 -50", "Winkel1 -75 -50", "Winkel2 -75 -50"};

  @Test
  public void roundTrips() throws Exception {
    PrintStream out = System.out;
    for (String main : MAINS) {
      String[] m = main.split(" ");
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      System.setOut(new PrintStream(buf, true));
      try {
        Class.forName("com.esri.aims.sdk.cs.geod." + m[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
      } finally {
        System.setOut(out);
      }
      String[] lonLat = buf.toString().split("\\R")[1].split(", ");
      assertEquals(m[0], Double.parseDouble(m[1]), Double.parseDouble(lonLat[0]), 1e-6);
      assertEquals(m[0], Double.parseDouble(m[2]), Double.parseDouble(lonLat[1]), 1e-6);
    }
  }
}
