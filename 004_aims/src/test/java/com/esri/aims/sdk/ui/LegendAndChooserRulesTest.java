/*
 * Exercises several Swing beans against one shared UiFixture: the label-effects dialog's OK and
 * Cancel, the Toc's swatch event and legend order, the Layer bean's dataset switch, the font
 * chooser's starting font and colour, and the coordinate-system tree picker. The fixture is built
 * once before all tests and disposed after them, so every test works on the same map and temporary
 * folder. Layers a test adds to fx.map stay there for the tests that follow. Widgets are driven on
 * the event thread through invokeAndWait, and results are checked after it returns.
 */
package com.esri.aims.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.cs.geod.CoordSysTreePanel;
import com.esri.aims.sdk.map.dpy.Layerset;
import com.esri.aims.sdk.ui.bean.ColorComboBox;
import com.esri.aims.sdk.ui.bean.FontChooser;
import com.esri.aims.sdk.ui.bean.Layer;
import com.esri.aims.sdk.ui.bean.Legend;
import com.esri.aims.sdk.ui.bean.Swatch;
import com.esri.aims.sdk.ui.bean.Toc;
import com.esri.aims.sdk.ui.bean.TocAdapter;
import com.esri.aims.sdk.ui.bean.TocEvent;
import com.esri.aims.sdk.ui.renderer.LabelEffects;
import com.esri.aims.sdk.util.Resource;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of the Layer bean, the Toc, the label-effects and font choosers and the coordinate-system picker (UiFixture, Xvfb). */
public class LegendAndChooserRulesTest {
  /**
   * Shared by every test in the class; created in open and disposed in close.
   */
  static UiFixture fx;

  /**
   * Runs once before any test: writes the towns shapefile into a new temporary folder and shows
   * the map in a 400x400 frame.
   */
  @BeforeClass public static void open() throws Exception {
    fx = new UiFixture();
  }

  @AfterClass public static void close() {
    fx.dispose();
  }

