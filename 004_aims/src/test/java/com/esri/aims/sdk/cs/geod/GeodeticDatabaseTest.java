package com.esri.aims.sdk.cs.geod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.esri.aims.sdk.cs.geom.Point;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** Coordinate systems looked up in the geodetic database (gdb/GeodeticDB.txt, cat.txt) and transformed between. */
public class GeodeticDatabaseTest {

  @Test
  public void lookUpAndTransform() throws Exception {
    GeodeticDatabase db = GeodeticDatabase.getDatabase();
    ReferencedCoordinateSystem wgs84 = db.getCoordinateSystem(4326);
    ReferencedCoordinateSystem utm17 = db.getCoordinateSystem("UTM_WGS84", "WGS84_UTM_17N");
    ReferencedCoordinateSystem nad27 = db.getCoordinateSystem(4267);
    assertEquals("NAD 1927 UTM Zone 17N", db.getCoordinateSystem(26717).getDescription());
    assertNull(db.getCoordinateSystem(99999));
    assertEquals("UTM NAD 1927", db.categoryTree().getRoot().getChildAt(0).getChildAt(0).getChildAt(1).toString());

    // on the central meridian at 30N: easting is the false easting, northing 0.9996 times the meridian arc
    Point2D p = (Point2D) new ReferencedCoordinateTransformation(wgs84, utm17).transform(new Point(-81, 30));
    assertEquals(500000.0, p.getX(), 1e-6);
    assertEquals(3318785.3526, p.getY(), 1e-3);
    // NAD 1927 to WGS 1984: the three-parameter Molodensky shift (-8, 160, 176)
    p = (Point2D) new ReferencedCoordinateTransformation(nad27, wgs84).transform(new Point(-81, 30));
    assertEquals(-80.9998224860, p.getX(), 1e-9);
    assertEquals(30.0002378873, p.getY(), 1e-9);
    p = (Point2D) new ReferencedCoordinateTransformation(wgs84, nad27).transform(new Point(p.getX(), p.getY()));
    assertEquals(-81, p.getX(), 1e-7);
    assertEquals(30, p.getY(), 1e-7);
    // its GEOGTRAN text: the source GEOGCS, the target GEOGCS, then the method and its parameters
    assertEquals("GEOGTRAN[\"NAD27\",GEOGCS[\"NAD27\",DATUM[\"NAD27\",SPHEROID[\"CLARKE1866\",6378206.4,294.9786982]],"
        + "PRIMEM[\"GREENWICH\",0.0],UNIT[\"Degree\",0.0174532925199433]],GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\","
        + "SPHEROID[\"WGS_1984\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.0174532925199433]],"
        + "METHOD[\"Molodensky\"],PARAMETER[\"X_Axis_Translation\",-8.0],PARAMETER[\"Y_Axis_Translation\",160.0],"
        + "PARAMETER[\"Z_Axis_Translation\",176.0]]", nad27.getPEDatumString());
  }

  /** A Bursa-Wolf row's rotations, in arc seconds, are written back in arc seconds, negated for the coordinate frame. */
  @Test
  public void bursaWolfTextKeepsArcSeconds() throws Exception {
    assertEquals("METHOD[\"Coordinate_Frame\"], PARAMETER[\"X_Axis_Translation\",1.0], PARAMETER[\"Y_Axis_Translation\",2.0], "
        + "PARAMETER[\"Z_Axis_Translation\",3.0], PARAMETER[\"X_Axis_Rotation\",-0.35], PARAMETER[\"Y_Axis_Rotation\",-1.5], "
        + "PARAMETER[\"Z_Axis_Rotation\",0.5], PARAMETER[\"Scale_Difference\",2.5]",
        new BursaWolf(new GeodeticRow(null, 0, 0, "BW, 1, 2, 3, 0.35, 1.5, -0.5, 2.5"), 1).getPEString());
  }

  /** A tree definition and a property file whose last line has no line break still yield that line. */
  @Test
  public void lastLineWithoutLineBreak() throws Exception {
    File file = File.createTempFile("cat", ".txt");
    file.deleteOnExit();
    Files.write(file.toPath(), "\"Projected\"\n{\n\tUTM_WGS84".getBytes("UTF-8"));
    CategoryNode category = (CategoryNode) new CategoryTree(file.toURI().toURL(), GeodeticDatabase.getDatabase()).getRoot().getChildAt(0);
    assertEquals(1, category.getChildCount());
    assertEquals("UTM_WGS84", ((CategoryTableNode) category.getChildAt(0)).getTable());

    Files.write(file.toPath(), "ab\nc".getBytes("UTF-8"));
    GeodeticPropertyFile text = new GeodeticPropertyFile(file.toURI().toURL());
    assertEquals("ab", text.readLine());
    assertEquals("c", text.readLine());
  }
}
