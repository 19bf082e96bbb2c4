/*
 * Drives navigation, identify, measure and markup tools by calling their listener methods with
 * made-up mouse events on the fixture's map, plus a parcels polygon shapefile written in open.
 * Every test shares the map, its extent and its selected tool, so tests reset the extent to -5..35
 * or clear the selected tool when they finish. A redraw's end reselects the map's tool and drops a
 * press in progress, so tests wait with idle() or a sleep before driving a tool. Points are given
 * in world units and turned into pixels by at(), so they follow the extent in force.
 */
package com.esri.aims.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.file.shp.ShapefileWriter;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.GraphicsLayer;
import com.esri.aims.sdk.ui.bean.Layer;
import com.esri.aims.sdk.ui.bean.MarkupTool;
import com.esri.aims.sdk.ui.bean.Pick;
import com.esri.aims.sdk.ui.bean.PickEvent;
import com.esri.aims.sdk.ui.bean.PickListener;
import com.esri.aims.sdk.ui.bean.ShiftZoom;
import com.esri.aims.sdk.ui.bean.Spinner;
import com.esri.aims.sdk.ui.bean.Tool;
import com.esri.aims.sdk.ui.tool.MeasureTool;
import com.esri.aims.sdk.ui.toolbar.BaseToolBar;
import com.esri.aims.sdk.ui.toolbar.SelectionToolBar;
import com.esri.aims.sdk.ui.toolbar.ZoomPanToolBar;
import com.esri.aims.sdk.util.Units;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.DebugGraphics;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Navigation, selection, measure and markup editing on the towns (UiFixture) and a parcels
 * shapefile (one square, corners (5, 5) and (15, 15)), driven with the mouse under Xvfb.
 */
public class MapToolRulesTest {
  static UiFixture fx;
  /**
   * The polygon layer added in open, looked up by name and cast to FeatureLayer.
   */
  static FeatureLayer parcels;

  @BeforeClass public static void open() throws Exception {
    fx = new UiFixture();
    // Field 0 holds the shape and field 1 the NAME text; setValue below uses these positions.
    BaseFields fields = new BaseFields();
    fields.addField(Field.ShapeField);
    fields.addField(new BaseField("NAME", Types.VARCHAR, 10, 0));
    ShapefileWriter w = new ShapefileWriter(fx.dir.getPath(), "parcels", 5);
    w.setFields(fields, true);
    BaseFeature f = new BaseFeature();
    f.setFields(fields);
    // The x and y arrays pair up as corners (5, 5), (5, 15), (15, 15) and (15, 5).
    f.setValue(0, new BasePolygon(new BaseRing(new BasePointsArray(new double[] {5, 5, 15, 15}, new double[] {5, 15, 15, 5}))));
    f.setValue(1, "P1");
    w.addFeature(f);
    // Closed before the Layer bean below reads the files.
    w.close();
    SwingUtilities.invokeAndWait(() -> {
      Layer layer = new Layer();
      layer.setDataset("0;" + new File(fx.dir, "parcels.shp").getPath());
      fx.map.add(layer);
    });
    // The layer's name comes from the file's base name.
    parcels = (FeatureLayer) fx.map.getLayer("parcels");
    // Covers the towns (0..30) and the parcel (5..15) on both axes; tests that change the extent
    // set it back to this.
    fx.map.setMapExtent("-5 -5 35 35");
  }

  @AfterClass public static void close() {
    fx.dispose();
  }

  static MouseEvent mouse(int id, Point p, int button) {
    // The held-button mask matches the button: BUTTON1 gives BUTTON1_DOWN_MASK, any other button
    // BUTTON3_DOWN_MASK.
    int down = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
    // Releases carry no modifiers because no button is held afterwards; every event has the map as
    // source and click count 1.
    return new MouseEvent(fx.map, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0 : down, p.x, p.y, 1, false, button);
  }

  static Point at(double x, double y) {
    // Depends on the current extent, so a pixel must be computed after the extent it is meant for
    // is set.
    return fx.map.transformWorldToPixel(x, y);
  }

