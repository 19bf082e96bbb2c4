/*
 * Opens one UiFixture for the whole class with its map extent set to -5 -5 35 35, and disposes it
 * afterwards. FontChooserUI is shown modally on the event thread while the test thread waits for
 * it and clicks a button found by bundle text; the measure action runs before and after a map unit
 * change; CustomSDEEditor receives a semicolon-separated setting with a base64 password;
 * StoredQueryUI runs a stored query, sorts the results, and selects, zooms and pans from table
 * rows. Every test reads the shared fx, so map state one test leaves behind is what the next one
 * sees.
 */
package com.esri.aims.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.esri.aims.sdk.client.io.Codecs;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.DataSelectionSet;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.map.ext.BaseStoredQuery;
import com.esri.aims.sdk.map.ext.StoredQueryExtension;
import com.esri.aims.sdk.ui.bean.CustomSDEEditor;
import com.esri.aims.sdk.ui.dlg.FontChooserUI;
import com.esri.aims.sdk.ui.qry.StoredQueryUI;
import com.esri.aims.sdk.ui.sun.TableSorter;
import com.esri.aims.sdk.ui.tool.MeasureTool;
import com.esri.aims.sdk.ui.toolbar.MeasureGeocodeToolBar;
import com.esri.aims.sdk.util.Resource;
import com.esri.aims.sdk.util.Units;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of the beans' dialogs and tools on the towns shapefile (UiFixture), under Xvfb. */
public class BeanRulesTest {
  /**
   * Shared by all tests; map extent, unit, selection and selected tool carry over from one test to
   * the next.
   */
  static UiFixture fx;

  @BeforeClass public static void open() throws Exception {
    fx = new UiFixture();
    fx.map.setMapExtent("-5 -5 35 35");
  }

  @AfterClass public static void close() {
    fx.dispose();
  }

  /** The button of the tree showing the bundle text of the key. */
  static JButton button(Container c, String key) {
    // Depth-first; returns the first JButton whose text equals the bundle text of key, or null
    // when none is found.
    for (Component child : c.getComponents()) {
      if (child instanceof JButton && Resource.getBundleText(key).equals(((JButton) child).getText()))
        return (JButton) child;
      if (child instanceof Container && button((Container) child, key) != null)
        return button((Container) child, key);
    }
    return null;
  }

  /** Shows the modal dialog, presses the button of the key and returns what showDialog returned. */
  static Font choose(final FontChooserUI ui, String key) throws Exception {
    // Written on the event thread with what showDialog returns.
    final Font[] chosen = new Font[1];
    // invokeLater rather than invokeAndWait: showDialog blocks while the modal dialog is open, so
    // waiting for it here would never return.
    SwingUtilities.invokeLater(() -> chosen[0] = ui.showDialog());
    // The button can only be clicked once the dialog is showing.
    UiFixture.waitShowing(ui);
    // OK or Cancel closes the dialog, which lets showDialog return on the event thread.
    SwingUtilities.invokeAndWait(() -> button(ui, key).doClick());
    // An empty task queued behind the click, so chosen[0] has been assigned before it is read.
    SwingUtilities.invokeAndWait(() -> { });
    return chosen[0];
  }

  @Test public void fontChooserOkKeepsTheFontAndCancelDropsIt() throws Exception {
    // OK must return the font given to the constructor, size 17; Cancel must return null.
    FontChooserUI ui = new FontChooserUI(null, "font", true, new Font("Serif", Font.BOLD, 17));
    assertEquals(17, choose(ui, "OK").getSize());
    assertNull(choose(new FontChooserUI(), "Cancel"));
  }

