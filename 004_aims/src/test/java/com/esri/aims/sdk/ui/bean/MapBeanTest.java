/*
 * Checks the Map bean's painting and the beans around it on the shared fixture: feature drawing,
 * zoom and pan tools, an image layer placed by its world file, printing with a legend, the scale
 * bar popup, the overview map and vertex deletion. Drawing is asynchronous, so tests poll
 * snapshot() through waitDrawn until a world point shows ink. A point counts as drawn when any
 * pixel in the 5x5 window around it is not white. Components added to the frame and layers added
 * to the map are removed again before the test ends, mostly in finally blocks.
 */
package com.esri.aims.sdk.ui.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;
import com.esri.aims.sdk.map.dpy.BaseGraphicsLayer;
import com.esri.aims.sdk.ui.UiFixture;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileWriter;
import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Map bean on the towns shapefile (UiFixture), under Xvfb: drawing, zoom and pan tools, image layers, printing. */
public class MapBeanTest {
  static UiFixture fx;

  @BeforeClass public static void open() throws Exception {
    fx = new UiFixture();
  }

  @AfterClass public static void close() {
    fx.dispose();
  }

  /** The map as painted now. */
  static BufferedImage snapshot() throws Exception {
    // Same size as the map component; filled by painting the map on the event thread.
    final BufferedImage img = new BufferedImage(fx.map.getWidth(), fx.map.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Graphics g = img.getGraphics();
        fx.map.paint(g);
        g.dispose();
      }
    });
    return img;
  }

  static boolean drawn(BufferedImage img, Point p) {
    // Scans the 5x5 window around p, skipping pixels outside the image, so a symbol a pixel or two
    // off still counts; alpha is masked off before comparing with white.
    for (int dx = -2; dx <= 2; dx++)
      for (int dy = -2; dy <= 2; dy++) {
        int x = p.x + dx, y = p.y + dy;
        if (x >= 0 && y >= 0 && x < img.getWidth() && y < img.getHeight() && (img.getRGB(x, y) & 0xffffff) != 0xffffff)
          return true;
      }
    return false;
  }

  /** Waits (10 s at most) until the world point is drawn, and returns the snapshot. */
  static BufferedImage waitDrawn(double x, double y) throws Exception {
    BufferedImage img = snapshot();
    // Recomputes the pixel on each try and stops after 100 tries 100 ms apart; it returns the last
    // snapshot even if the point never showed, leaving the check to the caller.
    for (int i = 0; i < 100 && !drawn(img, fx.map.transformWorldToPixel(x, y)); i++) {
      Thread.sleep(100);
      img = snapshot();
    }
    return img;
  }

  /** Presses, drags and releases the tool on the map, on the event thread. */
  static void drag(final Tool tool, final int x0, final int y0, final int x1, final int y1) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        fx.map.setSelectedTool(tool);
        tool.mousePressed(new MouseEvent(fx.map, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x0, y0, 1, false, MouseEvent.BUTTON1));
        ((DragTool) tool).mouseDragged(new MouseEvent(fx.map, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false, MouseEvent.BUTTON1));
        tool.mouseReleased(new MouseEvent(fx.map, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
        // Cleared on the event thread so no tool stays selected for later tests.
        fx.map.setSelectedTool(null);
      }
    });
  }

  @Test public void drawsTheShapefileFeaturesWhereTheyLie() throws Exception {
    fx.map.setMapExtent("-5 -5 35 35");
    // Waits for (30, 30), the last town written.
    BufferedImage img = waitDrawn(30, 30);
    // Town i lies at (10 i, 10 i), as the fixture writes them.
    for (int i = 0; i < UiFixture.NAMES.length; i++)
      assertTrue("town " + i, drawn(img, fx.map.transformWorldToPixel(i * 10, i * 10)));
    // No town lies at (20, 0), so ink there would mean features are drawn in the wrong place.
    assertTrue("no feature at (20, 0)", !drawn(img, fx.map.transformWorldToPixel(20, 0)));
  }

  @Test public void zoomInAndPanToolsChangeTheDrawnExtent() throws Exception {
    fx.map.setMapExtent("-5 -5 35 35");
    waitDrawn(0, 0);
    // Box from the upper left (-5, 15) to the lower right (15, -5) in world units.
    Point a = fx.map.transformWorldToPixel(-5, 15), b = fx.map.transformWorldToPixel(15, -5);
    drag(new ZoomIn(), a.x, a.y, b.x, b.y);
    Envelope e = fx.map.getExtent();
    // After the zoom, the x range must be about -5..15, within half a unit.
    assertEquals(-5, e.getMinX(), 0.5);
    assertEquals(15, e.getMaxX(), 0.5);
    BufferedImage img = waitDrawn(10, 10);
    assertTrue(drawn(img, fx.map.transformWorldToPixel(10, 10)));
    // (30, 30) now falls to the right of the image.
    assertTrue("town (30, 30) is outside", fx.map.transformWorldToPixel(30, 30).x > img.getWidth());

    // dragging 100 pixels to the right shows what lies to the left
    drag(new Pan(), 200, 200, 300, 200);
    Envelope p = fx.map.getExtent();
    // minX moves left by 100 pixels times units per pixel: a 20-unit width on a 400-pixel map
    // gives 100 * 20 / 400 = 5.
    assertEquals(e.getMinX() - 100 * e.getWidth() / fx.map.getWidth(), p.getMinX(), 0.5);
    // A horizontal drag must leave the y range alone.
    assertEquals(e.getMinY(), p.getMinY(), 0.5);
    // Waits for the redraw so later tests start from a drawn map.
    waitDrawn(0, 0);
  }

  @Test public void drawsAnImageLayerPlacedByItsWorldFile() throws Exception {
    File dir = fx.dir;
    BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    Graphics g = red.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 10, 10);
    g.dispose();
    ImageIO.write(red, "png", new File(dir, "red.png"));
    // one map unit per pixel, upper left pixel centred on (100.5, 109.5): the image covers x 100..110, y 100..110
    FileWriter w = new FileWriter(new File(dir, "red.pgw"));
    // Standard six-line world file order: x pixel size, two rotation terms, y pixel size
    // (negative, so rows run downward), then the x and y of the upper-left pixel's centre.
    w.write("1.0\n0.0\n0.0\n-1.0\n100.5\n109.5\n");
    w.close();
    final Layer layer = new Layer();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        layer.setDataset("1;" + new File(fx.dir, "red.png").getPath());
        fx.map.add(layer);
      }
    });
    try {
      // The 90..120 extent holds the whole image, 100..110, with space around it.
      fx.map.setMapExtent("90 90 120 120");
      BufferedImage img = waitDrawn(105, 105);
      Point in = fx.map.transformWorldToPixel(105, 105), out = fx.map.transformWorldToPixel(95, 95);
      // Inside the image the pixel is pure red; at (95, 95), outside it, the map's white shows.
      assertEquals(Color.red.getRGB(), img.getRGB(in.x, in.y));
      assertEquals(Color.white.getRGB(), img.getRGB(out.x, out.y));
    } finally {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // Removed in finally so later tests draw without the image layer.
          fx.map.remove(layer);
        }
      });
    }
  }

  @Test public void printsTheMapAndItsLegendIntoAnImage() throws Exception {
    fx.map.setMapExtent("-5 -5 35 35");
    waitDrawn(0, 0);
    final Toc toc = new Toc();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        toc.setMap(fx.map);
        // Shown in the frame so the Toc is laid out before it is printed.
        fx.frame.getContentPane().add(toc, java.awt.BorderLayout.WEST);
        fx.frame.validate();
      }
    });
    // A 400x200 page painted white before printing onto it.
    BufferedImage page = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
    Graphics g = page.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 400, 200);
    // the print job of the Print bean lays the map and the legend out on the page
    Print print = new Print(fx.map, toc);
    PageFormat format = new PageFormat();
    Paper paper = new Paper();
    paper.setSize(400, 200);
    // The imageable area is the whole paper, with no margins.
    paper.setImageableArea(0, 0, 400, 200);
    format.setPaper(paper);
    format.setOrientation(PageFormat.PORTRAIT);
    // Page 0 must exist for a one-page job.
    assertEquals(Printable.PAGE_EXISTS, new MapPrintJob(print).print(g, format, 0));
    g.dispose();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        fx.frame.getContentPane().remove(toc);
        fx.frame.validate();
      }
    });
    // The map area's right edge, which the legend must start at.
    int split = print.mapBounds.x + print.mapBounds.width;
    assertEquals(split, print.legendBounds.x);
    // More than 10 pixels in the map part and more than 20 in the legend part must differ from the
    // background.
    assertTrue("towns printed", ink(page, 0, split) > 10);
    assertTrue("legend printed", ink(page, split, split + print.legendBounds.width) > 20);
  }

  @Test public void scaleBarPopupSwitchesTheScaleUnitToKilometres() throws Exception {
    final ScaleBar bar = new ScaleBar();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        bar.setMap(fx.map);
        bar.setPopupMenu();
        fx.frame.getContentPane().add(bar, java.awt.BorderLayout.SOUTH);
        fx.frame.validate();
        java.awt.Component line = ScaleBar.scaleLineOf(bar);
        // A right-button press flagged as popup trigger, on the scale line, opens the popup menu.
        line.dispatchEvent(new MouseEvent(line, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
      }
    });
    try {
      javax.swing.JPopupMenu popup = ScaleBar.popupMenuOf(bar);
      // Component 1 of the popup is the scale-units submenu.
      javax.swing.JMenu scaleUnits = (javax.swing.JMenu) popup.getComponent(1);
      // Clicks each item whose text is the localized kilometres name.
      for (int i = 0; i < scaleUnits.getItemCount(); i++)
        if (scaleUnits.getItem(i).getText().equals(com.esri.aims.sdk.util.Resource.getBundleText("Actions_Kilometers")))
          scaleUnits.getItem(i).doClick();
      assertEquals(com.esri.aims.sdk.util.Units.KILOMETERS, bar.getScaleUnit());
      // Hides the popup so it does not stay open over later tests.
      popup.setVisible(false);
    } finally {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          fx.frame.getContentPane().remove(bar);
          fx.frame.validate();
        }
      });
    }
  }

  @Test public void anOverviewListingAGraphicsLayerStillDrawsTheTowns() throws Exception {
    fx.map.setMapExtent("-5 -5 35 35");
    waitDrawn(0, 0);
    final OverviewMap overview = new OverviewMap();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        overview.setMap(fx.map);
        // The graphics layer comes first, before towns; the overview must still draw the towns.
        overview.addLayer(new BaseGraphicsLayer());
        overview.addLayer(fx.towns());
        fx.frame.getContentPane().add(overview, java.awt.BorderLayout.EAST);
        fx.frame.validate();
        // Forces the overview to draw at once.
        OverviewMap.refreshMap(overview);
      }
    });
    try {
      // The image the overview draws into, read while it is filled.
      BufferedImage img = (BufferedImage) overview.getOffscreenImage();
      // a later redraw clears the image before drawing again, so the check keeps the ink it saw
      int seen = 0;
      // Polls up to 100 times, 100 ms apart, until the image shows any ink, and keeps the count it
      // saw.
      for (int i = 0; i < 100 && (seen = ink(img, 0, img.getWidth())) == 0; i++)
        Thread.sleep(100);
      assertTrue(seen > 0);
    } finally {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          fx.frame.getContentPane().remove(overview);
          fx.frame.validate();
        }
      });
    }
  }

  /** Delete Vertex on a triangle, stored as four points, leaves the ring as it is. */
  @Test public void deleteVertexLeavesATriangle() throws Exception {
    fx.map.setMapExtent("-5 -5 35 35");
    BaseFields fields = new BaseFields(1);
    fields.addField(Field.ShapeField);
    BaseFeature f = new BaseFeature();
    f.setFields(fields);
    // Three corners, (0, 0), (10, 20) and (20, 0).
    final BasePolygon triangle = new BasePolygon(new BaseRing(new BasePointsArray(new double[] {0, 10, 20}, new double[] {0, 20, 0})));
    f.setValues(new Object[] {triangle});
    final BaseFeatureElement element = new BaseFeatureElement(f);
    // Pixel of the apex (10, 20), where the press picks the vertex.
    final Point p = fx.map.transformWorldToPixel(10, 20);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        PersistentSelectPoly poly = new PersistentSelectPoly();
        poly.attach(fx.map);
        VertexEditTool tool = new VertexEditTool(poly, null);
        tool.attach(fx.map);
        // The tool edits the element that holds the triangle.
        tool.setElement(element);
        tool.mousePressed(new MouseEvent(fx.map, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        // Fires Delete Vertex with a null event on the vertex picked by the press.
        new DeleteVertexListener(tool, null).actionPerformed(null);
        // Stops the select polygon the tool was attached with.
        poly.stop();
      }
    });
    // Still four points: the triangle must not lose a vertex.
    assertEquals(4, triangle.getRing(0).getPoints().size());
  }

  /** Pixels of the columns x0..x1 that differ from the background (the bottom right pixel of the range). */
  static int ink(BufferedImage page, int x0, int x1) {
    // The background is the bottom pixel of column x1 - 1; every pixel in columns x0..x1 - 1, all
    // rows, that differs from it counts.
    int ink = 0, background = page.getRGB(x1 - 1, page.getHeight() - 1);
    for (int x = x0; x < x1; x++)
      for (int y = 0; y < page.getHeight(); y++)
        if (page.getRGB(x, y) != background) ink++;
    return ink;
  }
}