  /** Waits for the map's redraw to end: its end reselects the map's tool, which drops a press. */
  static void idle() throws InterruptedException {
    // Sleeps at least once, so a redraw that has just been started can report isWaiting; polls
    // every 200 ms with no upper bound.
    do
      Thread.sleep(200);
    while (fx.map.isWaiting());
  }

  static void run(BaseToolBar bar, String action) {
    // Fires the toolbar's named action directly on the calling thread, not on the event thread.
    bar.getActions().getAction(action).actionPerformed(new ActionEvent(bar, ActionEvent.ACTION_PERFORMED, action));
  }

  @Test public void fullExtentTwiceLeavesTheNextZoomInTheHistory() throws Exception {
    ZoomPanToolBar bar = new ZoomPanToolBar();
    bar.setMap(fx.map);
    run(bar, ZoomPanToolBar.ZOOM_TO_FULL_EXTENT);
    // the second click comes once the first extent is drawn
    Thread.sleep(1000);
    run(bar, ZoomPanToolBar.ZOOM_TO_FULL_EXTENT);
    fx.map.setMapExtent("0 0 10 10");
    // Width of the extent the map actually keeps for the 0..10 request.
    double zoomed = fx.map.getExtent().getWidth();
    // Back then forward must land on the 0..10 extent again; the two full-extent steps before it
    // must not push it out of the history.
    run(bar, ZoomPanToolBar.GO_PREVIOUS_EXTENT);
    run(bar, ZoomPanToolBar.GO_NEXT_EXTENT);
    assertEquals(zoomed, fx.map.getExtent().getWidth(), 1e-6);
    fx.map.setMapExtent("-5 -5 35 35");
  }