  @Test public void measureTakesTheMapUnitChangedSinceTheToolWasMade() throws Exception {
    final MeasureGeocodeToolBar bar = new MeasureGeocodeToolBar();
    bar.setMap(fx.map);
    SwingUtilities.invokeAndWait(() -> {
      // Added to the frame so the toolbar's actions run against a displayed component.
      fx.frame.getContentPane().add(bar, BorderLayout.NORTH);
      fx.frame.validate();
      // The first measure creates the tool under the map's original unit; after the unit change
      // the second measure must leave the tool on DECIMAL_DEGREES.
      measure(bar);
      fx.map.setMapUnit(Units.DECIMAL_DEGREES);
      measure(bar);
      // Clears any open menu path so later tests start with no menu selected.
      MenuSelectionManager.defaultManager().clearSelectedPath();
    });
    assertEquals(Units.DECIMAL_DEGREES, ((MeasureTool) fx.map.getSelectedTool()).getMapUnit());
    // Resets the shared map's tool so later tests do not start with the measure tool.
    fx.map.setSelectedTool(null);
  }

  static void measure(MeasureGeocodeToolBar bar) {
    // Fires the toolbar's MEASURE action directly, as a press of its button would.
    bar.getActions().getAction(MeasureGeocodeToolBar.MEASURE).actionPerformed(
        new ActionEvent(bar, ActionEvent.ACTION_PERFORMED, MeasureGeocodeToolBar.MEASURE));
  }

  @Test public void sdeEditorShowsTheStoredPasswordDecoded() throws Exception {
    CustomSDEEditor editor = new CustomSDEEditor();
    // The fields are separated by semicolons and the fourth holds the password in base64, which
    // the editor must decode into its password field.
    editor.putClientProperty("set", "srv;5151;bob;" + Codecs.base64Encode("secret") + ";roads;line");
    assertEquals("secret", new String(((JPasswordField) UiFixture.find(editor, JPasswordField.class)).getPassword()));
  }

  /** The name of the town the map selects. */
  static Object selected() {
    // Field 1 of the first feature in the towns layer's selection set.
    return ((Feature) ((DataSelectionSet) fx.towns().getSelectionSet()).getAllData().next()).getValue(1);
  }

  @Test public void storedQueryResultsSortedByPopulationSelectAndZoomToTheRowsShown() throws Exception {
    BaseStoredQuery big = new BaseStoredQuery();
    big.setName("big");
    BaseQueryFilter filter = new BaseQueryFilter();
    filter.setSubFields(fx.towns().getFeatureClass().getFields());
    // Towns with POP over 100; the results must include Delta, Gamma and Beta.
    filter.setWhereClause("POP > 100");
    big.setParameterizedFilter(filter);
    ((StoredQueryExtension) fx.towns().getExtension("StoredQuery")).addStoredQuery(big);
    final StoredQueryUI ui = new StoredQueryUI(fx.frame);
    final JTable[] table = new JTable[1];
    SwingUtilities.invokeAndWait(() -> {
      ui.setMap(fx.map);
      ui.setSelectedLayer(fx.towns());
      ui.setVisible(true);
      table[0] = (JTable) UiFixture.find(ui.getContentPane(), JTable.class);
      // as a header click on POP: Delta, Gamma, Beta
      ((TableSorter) table[0].getModel()).sortByColumn(2, false);
      ((JComboBox) UiFixture.find(ui.getContentPane(), JComboBox.class)).setSelectedIndex(0);
      // Index 0 picks the query just added; after Search the map's selection must be the top row
      // of the sorted table, Delta.
      button(ui, "StoredQueryUI_Search").doClick();
    });
    assertEquals("Delta", selected());
    SwingUtilities.invokeAndWait(() -> {
      // Row 2 of the sorted view is Beta; a single click on the table must select that row's
      // feature on the map.
      table[0].setRowSelectionInterval(2, 2);
      table[0].dispatchEvent(new MouseEvent(table[0], MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    });
    assertEquals("Beta", selected());
    SwingUtilities.invokeAndWait(() -> button(ui, "StoredQueryUI_Zoom_To").doClick());
    // Zoom to centres the map on the selected Beta, at x 10.
    assertEquals(10, fx.map.getExtent().getCenterX(), 1e-6);
    SwingUtilities.invokeAndWait(() -> {
      // Row 0 is Delta again; Pan to moves the centre to its x, 30.
      table[0].setRowSelectionInterval(0, 0);
      button(ui, "StoredQueryUI_Pan_To").doClick();
    });
    assertEquals(30, fx.map.getExtent().getCenterX(), 1e-6);
    ui.dispose();
  }
}
