/*
 * Shows map-service layers in the Map bean inside a real frame, then paints the bean into an
 * off-screen image and inspects its pixels. draw builds the frame on the event thread, sets a
 * fixed extent and repaints until the pixel at a given world point is no longer white. The tests
 * call ClientSite.esrimap() first so the services exist before a layer points at the site's URL.
 * The geocode test needs no frame: it takes the Geocode extension from a point layer and collects
 * the candidates that the pick listener receives.
 */
package com.esri.aims.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.map.ext.GeoCodeExtension;
import com.esri.aims.sdk.ui.bean.Layer;
import com.esri.aims.sdk.ui.bean.PickEvent;
import com.esri.aims.sdk.ui.bean.PickListener;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.esrimap.TestSite;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** The Map bean drawing map-service layers (dataset key 2) served by the stand-in through the servlet connector (Xvfb). */
public class ServiceLayerMapTest {
  /** A frame with a map showing one layer of the dataset key, at the extent of the stand-in's map. */
  static BufferedImage draw(final String key, double x, double y) throws Exception {
    final Map map = new Map();
    final JFrame frame = new JFrame("service");
    // Swing components are built and shown on the event thread, and the call waits until the frame
    // is visible.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Layer layer = new Layer();
        layer.setDataset(key);
        map.add(layer);
        frame.getContentPane().add(map, BorderLayout.CENTER);
        frame.setSize(300, 300);
        frame.setVisible(true);
      }
    });
    try {
      map.setMapExtent("0 40 20 55");
      BufferedImage img = null;
      // The layer's picture may not be ready on the first paint, so this repaints up to 100 times,
      // 100 ms apart, and stops once the pixel at (x, y) is not white. After the last try the
      // image is returned whatever it shows.
      for (int i = 0; i < 100; i++) {
        img = paint(map);
        Point p = map.transformWorldToPixel(x, y);
        // The mask drops the alpha byte so only the RGB value is compared with white.
        if ((img.getRGB(p.x, p.y) & 0xffffff) != 0xffffff) break;
        Thread.sleep(100);
      }
      return img;
    } finally {
      frame.dispose();
    }
  }

  static BufferedImage paint(final Map map) throws Exception {
    // The image takes the map's current size, so draw only calls this once the frame is showing.
    final BufferedImage img = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Graphics g = img.getGraphics();
        // Painting also runs on the event thread, and invokeAndWait returns only after the image
        // is filled.
        map.paint(g);
        g.dispose();
      }
    });
    return img;
  }

  /**
   * Scans column by column and returns true at the first pixel whose RGB equals rgb, ignoring
   * alpha.
   */
  static boolean coloured(BufferedImage img, int rgb) {
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        if ((img.getRGB(x, y) & 0xffffff) == rgb) return true;
    return false;
  }

  @Test public void imageServiceLayerShowsTheServedMapImage() throws Exception {
    ClientSite.esrimap();
    String url = TestSite.start().getHttpUrl();
    // the stand-in fills region polygons with 214,226,190
    assertTrue(coloured(draw("2;" + url + ";valdoria;ImageServer;valdoria;image", 5, 52), 0xd6e2be));
  }

  @Test public void featureServiceLayerDrawsTheServedFeatures() throws Exception {
    ClientSite.esrimap();
    String url = TestSite.start().getHttpUrl();
    // The dataset key names the feature service and its Regions layer as polygons.
    BufferedImage img = draw("2;" + url + ";valdoriaf;FeatureServer;Regions;polygon", 5, 52);
    int ink = 0;
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) ink++;
    // Regions must cover most of the view: for a W x H image, more than W*H/2 pixels must be
    // non-white.
    assertTrue("regions drawn: " + ink, ink > img.getWidth() * img.getHeight() / 2);
  }

  @Test public void geocodeOfAnAddressFindsTheTownAsCandidate() throws Exception {
    ClientSite.esrimap();
    String url = TestSite.start().getHttpUrl();
    Layer bean = new Layer();
    bean.setDataset("2;" + url + ";valdoriaf;FeatureServer;Towns;point");
    com.esri.aims.sdk.map.dpy.Layer towns = bean.getLayer();
    // The Geocode extension is looked up by name on the display layer behind the bean.
    GeoCodeExtension geocoder = (GeoCodeExtension) towns.getExtension("Geocode");
    final List<Feature> candidates = new ArrayList<Feature>();
    // The street address and the postal code go in as separate strings; every cursor passed to
    // foundData is drained into the list, in arrival order.
    geocoder.geocode(new String[] {"12 Market Street", "10002"}, new PickListener() {
      public void beginPick(PickEvent e) { }
      public void foundData(PickEvent e) {
        for (Cursor c = e.getCursor(); c.hasMore();)
          candidates.add((Feature) c.next());
      }
      public void endPick(PickEvent e) { }
    });
    assertTrue(candidates.size() > 0);
    // Orlen (8, 50.5) lies at the address; the first candidate is placed there
    Envelope at = candidates.get(0).getGeometry().getEnvelope();
    assertEquals(8, at.getMinX(), 0.01);
    assertEquals(50.5, at.getMinY(), 0.01);
  }
}