  /** The button (or check box) of the tree showing the bundle text of the key. */
  static AbstractButton button(Container c, String key) {
    // Depth-first search that compares each button's text with Resource.getBundleText(key), so
    // callers pass a resource key, not the label shown on screen.
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && Resource.getBundleText(key).equals(((AbstractButton) child).getText()))
        return (AbstractButton) child;
      // A matching subtree is searched twice, once to test and once to return it; the result is
      // the first match in depth-first order, or null when there is none.
      if (child instanceof Container && button((Container) child, key) != null)
        return button((Container) child, key);
    }
    return null;
  }

  /** The towns shapefile of the fixture copied under another name; its Layer bean dataset key. */
  static String copyOfTowns(String name) throws Exception {
    // Copies the .shp, .shx and .dbf files; Files.copy without options throws if the target
    // exists, so each name can be copied only once per fixture folder.
    for (String ext : new String[] {".shp", ".shx", ".dbf"})
      Files.copy(new File(fx.dir, "towns" + ext).toPath(), new File(fx.dir, name + ext).toPath());
    // Same dataset string form the fixture uses for towns.shp; the layer name comes from the
    // file's base name, e.g. "villages".
    return "0;" + new File(fx.dir, name + ".shp").getPath();
  }

  /** Ticks the shadow box and closes the dialog with the button of the key; the shadow it keeps. */
  static boolean shadowAfter(String key) throws Exception {
    // A new dialog on each call, so the OK and Cancel runs share no state.
    final LabelEffects effects = new LabelEffects(null, "effects", false);
    SwingUtilities.invokeAndWait(() -> {
      // The shadow starts unticked, so the Shadow click turns it on and the second click decides
      // whether that tick is kept.
      effects.setShadow(false);
      button(effects, "Shadow").doClick();
      button(effects, key).doClick();
    });
    return effects.getShadow();
  }

  /**
   * OK must keep the tick (true); Cancel must drop it back to the false set before the click.
   */
  @Test public void labelEffectsOkKeepsTheTickedShadowAndCancelDropsIt() throws Exception {
    assertTrue(shadowAfter("OK"));
    assertFalse(shadowAfter("Cancel"));
  }

  @Test public void aClickOnALegendSwatchFiresTheTocSwatchEvent() throws Exception {
    // Filled on the event thread and read after invokeAndWait returns, which makes the listener's
    // additions visible here.
    final List<TocEvent> told = new ArrayList<TocEvent>();
    SwingUtilities.invokeAndWait(() -> {
      Toc toc = new Toc();
      toc.setMap(fx.map);
      toc.addTocListener(new TocAdapter() {
        public void swatch(TocEvent e) { told.add(e); }
      });
      // The first Swatch in depth-first order, which belongs to the first legend the Toc builds
      // for the map's layers.
      Component swatch = UiFixture.find(toc, Swatch.class);
      // A single MOUSE_CLICKED at (2, 2), click count 1, left button, dispatched straight to the
      // swatch with no press and release before it.
      swatch.dispatchEvent(new MouseEvent(swatch, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
    });
    // Exactly one event: a single click must not fire the swatch event twice.
    assertEquals(1, told.size());
    assertEquals(TocEvent.SWATCH, told.get(0).getID());
  }

  @Test public void aLayerBeanGivenASecondDatasetShowsIt() throws Exception {
    Layer bean = new Layer();
    bean.setDataset("0;" + new File(fx.dir, "towns.shp").getPath());
    assertEquals("towns", bean.getLayer().getName());
    // A second setDataset on the same bean must replace its layer; the copy's base name makes the
    // change visible.
    bean.setDataset(copyOfTowns("villages"));
    assertEquals("villages", bean.getLayer().getName());
  }

  @Test public void aMovedLayersLegendStandsWhereTheLayerNowIs() throws Exception {
    final Layer lakes = new Layer(), wells = new Layer();
    // Copies of towns with distinct names, so each layer and its legend can be told apart by name.
    lakes.setDataset(copyOfTowns("lakes"));
    wells.setDataset(copyOfTowns("wells"));
    final List<String> legends = new ArrayList<String>(), drawn = new ArrayList<String>();
    SwingUtilities.invokeAndWait(() -> {
      // Added after the fixture's towns, and after any layers earlier tests left on the map.
      fx.map.add(lakes);
      fx.map.add(wells);
      // The Toc is built before the move, so its legends must follow the layerset's later change.
      Toc toc = new Toc();
      toc.setMap(fx.map);
      Layerset layers = fx.map.getLayerset();
      // wells, from the top, goes to the bottom
      layers.moveLayer(layers.findLayer("wells"), 0);
      // getAllLegends gives the Toc's top-to-bottom order.
      for (Object legend : toc.getAllLegends())
        legends.add(((Legend) legend).getLayer().getName());
      // Walks the layerset from its last index down to 0, so index 0, where wells was moved, ends
      // the list.
      for (int i = layers.getSize() - 1; i >= 0; i--)
        drawn.add(layers.layerAt(i).getName());
    });
    // Confirms the move took effect before the legend order is compared with it.
    assertEquals("wells", drawn.get(drawn.size() - 1));
    assertEquals(drawn, legends);
  }

  @Test public void theFontChooserKeepsABoldStartingFont() throws Exception {
    // One-element array so the lambda can hand the font back to the test thread.
    final Font[] font = new Font[1];
    // The starting font's bold style must survive the chooser's constructor.
    SwingUtilities.invokeAndWait(() -> font[0] = new FontChooser(new Font("Serif", Font.BOLD, 17)).getFont());
    assertTrue(font[0].isBold());
  }

  @Test public void theFontChooserKeepsTheFamilyAndItalicOfTheStartingFont() throws Exception {
    final Font[] font = new Font[1];
    SwingUtilities.invokeAndWait(() -> font[0] = new FontChooser(new Font("Monospaced", Font.ITALIC, 17)).getFont());
    assertEquals("Monospaced", font[0].getFamily());
    assertTrue(font[0].isItalic());
  }

  @Test public void theFontChooserHandsBackTheColourJustChosen() throws Exception {
    final FontChooser chooser = new FontChooser();
    // The colour combo holds localized names, so the item is chosen by the bundle text of "Red";
    // the chooser must pick up the selection change.
    SwingUtilities.invokeAndWait(() -> ((JComboBox) UiFixture.find(chooser, ColorComboBox.class)).setSelectedItem(Resource.getBundleText("Red")));
    assertEquals(Color.red, chooser.getFontColor());
  }

  @Test public void thePickerOffersAGeographicSystemWhoseUnitCanBeChanged() throws Exception {
    final CoordSysTreePanel panel = new CoordSysTreePanel();
    SwingUtilities.invokeAndWait(() -> {
      // Systems / Geographic Coordinate Systems / Geographic (table) / WGS 1984
      JTree tree = (JTree) UiFixture.find(panel, JTree.class);
      // Fixed child indices: root child 1 is the geographic category, its child 0 the table, and
      // that table's child 0 the system named in the comment above; reordering the tree breaks
      // this path.
      TreeNode root = (TreeNode) tree.getModel().getRoot();
      TreeNode category = root.getChildAt(1), table = category.getChildAt(0);
      tree.setSelectionPath(new TreePath(new Object[] {root, category, table, table.getChildAt(0)}));
      // The first combo box in the panel is the datum combo of the detail panel.
      JComboBox datums = (JComboBox) UiFixture.find(panel, JComboBox.class);
      // the detail panel: datum label and combo, unit label and combo
      JComboBox units = (JComboBox) datums.getParent().getComponent(3);
      // An assertion failing here throws inside invokeAndWait, which rethrows it wrapped and so
      // still fails the test.
      assertTrue(units.isEnabled());
      units.setSelectedItem("Radians");
    });
    // Read after the selection: the system's name, its projection string and the unit description
    // set above.
    assertEquals("WGS84_GEOGRAPHIC", panel.getSystem().getName());
    assertTrue(panel.getSystem().getPECoordSysString().startsWith("GEOGCS["));
    assertEquals("Radians", panel.getSystem().getUnit().getDescription());
  }
}
