/*
 * Starts a local AvImsServer once for the whole class, points a BaseEsrimap at its URL and loads
 * the Valdoria map's Country layer source into the shared ims field, which every test then reads.
 * Tests find sublayers by name through layer, run envelope searches on Towns, render a 200 x 100
 * image through ClientSite.mapImage, and expect an unknown map name to raise MessageException. One
 * test switches the JVM default locale to German and restores it in a finally block, so later
 * tests keep the original locale.
 */
package com.esri.aims.sdk.client.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.aims.sdk.client.ClientSite;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stub.ims.AvImsServer;

/** The client of the older AV IMS protocol against its stand-in (stubs/older-ims, map Valdoria). */
public class ArcViewIMSTest {
  static AvImsServer server;
  static BaseEsrimap esrimap;
  static ArcViewIMS ims;

  @BeforeClass
  public static void start() throws Exception {
    server = AvImsServer.start();
    esrimap = new BaseEsrimap(new URL(server.getUrl()));
    // Loads the sublayer list and extent that later tests read; a failure here aborts every test
    // in the class.
    ims = ArcViewIMS.getLayerSource("Valdoria", "Country", esrimap);
  }

  @AfterClass
  public static void stop() throws IOException {
    // Stops the server after the last test so its port is released.
    server.stop();
  }

  /**
   * Linear scan by exact, case-sensitive name; an unknown name throws AssertionError carrying that
   * name, so the failure shows which layer was missing.
   */
  static FeatureClass layer(String name) {
    for (int i = 0; i < ims.getNumSubLayers(); i++)
      if (ims.getSubLayerInfo(i).getName().equals(name))
        return (FeatureClass) ims.getSubLayerInfo(i).getDataset();
    throw new AssertionError(name);
  }

  @Test
  public void layersAndExtent() {
    assertEquals(3, ims.getNumSubLayers());
    assertEquals(new Envelope(0, 0, 100, 50), ims.getFullExtent());
    // AREA must be the last field of Regions, reached as index getNumFields() - 1.
    assertEquals("AREA", layer("Regions").getFields().getField(layer("Regions").getFields().getNumFields() - 1).getName());
  }

  @Test
  public void identifyByEnvelope() {
    BaseSpatialFilter filter = new BaseSpatialFilter();
    // Arguments are x, y, width, height, so the box covers x 60..80 and y 10..20; exactly one town
    // must fall inside, which the hasMore check confirms.
    filter.setGeometry(new Envelope(60, 10, 20, 10));
    Cursor c = layer("Towns").search(filter);
    Feature f = (Feature) c.next();
    assertEquals("Varna", f.getValue(1));
    // Compared as an Integer, so this client must return the population as a number, not as text.
    assertEquals(45000, f.getValue(2));
    assertFalse(c.hasMore());
  }

  @Test
  public void mapImage() throws Exception {
    // The full extent drawn into 200 x 100 pixels gives 2 pixels per unit: map (20, 35) lands at x
    // 20 * 2 = 40 and, counting down from the top at 50, y (50 - 35) * 2 = 30.
    BufferedImage png = ClientSite.mapImage(ims, new Envelope(0, 0, 100, 50), new Dimension(200, 100));
    assertEquals(200, png.getWidth());
    assertEquals(0xFFC81E1E, png.getRGB(40, 30)); // the town Lindau at (20, 35)
  }

  @Test
  public void serverMessageFailsTheRequest() {
    try {
      // Reaching fail means no exception was raised for a map the server does not have.
      ArcViewIMS.getLayerSource("Nowhere", "Country", esrimap);
      fail();
    } catch (MessageException e) {
      assertTrue(e.getBody(), e.getBody().startsWith("No map Nowhere"));
    } catch (IOException e) {
      // An IOException is a transport failure rather than the server message this test expects.
      fail(e.toString());
    }
  }

  /** Under a locale whose decimal separator is a comma, a fractional envelope still reaches the server intact. */
  @Test
  public void identifyUnderCommaLocale() {
    Locale saved = Locale.getDefault();
    // Under Locale.GERMANY a locale-dependent formatter would write 69.5 as 69,5.
    Locale.setDefault(Locale.GERMANY);
    try {
      BaseSpatialFilter filter = new BaseSpatialFilter();
      // A 1 x 1 box from 69.5, 14.5; only with the fractions intact does it still hold the town
      // that identifyByEnvelope finds.
      filter.setGeometry(new Envelope(69.5, 14.5, 1, 1));
      Cursor c = layer("Towns").search(filter);
      assertTrue(c.hasMore());
      assertEquals("Varna", ((Feature) c.next()).getValue(1));
    } finally {
      // The default locale is JVM-wide, so it is restored even when an assertion fails.
      Locale.setDefault(saved);
    }
  }
}
