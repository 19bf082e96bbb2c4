/*
 * Exercises the zoom/pan and selection toolbars, the measure tool, map tips and the Toc against
 * one shared UiFixture map. Tools are driven by synthetic mouse events built in pixel coordinates
 * from world points. Toolbar actions are fired directly through their action maps. Tests that
 * change the shared extent, tool or layer visibility restore them, because later tests read the
 * same map.
 */
package com.esri.aims.sdk.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.ui.UiFixture;
import com.esri.aims.sdk.ui.bean.Legend;
import com.esri.aims.sdk.ui.bean.Toc;
import com.esri.aims.sdk.ui.bean.Tool;
import com.esri.aims.sdk.ui.tool.MeasureTool;
import com.esri.aims.sdk.util.Units;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.swing.DebugGraphics;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The toolbars, Toc and map tips on the towns shapefile (UiFixture), under Xvfb. */
public class ToolBarsTest {
  /**
   * Opened once for the whole class in open and disposed in close, so each test sees the state the
   * previous ones left behind.
   */
  static UiFixture fx;

  @BeforeClass public static void open() throws Exception {
    fx = new UiFixture();
    // The -5..35 square holds every town point the tests use, (0, 0), (10, 10) and (20, 20), with
    // a margin.
    fx.map.setMapExtent("-5 -5 35 35");
  }

  @AfterClass public static void close() {
    fx.dispose();
  }

  /**
   * A release carries modifiers 0 because no button is down after it; every other id carries
   * BUTTON1_DOWN_MASK so tools see a left-button press or drag, always with click count 1.
   */
  static MouseEvent mouse(int id, Point p) {
    return new MouseEvent(fx.map, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
        p.x, p.y, 1, false, MouseEvent.BUTTON1);
  }

  /**
   * Looks the action up by its command name in the toolbar's action map and invokes it, with no
   * button click involved.
   */
  static void run(BaseToolBar bar, String action) {
    bar.getActions().getAction(action).actionPerformed(new ActionEvent(bar, ActionEvent.ACTION_PERFORMED, action));
  }

  @Test public void zoomHistoryGoesBackAndForward() throws Exception {
    ZoomPanToolBar bar = new ZoomPanToolBar();
    bar.setMap(fx.map);
    fx.map.setMapExtent("0 0 10 10");
    // The extent is read back rather than taken from the requested string, since the map may
    // adjust it; only the widths (about 10 against about 20) tell the two apart.
    Envelope first = fx.map.getExtent();
    fx.map.setMapExtent("0 0 20 20");
    Envelope second = fx.map.getExtent();
    run(bar, ZoomPanToolBar.GO_PREVIOUS_EXTENT);
    assertEquals(first.getWidth(), fx.map.getExtent().getWidth(), 1e-6);
    run(bar, ZoomPanToolBar.GO_NEXT_EXTENT);
    assertEquals(second.getWidth(), fx.map.getExtent().getWidth(), 1e-6);
    // Puts back the extent set in open for the other tests.
    fx.map.setMapExtent("-5 -5 35 35");
  }

