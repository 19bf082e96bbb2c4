/*
 * Starts a local MoImsServer, loads the Valdoria layer source through AEWeb into the shared web
 * field, and checks sublayers by name, an envelope identify on Towns and a 200 x 100 map image.
 * Unlike the AV client, the extent it reports is stretched to the image's shape and attribute
 * values come back as strings. A separate AEClientJ, given the URL, service name and default
 * extent in that order, zooms to records by an expression and must throw AEException when none
 * match.
 */
package com.esri.aims.sdk.client.mo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stub.ims.MoImsServer;

/** The clients of the older MO IMS protocol (AEWeb, WebFeatureClass, AEClientJ) against its stand-in (stubs/older-ims). */
public class AEWebTest {
  static MoImsServer server;
  static AEWeb web;

  @BeforeClass
  public static void start() throws Exception {
    server = MoImsServer.start();
    web = AEWeb.getLayerSource("Valdoria", new BaseEsrimap(new URL(server.getUrl())));
  }

  @AfterClass
  public static void stop() throws IOException {
    server.stop();
  }

  /**
   * Exact, case-sensitive name match; an unknown name fails with an AssertionError carrying it.
   */
  static FeatureClass layer(String name) {
    for (int i = 0; i < web.getNumSubLayers(); i++)
      if (web.getSubLayerInfo(i).getName().equals(name))
        return (FeatureClass) web.getSubLayerInfo(i).getDataset();
    throw new AssertionError(name);
  }

  @Test
  public void layersAndExtent() {
    assertEquals(3, web.getNumSubLayers());
    // the full extent 0,0 100,50 as drawn on the default 400 x 300 image
    assertEquals(new Envelope(0, -12.5, 100, 75), web.getFullExtent());
    assertEquals("POP", layer("Towns").getFields().getField(1).getName());
  }

  @Test
  public void identify() {
    BaseSpatialFilter filter = new BaseSpatialFilter();
    // A 0.2 x 0.2 box centred on 70, 15; here field 0 is the name and field 1 the population.
    filter.setGeometry(new Envelope(69.9, 14.9, 0.2, 0.2));
    Cursor c = layer("Towns").search(filter);
    Feature f = (Feature) c.next();
    assertEquals("Varna", f.getValue(0));
    // A string, unlike the integer the AV client returns for the same town.
    assertEquals("45000", f.getValue(1));
    assertFalse(c.hasMore());
  }

  @Test
  public void mapImage() throws Exception {
    // Two pixels per unit: (20, 35) maps to x 40 and y (50 - 35) * 2 = 30.
    BufferedImage png = ClientSite.mapImage(web, new Envelope(0, 0, 100, 50), new Dimension(200, 100));
    assertEquals(100, png.getHeight());
    assertEquals(0xFFC81E1E, png.getRGB(40, 30)); // the town Lindau at (20, 35)
  }

  @Test
  public void zoomToRecords() throws Exception {
    AEClientJ client = new AEClientJ();
    client.setURL(server.getUrl());
    client.setServiceName("Valdoria");
    // Sets the client's current extent before the zoom changes it.
    client.AEDefaultExtent();
    // The returned extent is centred on the matching record, expected at 85, 40.
    AEImageResponse r = client.AEZoomToRecs("Towns", "[NAME] = \"Orsk\"");
    assertEquals(85, (r.getExtent().getLeft() + r.getExtent().getRight()) / 2, 1e-9);
    assertEquals(40, (r.getExtent().getTop() + r.getExtent().getBottom()) / 2, 1e-9);
    // The zoom also stores the returned extent as the client's current one.
    assertEquals(r.getExtent(), client.getExtent());
    try {
      // No record matches, so the call must throw AEException instead of returning an image.
      client.AEZoomToRecs("Towns", "[NAME] = \"Atlantis\"");
      fail();
    } catch (AEException e) {
    }
  }
}