  @Test public void shiftZoomClickRecentresWithTheDisplayInPlace() throws Exception {
    final ShiftZoom shift = new ShiftZoom();
    final Point p = at(10, 10);
    SwingUtilities.invokeAndWait(() -> {
      fx.map.setSelectedTool(shift);
      // Press and release at one point act as a click; the tool is selected first so it works on
      // the map.
      shift.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON1));
      shift.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, p, MouseEvent.BUTTON1));
    });
    // Gives the recentred map time to redraw before its display is read.
    Thread.sleep(500);
    // A display at (0, 0) means the drawn image is not left shifted after the recentre.
    Point shown = fx.map.getDisplayBounds().getLocation();
    // Cleared before the assertions so a failure does not leave ShiftZoom selected for later
    // tests.
    SwingUtilities.invokeAndWait(() -> fx.map.setSelectedTool(null));
    assertEquals(new Point(0, 0), shown);
    assertEquals(10, fx.map.getExtent().getCenterX(), 0.5);
    fx.map.setMapExtent("-5 -5 35 35");
  }

  @Test public void spinnerKeepsTheValueSetTwice() {
    Spinner spinner = new Spinner(0, 10, 3);
    // Setting the same value a second time must not undo the first.
    spinner.setValue(7);
    spinner.setValue(7);
    assertEquals(7, spinner.getIntValue());
  }

  @Test public void theDeleteKeyInASpinnerRemovesTheDigitAfterTheCaret() throws Exception {
    // The spinner is never shown; its text field is found in its component tree and starts as
    // "42".
    final JTextField field = (JTextField) UiFixture.find(new Spinner(0, 100, 42), JTextField.class);
    SwingUtilities.invokeAndWait(() -> {
      // Caret after the '4', so Delete must remove the '2': "42" becomes "4".
      field.setCaretPosition(1);
      KeyEvent delete = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
      // Calls the key listeners by hand, as a real key press would reach them first.
      for (KeyListener l : field.getKeyListeners())
        l.keyPressed(delete);
      // then, as Swing does after the listeners, the field's binding of the key
      field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStrokeForEvent(delete))).actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
    });
    assertEquals("4", field.getText());
  }

  @Test public void identifyAnswersForTheLayerChosenLast() throws Exception {
    SelectionToolBar bar = new SelectionToolBar();
    bar.setMap(fx.map);
    // Identify is chosen for towns and then for parcels; the second choice must replace the first.
    bar.setSelectedLayer(fx.towns());
    run(bar, SelectionToolBar.IDENTIFY);
    bar.setSelectedLayer(parcels);
    run(bar, SelectionToolBar.IDENTIFY);
    // Waits out the redraw so its reselection of the tool does not drop the click below.
    idle();
    // The tool the identify action left selected; the cast to Pick fails if another kind of tool
    // is selected.
    final Tool pick = fx.map.getSelectedTool();
    final String[] found = new String[1];
    ((Pick) pick).addPickListener(new PickListener() {
      public void foundData(PickEvent e) {
        found[0] = e.getLayer().getName();
      }
      public void endPick(PickEvent e) {
      }
      public void beginPick(PickEvent e) {
      }
    });
    // Beta, at (10, 10), lies in the parcel
    SwingUtilities.invokeAndWait(() -> pick.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, at(10, 10), MouseEvent.BUTTON1)));
    // Closes the windows the identify result opened over the fixture's frame.
    for (Window w : fx.frame.getOwnedWindows())
      w.dispose();
    fx.map.setSelectedTool(null);
    assertEquals("parcels", found[0]);
  }

  @Test public void selectionToolBarOnAMapWithLayersEnablesClearSelection() {
    SelectionToolBar bar = new SelectionToolBar();
    bar.setMap(fx.map);
    // The fixture's map holds towns and parcels, so clearing the selection must be enabled.
    assertTrue(bar.getActions().getAction(SelectionToolBar.CLEAR_SELECTION).isEnabled());
  }

  /** The numbers drawn as segment and total by the paints logged. */
  static double[] measured(String log) {
    // In each logged drawString line, takes the first number after the leading non-digits.
    Matcher m = Pattern.compile("Drawing string: \"\\D*([\\d.]+)").matcher(log);
    double[] last = new double[2];
    // Slides a window of two: after numbers 20.0, 10.0, 10.0 it holds {10.0, 10.0}; with fewer
    // than two matches the missing values stay 0.
    while (m.find()) {
      last[0] = last[1];
      last[1] = Double.parseDouble(m.group(1));
    }
    return last;
  }

  @Test public void measureAddsTheSegmentToTheReleasePoint() throws Exception {
    // Waits out any redraw so it cannot reselect a tool while the measure runs.
    idle();
    final MeasureTool measure = new MeasureTool();
    // Map and measure units are both metres, so 10 world units read as 10.
    measure.setMapUnit(Units.METERS);
    measure.setMeasureUnit(Units.METERS);
    fx.map.setSelectedTool(measure);
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // The DebugGraphics log stream is global; it is set back to System.out once the paints are
    // done.
    DebugGraphics.setLogStream(new PrintStream(log, true));
    // Paints into a 400x400 offscreen image, with logging on, so the strings drawn appear in the
    // log.
    final DebugGraphics g = new DebugGraphics(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
    g.setDebugOptions(DebugGraphics.LOG_OPTION);
    SwingUtilities.invokeAndWait(() -> {
      measure.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, at(0, 0), MouseEvent.BUTTON1));
      // The drag reaches (0, 20) and is painted, so a 20 segment is shown before the release.
      measure.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, at(0, 20), MouseEvent.BUTTON1));
      measure.paintComponent(g);
      // released farther back, before any paint
      measure.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, at(0, 10), MouseEvent.BUTTON1));
      // Drops the first paint's lines, so only the paint after the release is parsed.
      log.reset();
      measure.paintComponent(g);
    });
    DebugGraphics.setLogStream(System.out);
    double[] drawn = measured(log.toString());
    // The segment must end at the release point, about 10, not at the dragged 20.
    assertEquals(10, drawn[0], 0.5);
    // With one segment the total must equal it exactly.
    assertEquals("total " + drawn[1] + " is the segment", drawn[0], drawn[1], 1e-9);
    fx.map.setSelectedTool(null);
  }

  /** A markup tool on the parcels that has selected the parcel with a box. */
  static MarkupTool markupWithTheParcel() throws Exception {
    idle();
    final MarkupTool markup = new MarkupTool();
    SwingUtilities.invokeAndWait(() -> {
      markup.setMarkupLayer(parcels);
      // The tool is selected on the map before its mode is set.
      fx.map.setSelectedTool(markup);
      markup.setMode(MarkupTool.SELECT_FEATURES_RECTANGLE_MODE);
    });
    box(markup);
    return markup;
  }

  /** A box drawn around the parcel. */
  static void box(final MarkupTool markup) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // The box runs from (3, 17) to (17, 3), two units outside the parcel's 5..15 on every side.
      markup.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, at(3, 17), MouseEvent.BUTTON1));
      markup.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, at(17, 3), MouseEvent.BUTTON1));
      markup.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, at(17, 3), MouseEvent.BUTTON1));
    });
  }

  static Element selectedElement(MarkupTool markup) {
    GraphicsLayer graphics = markup.getGraphicsLayer();
    // A null selection set means nothing was selected; the message says so.
    assertNotNull("a markup element is selected", graphics.getSelectionSet());
    // Returns only the first selected element.
    return (Element) graphics.getSelectableDataset().getSelectedData(graphics.getSelectionSet()).next();
  }

  static void drag(final MarkupTool markup, final Point from, final Point to) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      markup.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1));
      markup.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1));
      markup.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1));
    });
  }

  @Test public void markupSelectCopiesTheParcelAndUndoRestoresItsMove() throws Exception {
    // Selecting with the box puts a copy of the parcel into the tool's graphics layer, with minX
    // 5.
    MarkupTool markup = markupWithTheParcel();
    Element parcel = selectedElement(markup);
    assertEquals(5, parcel.getGeometry().getEnvelope().getMinX(), 1e-6);
    markup.setMode(MarkupTool.MODIFY_FEATURES_MODE);
    // A two-unit drag right from inside the parcel moves minX from 5 to about 7.
    drag(markup, at(10, 10), at(12, 10));
    assertEquals(7, parcel.getGeometry().getEnvelope().getMinX(), 0.5);
    markup.undo();
    // Read again from the selection after undo, so the check sees what undo left there.
    Envelope restored = selectedElement(markup).getGeometry().getEnvelope();
    fx.map.setSelectedTool(null);
    assertEquals(5, restored.getMinX(), 1e-6);
  }

  @Test public void markupBoxSelectsTheMarkupElementsItCovers() throws Exception {
    MarkupTool markup = markupWithTheParcel();
    Element parcel = selectedElement(markup);
    // Clears the selection so the second box has to select the element again.
    markup.clearSelection();
    box(markup);
    // Null-checked first because an empty selection has no set to query.
    boolean selected = markup.getGraphicsLayer().getSelectionSet() != null
        && markup.getGraphicsLayer().getSelectionSet().in(parcel.getDataID());
    fx.map.setSelectedTool(null);
    assertTrue(selected);
  }

  static PointCollection ring(Element e) {
    return ((Polygon) e.getGeometry()).getRing(0).getPoints();
  }

  @Test public void movingOrDeletingTheFirstVertexKeepsTheRingClosed() throws Exception {
    MarkupTool markup = markupWithTheParcel();
    Element parcel = selectedElement(markup);
    markup.setMode(MarkupTool.MODIFY_FEATURES_MODE);
    // Drags the first corner, (5, 5), to (3, 3).
    drag(markup, at(5, 5), at(3, 3));
    PointCollection ring = ring(parcel);
    assertEquals(3, ring.getPoint(0).getX(), 0.5);
    // The last point must equal the moved first point, so the ring stays closed.
    assertEquals(ring.getPoint(0), ring.getPoint(ring.size() - 1));
    // Pixel of the moved first vertex, where the right click goes.
    final Point first = at(ring.getPoint(0).getX(), ring.getPoint(0).getY());
    SwingUtilities.invokeAndWait(() -> {
      markup.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, first, MouseEvent.BUTTON3));
      // The right click opens the popup, which is the first element of the menu selection path.
      JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
      ((JMenuItem) menu.getComponent(0)).doClick();
      // Clears the menu path so the popup does not linger into later tests.
      MenuSelectionManager.defaultManager().clearSelectedPath();
    });
    ring = ring(parcel);
    fx.map.setSelectedTool(null);
    // Four points: three corners plus the closing point that repeats the first.
    assertEquals(4, ring.size());
    assertEquals(ring.getPoint(0), ring.getPoint(ring.size() - 1));
  }
}