  @Test public void identifyAtATownShowsItsAttributes() throws Exception {
    final SelectionToolBar bar = new SelectionToolBar();
    bar.setMap(fx.map);
    bar.setSelectedLayer(fx.towns());
    bar.activateIdentifyTool();
    final Tool pick = fx.map.getSelectedTool();
    // Beta lies at world (10, 10); the click is sent at its pixel position.
    final Point beta = fx.map.transformWorldToPixel(10, 10);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        pick.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, beta));
      }
    });
    assertNotNull(SelectionToolBar.getIdentify(bar));
    assertTrue(SelectionToolBar.getIdentify(bar).isVisible());
    assertTrue("Beta and its POP 200 listed", shows(SelectionToolBar.getIdentify(bar), "Beta")
        && shows(SelectionToolBar.getIdentify(bar), "200"));
    SelectionToolBar.getIdentify(bar).dispose();
    fx.map.setSelectedTool(null);
  }

  @Test public void measureAddsTheDraggedSegmentToTheTotal() throws Exception {
    final MeasureTool measure = new MeasureTool();
    measure.setMapUnit(Units.DECIMAL_DEGREES);
    measure.setMeasureUnit(Units.KILOMETERS);
    fx.map.setSelectedTool(measure);
    // one degree of latitude along the prime meridian: about 111 km
    final Point from = fx.map.transformWorldToPixel(0, 0), to = fx.map.transformWorldToPixel(0, 1);
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // With LOG_OPTION, DebugGraphics writes each drawing call, drawn strings included, to this log
    // stream, so the labels the tool paints can be matched as text.
    DebugGraphics.setLogStream(new PrintStream(log, true));
    final DebugGraphics g = new DebugGraphics(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
    g.setDebugOptions(DebugGraphics.LOG_OPTION);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        measure.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, from));
        measure.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, to));
        // Painting after the drag and again after the release records both states: the running
        // segment with total 0, then the total that includes it.
        measure.paintComponent(g);
        measure.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, to));
        measure.paintComponent(g);
      }
    });
    // Restores the log stream to System.out so later drawing is not captured.
    DebugGraphics.setLogStream(System.out);
    String drawn = log.toString();
    // One degree is about 111 km, so both the segment and the new total must read 11x.x after an
    // initial Total: 0.
    assertTrue(drawn, drawn.matches("(?s).*Total: 0 .*Segment: 11\\d\\.\\d+ .*Total: 11\\d\\.\\d+ .*"));
    fx.map.setSelectedTool(null);
  }

  /** A degree of latitude measures the same south of the equator as north of it. */
  @Test public void measureSouthEqualsMeasureNorth() {
    assertEquals(Units.distance(0, 59, 0, 60, Units.DECIMAL_DEGREES, Units.KILOMETERS),
        Units.distance(0, -60, 0, -59, Units.DECIMAL_DEGREES, Units.KILOMETERS), 1e-9);
  }

  /** Whether a table in the container shows the text in a cell. */
  static boolean shows(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof JTable) {
        JTable t = (JTable) child;
        for (int r = 0; r < t.getRowCount(); r++)
          for (int k = 0; k < t.getColumnCount(); k++)
            if (text.equals(String.valueOf(t.getValueAt(r, k)).trim())) return true;
      }
      // Recurses into every child container, JTables included.
      if (child instanceof Container && shows((Container) child, text)) return true;
    }
    return false;
  }

  @Test public void selectByRectangleThenClearAll() throws Exception {
    SelectionToolBar bar = new SelectionToolBar();
    bar.setMap(fx.map);
    bar.setSelectedLayer(fx.towns());
    bar.activateSelectTool(SelectionToolBar.SELECT_BY_RECTANGLE);
    final Tool select = fx.map.getSelectedTool();
    // a box around the towns at (0, 0) and (10, 10)
    final Point from = fx.map.transformWorldToPixel(-2, 12), to = fx.map.transformWorldToPixel(12, -2);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        select.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, from));
        ((com.esri.aims.sdk.ui.bean.DragTool) select).mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, to));
        select.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, to));
      }
    });
    SelectionSet selection = fx.towns().getSelectionSet();
    // The two towns inside the box; Gamma lies outside it.
    assertEquals(2, selection.size());
    bar.clearAllSelections();
    // Clearing may leave either no selection set or an empty one, so both are accepted.
    assertTrue(fx.towns().getSelectionSet() == null || fx.towns().getSelectionSet().size() == 0);
    fx.map.setSelectedTool(null);
  }

  @Test public void mapTipShowsTheChosenFieldOfTheTownUnderTheMouse() throws Exception {
    // findField returns the index of NAME, and getField fetches that field by index.
    fx.towns().setMapTipField(fx.towns().getFeatureClass().getFields().getField(
        fx.towns().getFeatureClass().getFields().findField("NAME")));
    assertEquals("Gamma", fx.map.getMapTipText(mouse(MouseEvent.MOUSE_MOVED, fx.map.transformWorldToPixel(20, 20))));
  }

  @Test public void tocListsTheLayerAndItsCheckBoxHidesIt() throws Exception {
    final Toc toc = new Toc();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        toc.setMap(fx.map);
      }
    });
    Legend legend = toc.findLegend(fx.towns());
    assertEquals(fx.towns(), legend.getLayer());
    assertTrue(fx.towns().isVisible());
    final Component check = legend.getCheckBox();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // A left-button release dispatched straight to the check box at (2, 2) inside it; the
        // layer is expected to be hidden afterwards.
        check.dispatchEvent(new MouseEvent(check, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
      }
    });
    assertFalse(fx.towns().isVisible());
    // Makes the layer visible again and redraws, so later tests see the towns.
    fx.towns().setVisible(true);
    fx.map.redraw();
  }
}
