/*
 * Drives a CoordSysTreeFrame built on the Swing event thread: it finds the tree panel and the
 * Apply and Close buttons by class and bundle text, clicks Apply with nothing selected, selects a
 * projected system through a fixed tree path, switches its datum in the combo, applies, then
 * closes. A listener records each apply and close, in order, in told, and the assertions read that
 * list and the panel's widgets. Every change to the components runs through invokeAndWait, so it
 * has finished before the next assertion reads state.
 */
package com.esri.aims.sdk.cs.geod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.util.Resource;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.junit.Test;

/** The coordinate-system picker on the shipped geodetic database: choose a system, change its datum, Apply and Close (Xvfb). */
public class CoordSysTreeFrameTest {
  /**
   * Depth-first search returning the first component of the given type; when text is non-null,
   * only an AbstractButton with exactly that text matches. Returns null when nothing below c
   * matches.
   */
  static Component find(Container c, Class<?> type, String text) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && (text == null || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))
        return child;
      if (child instanceof Container) {
        Component found = find((Container) child, type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  static void onScreen(Runnable r) throws Exception {
    // Runs r on the event dispatch thread and waits for it, so Swing state is settled before the
    // caller continues.
    SwingUtilities.invokeAndWait(r);
  }

  @Test public void appliesTheChosenSystemWithItsNewDatumAndCloses() throws Exception {
    // Holds the listener calls in order: each applied system object, then the string close.
    final List<Object> told = new ArrayList<Object>();
    // A one-element array lets the anonymous Runnable hand back the frame it builds on the event
    // thread.
    final CoordSysTreeFrame[] frame = new CoordSysTreeFrame[1];
    onScreen(new Runnable() { public void run() {
      frame[0] = new CoordSysTreeFrame();
      frame[0].addListener(new CoordSysTreeFrameListener() {
        public void close() { told.add("close"); }
        public void apply(ReferencedCoordinateSystem system) { told.add(system); }
      });
    } });
    // Looked up after construction has finished inside onScreen.
    final CoordSysTreePanel panel = (CoordSysTreePanel) find(frame[0], CoordSysTreePanel.class, null);
    // Matched by the localized label, so the test follows whatever the resource bundle returns for
    // these keys.
    final AbstractButton apply = (AbstractButton) find(frame[0], AbstractButton.class, Resource.getBundleText("CSTFApply"));
    final AbstractButton close = (AbstractButton) find(frame[0], AbstractButton.class, Resource.getBundleText("CSTFClose"));

    // no system selected: Apply hands nothing on
    onScreen(new Runnable() { public void run() { apply.doClick(); } });
    assertTrue(told.isEmpty());

    // Systems / Projected Coordinate Systems / World / World (table) / ED 1950 UTM Zone 32N
    onScreen(new Runnable() { public void run() {
      // The indexes are fixed positions in the shipped tree: root child 0, its child 1, that
      // node's child 0 (world), then world's child 1; a reordered tree moves them.
      TreeNode root = (TreeNode) CoordSysTreePanel.getTree(panel).getModel().getRoot();
      TreeNode world = root.getChildAt(0).getChildAt(1).getChildAt(0);
      CoordSysTreePanel.getTree(panel).setSelectionPath(new TreePath(new Object[] {
          root, root.getChildAt(0), root.getChildAt(0).getChildAt(1), world, world.getChildAt(1)}));
    } });
    // Selecting a system shows the detail panel and its transformation method.
    assertTrue(CoordSysTreePanel.getDetailPanel(panel).isVisible());
    assertEquals("Molodensky", CoordSysTreePanel.getTransformationLabel(panel).getText());
    // the World set takes any datum: ED 1950 becomes OSGB 1936 (a projected system keeps its linear unit)
    final JComboBox datums = CoordSysTreePanel.getDatumCombo(panel);
    // The combo starts on the selected system's own datum.
    assertEquals("ED 1950", datums.getSelectedItem());
    // The datum change and Apply run in one event-thread task, so Apply sees the new datum.
    onScreen(new Runnable() { public void run() { datums.setSelectedItem("OSGB 1936"); apply.doClick(); } });
    // Exactly one apply reached the listener; the earlier Apply with no selection added nothing.
    assertEquals(1, told.size());
    ReferencedCoordinateSystem system = (ReferencedCoordinateSystem) told.get(0);
    // The system keeps its name while its datum is replaced.
    assertEquals("ED50_UTM_32N", system.getName());
    assertEquals("OSGB36", system.getReferencedDatum().getName());
    assertEquals("Meter", system.getUnit().getDescription());
    String pe = system.getPECoordSysString();
    // The PE text carries the new datum's spheroid while the projection parameters stay those of
    // zone 32N: central meridian 32 * 6 - 183 = 9 and false easting 500000.
    assertTrue(pe, pe.contains("DATUM[\"OSGB36\",SPHEROID[\"AIRY1830\",6377563.396,"));
    assertTrue(pe, pe.contains("PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"Central_Meridian\",9.0]"));
    assertTrue(pe, pe.contains("PARAMETER[\"False_Easting\",500000.0]"));

    onScreen(new Runnable() { public void run() { close.doClick(); } });
    // The close call is recorded after the apply, at index 1.
    assertEquals("close", told.get(1));
    // Disposed on the event thread, like every other change to the frame.
    onScreen(new Runnable() { public void run() { frame[0].dispose(); } });
  }
}
