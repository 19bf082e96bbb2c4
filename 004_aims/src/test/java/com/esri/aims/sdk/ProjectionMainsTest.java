/*
 * Round-trip tests for the map projections: a geographic point in radians is projected in place
 * with fromGeographic and brought back with toGeographic. The result is compared with the input in
 * degrees to within 1e-6. The first test instead runs each listed projection class's static main
 * by reflection and parses the longitude and latitude it prints. The other tests build projections
 * directly; two of them check known projected values, and one checks that a set of parallels is
 * refused.
 */
package com.esri.aims.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.esri.aims.sdk.cs.geod.AlbersEqualArea;
import com.esri.aims.sdk.cs.geod.AzimuthalEquidistantGuamObliqueAspect;
import com.esri.aims.sdk.cs.geod.BaseProjection;
import com.esri.aims.sdk.cs.geod.Bonne;
import com.esri.aims.sdk.cs.geod.Eckert4;
import com.esri.aims.sdk.cs.geod.Ellipsoid;
import com.esri.aims.sdk.cs.geod.EquidistantConic;
import com.esri.aims.sdk.cs.geod.GeographicCoordinateSystem;
import com.esri.aims.sdk.cs.geod.IMWPolyconic;
import com.esri.aims.sdk.cs.geod.LambertAzimuthalEqualArea;
import com.esri.aims.sdk.cs.geod.Loximuthal;
import com.esri.aims.sdk.cs.geod.Mercator;
import com.esri.aims.sdk.cs.geod.Point3D;
import com.esri.aims.sdk.cs.geod.PolarStereographic;
import com.esri.aims.sdk.cs.geod.Polyconic;
import com.esri.aims.sdk.cs.geod.ReferencedCoordinateSystem;
import com.esri.aims.sdk.cs.geod.ReferencedCoordinateSystemImpl;
import com.esri.aims.sdk.cs.geod.Robinson;
import com.esri.aims.sdk.cs.geod.TransverseMercator;
import com.esri.aims.sdk.cs.geod.ValidationException;
import com.esri.aims.sdk.cs.geod.WinkelTripel;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/** The projection self-tests (mains) project a point and back: the printed longitude, latitude is the input. */
public class ProjectionMainsTest {

  /**
   * Each entry is a class name in the geod package, followed by the longitude and latitude its
   * main is expected to print after its own round trip.
   */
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
      // The stream autoflushes on each println, and the finally block restores System.out even if
      // main throws.
      System.setOut(new PrintStream(buf, true));
      try {
        // main is static, so invoke takes null as its target; the cast to Object passes the empty
        // array as the single argument instead of spreading it as varargs.
        Class.forName("com.esri.aims.sdk.cs.geod." + m[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
      } finally {
        System.setOut(out);
      }
      // The second printed line, split at comma and space, gives longitude then latitude; \R
      // matches any line break.
      String[] lonLat = buf.toString().split("\\R")[1].split(", ");
      assertEquals(m[0], Double.parseDouble(m[1]), Double.parseDouble(lonLat[0]), 1e-6);
      assertEquals(m[0], Double.parseDouble(m[2]), Double.parseDouble(lonLat[1]), 1e-6);
    }
  }

  /** With a false easting and northing, and far from the central meridian, a point projected and back is the point. */
  @Test
  public void falseOriginRoundTrips() throws Exception {
    BaseProjection[] projections = {
      new Robinson(Ellipsoid.WGS84, 0, 500000, 1000000),
      new AzimuthalEquidistantGuamObliqueAspect(new Ellipsoid(6371000, 0), Math.toRadians(144.75), Math.toRadians(13.5), 50000, 50000),
      new IMWPolyconic(Ellipsoid.WGS84, Math.toRadians(-75), Math.toRadians(-72), Math.toRadians(40), Math.toRadians(44), 500000, 1000000),
      new LambertAzimuthalEqualArea(Ellipsoid.WGS84, 0, Math.toRadians(10), 500000, 1000000),
      new Polyconic(Ellipsoid.WGS84, Math.toRadians(-96), Math.toRadians(30), 500000, 1000000)};
    double[][] lonLat = {{0.1, 38}, {145, 13}, {-74, 42}, {120, 10}, {-75, 40}};
    for (int i = 0; i < projections.length; i++) {
      // Point3D holds radians, and both calls change p in place, so after the pair it should hold
      // the input again.
      Point3D p = new Point3D(Math.toRadians(lonLat[i][0]), Math.toRadians(lonLat[i][1]), 0);
      projections[i].fromGeographic(p);
      projections[i].toGeographic(p);
      String name = projections[i].getClass().getSimpleName();
      assertEquals(name, lonLat[i][0], Math.toDegrees(p.x), 1e-6);
      assertEquals(name, lonLat[i][1], Math.toDegrees(p.y), 1e-6);
    }
  }

  /**
   * Points far from the central meridian, on the equator, a standard parallel or the origin, on a sphere and on
   * southern cones: projected and back, each is the point.
   */
  @Test
  public void plainPointsRoundTrip() throws Exception {
    Ellipsoid sphere = new Ellipsoid(6371000, 0);
    BaseProjection[] projections = {
      new AlbersEqualArea(Ellipsoid.WGS84, 0, Math.toRadians(60), Math.toRadians(70), Math.toRadians(80), 0, 0),
      new Bonne(sphere, 0, Math.toRadians(30), 0, 0),
      new Bonne(Ellipsoid.WGS84, 0, Math.toRadians(60), 0, 0),
      new Eckert4(sphere, Math.toRadians(90), 0, 0),
      new EquidistantConic(Ellipsoid.WGS84, Math.toRadians(20), Math.toRadians(-45), Math.toRadians(-30), Math.toRadians(-60), 0, 0),
      new LambertAzimuthalEqualArea(sphere, 0, Math.toRadians(10), 0, 0),
      new Loximuthal(sphere, Math.toRadians(-90), Math.toRadians(-10), 1000, 2000),
      new AzimuthalEquidistantGuamObliqueAspect(sphere, Math.toRadians(144.75), Math.toRadians(13.5), 50000, 50000),
      new IMWPolyconic(Ellipsoid.WGS84, Math.toRadians(-75), Math.toRadians(-72), 0, Math.toRadians(4), 500000, 0),
      new TransverseMercator(sphere, 0, 0, 1, 0, 0)};
    double[][] lonLat = {{170, 65}, {30, 0}, {170, 60}, {-120, 20}, {30, -40}, {20, 30}, {-75, -10}, {144.75, 13.5}, {-74, 0}, {120, -30}};
    for (int i = 0; i < projections.length; i++) {
      Point3D p = new Point3D(Math.toRadians(lonLat[i][0]), Math.toRadians(lonLat[i][1]), 0);
      projections[i].fromGeographic(p);
      projections[i].toGeographic(p);
      // The index goes into the message because Bonne appears twice, once on the sphere and once
      // on WGS84.
      String name = i + " " + projections[i].getClass().getSimpleName();
      assertEquals(name, lonLat[i][0], Math.toDegrees(p.x), 1e-6);
      assertEquals(name, lonLat[i][1], Math.toDegrees(p.y), 1e-6);
    }
  }

  /** Equidistant conic: one parallel on the equator projects and back; parallels symmetric about it are refused. */
  @Test
  public void equidistantConicParallels() throws Exception {
    Point3D p = new Point3D(Math.toRadians(30), Math.toRadians(20), 0);
    BaseProjection ec = new EquidistantConic(new Ellipsoid(6371000, 0), 0, 0, 0, Math.toRadians(30), 0, 0);
    ec.fromGeographic(p);
    ec.toGeographic(p);
    assertEquals(30, Math.toDegrees(p.x), 1e-6);
    assertEquals(20, Math.toDegrees(p.y), 1e-6);
    try {
      // Parallels at −30° and +30° are mirror images on an ellipsoid symmetric about the equator,
      // so a two-parallel equidistant cone through them would have a zero cone constant; the
      // constructor must throw ValidationException.
      new EquidistantConic(Ellipsoid.WGS84, 0, 0, Math.toRadians(-30), Math.toRadians(30), 0, 0);
      fail();
    } catch (ValidationException expected) {
    }
  }

  /** Mercator with a standard parallel on an ellipsoid: scale k0 = cos(lat1) / sqrt(1 - e^2 sin^2(lat1)). */
  @Test
  public void mercatorStandardParallel() throws Exception {
    Point3D p = new Point3D(Math.toRadians(53), Math.toRadians(53), 0);
    // 53° against a central meridian of 51° is Δλ = 0.034907 rad. With 1/298.3 flattening, k0 at
    // 42° is 0.743145 / 0.998500 = 0.74426. The easting is then a·k0·Δλ = 6,378,245 × 0.74426 ×
    // 0.034907 ≈ 165,704.
    new Mercator(new Ellipsoid(6378245, 298.3), Math.toRadians(51), Math.toRadians(42), 0, 0).fromGeographic(p);
    assertEquals(165704.29, p.x, 0.01);
    assertEquals(5171848.07, p.y, 0.01);
  }

  /** Winkel Tripel at 90E on the equator, standard parallel acos(2/pi): x = R/2 (equirectangular 1 + Aitoff pi/2). */
  @Test
  public void winkelTripelEasting() throws Exception {
    Point3D p = new Point3D(Math.toRadians(90), 0, 0);
    new WinkelTripel(new Ellipsoid(6371000, 0), 0, Math.acos(2 / Math.PI), 0, 0).fromGeographic(p);
    // With R = 6,371,000, the expected easting is 3,185,500 × 2.5708 ≈ 8,189,272.
    assertEquals(0.5 * 6371000 * (1 + Math.PI / 2), p.x, 1e-6);
  }

  /** A south polar stereographic: its centre is the south pole, and in a coordinate system a point projected and back is the point. */
  @Test
  public void southPolarStereographic() throws Exception {
    Point3D p = new Point3D(0, 0, 0);
    // The projected origin (0, 0) is the projection's centre, so its inverse gives the pole:
    // latitude −90 when the parallel passed is southern.
    new PolarStereographic(new Ellipsoid(6371000, 0), 0, Math.toRadians(-60), 1, 0, 0).toGeographic(p);
    assertEquals(-90, Math.toDegrees(p.y), 1e-9);
    // The same round trip runs through a coordinate system that joins WGS84 geographic coordinates
    // to the projection, at 30°E, 75°S, near the −71° parallel.
    ReferencedCoordinateSystem cs = new ReferencedCoordinateSystemImpl(GeographicCoordinateSystem.WGS84,
        new PolarStereographic(Ellipsoid.WGS84, 0, Math.toRadians(-71), 1, 0, 0));
    p = new Point3D(Math.toRadians(30), Math.toRadians(-75), 0);
    cs.fromGeographic(p);
    cs.toGeographic(p);
    assertEquals(30, Math.toDegrees(p.x), 1e-6);
    assertEquals(-75, Math.toDegrees(p.y), 1e-6);
  }
}
