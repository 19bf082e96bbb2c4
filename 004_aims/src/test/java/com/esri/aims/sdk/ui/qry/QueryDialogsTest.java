/*
 * Exercises the Identify, QueryBuilder, SimpleQueryBuilderDialog, BufferUI and GeocodingUI dialogs
 * against the towns layer of one UiFixture, which is opened before the class and disposed after
 * it. select sets the layer selection straight from the feature class, so each step starts from a
 * known selection. executeAndEnter resets the selection with POP < 0 before each way of running a
 * query, so the two counts it returns reflect only that query. Dialogs are built and clicked on
 * the event thread, then checked and disposed.
 */
package com.esri.aims.sdk.ui.qry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.ui.UiFixture;
import com.esri.aims.sdk.ui.dlg.SimpleQueryBuilderDialog;
import com.esri.aims.sdk.util.Resource;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Identify, query builder, buffer and geocoding dialogs do what their buttons say (Xvfb). */
public class QueryDialogsTest {
  /**
   * Shared by every test, so a selection left by one test carries into the next unless select is
   * called first.
   */
  static UiFixture site;

  @BeforeClass
  public static void open() throws Exception {
    site = new UiFixture();
  }

  @AfterClass
  public static void close() {
    site.dispose();
  }

  /**
   * Builds a filter over all of the layer's fields and makes its result the layer selection. It
   * runs on the caller's thread, not the event thread.
   */
  static void select(String where) throws Exception {
    BaseQueryFilter filter = new BaseQueryFilter();
    filter.setWhereClause(where);
    filter.setSubFields(site.towns().getFeatureClass().getFields());
    site.towns().setSelectionSet(((Selectable) site.towns().getFeatureClass()).select(filter));
  }

  /** Runs the where clause with the light's Execute button, then with Enter in its text field; returns the two selection sizes. */
  static String executeAndEnter(final QueryBuilderLight light, String where) throws Exception {
    final JTextField text = QueryBuilderLight.getQueryTextField(light);
    text.setText(where);
    select("POP < 0");
    SwingUtilities.invokeAndWait(() -> {
      // The button is enabled by hand because doClick on a disabled button fires no action.
      QueryBuilderLight.getExecuteButton(light).setEnabled(true);
      QueryBuilderLight.getExecuteButton(light).doClick();
    });
    int byButton = site.towns().getSelectionSet().size();
    select("POP < 0");
    SwingUtilities.invokeAndWait(() -> {
      // Calls the field's key listeners directly with an Enter release instead of posting an
      // event. Only keyReleased handlers see it, and focus plays no part.
      for (KeyListener l : text.getKeyListeners())
        l.keyReleased(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    });
    // Gives the button count, then the Enter count, for example "3 3" when both runs select three
    // towns.
    return byButton + " " + site.towns().getSelectionSet().size();
  }

  @Test
  public void lightListsTheLayersFields() throws Exception {
    final QueryBuilderLight[] light = new QueryBuilderLight[1];
    SwingUtilities.invokeAndWait(() -> light[0] = new QueryBuilderLight(site.towns()));
    JList fields = (JList) UiFixture.find(light[0], JList.class);
    // The field list of towns has three entries, with NAME first.
    assertEquals(3, fields.getModel().getSize());
    assertEquals("NAME", fields.getModel().getElementAt(0));
  }

  @Test
  public void dialogsDoWhatTheirButtonsSay() throws Exception {
    // Identify: losing focus keeps the layer name and the chosen feature
    select("POP > 0");
    final Identify identify = new Identify(site.frame);
    SwingUtilities.invokeAndWait(() -> {
      identify.setResults(site.towns(), site.towns().getSelectionSet());
      identify.setVisible(true);
      // Index 2 is the third selected feature, which the assert below expects to be Gamma.
      identify.getList().setSelectedIndex(2);
      JTable table = (JTable) UiFixture.find(identify.getContentPane(), JTable.class);
      // Only focusLost is delivered to the table's listeners, as if focus moved away from it.
      for (FocusListener l : table.getFocusListeners())
        l.focusLost(new FocusEvent(table, FocusEvent.FOCUS_LOST));
    });
    // The layer label is found by position: the first child of the content pane, whose
    // BorderLayout holds the label in SOUTH. A change to that layout breaks this lookup.
    Container pane = (Container) identify.getContentPane().getComponent(0);
    JLabel layerLabel = (JLabel) ((BorderLayout) pane.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
    assertEquals(Resource.formatMessage1("Identify_LName", "towns"), layerLabel.getText());
    assertEquals("Gamma", ((Feature) identify.getSelectedFeature()).getValue(1));
    identify.dispose();

    // Query builder: Execute and Enter run the query without the attribute panel, and in the dialog whose light rebuilt its buttons
    final QueryBuilder[] qb = new QueryBuilder[1];
    final SimpleQueryBuilderDialog[] dialog = new SimpleQueryBuilderDialog[1];
    SwingUtilities.invokeAndWait(() -> {
      qb[0] = new QueryBuilder(site.map, site.towns());
      JFrame f = new JFrame("qb");
      f.getContentPane().add(qb[0]);
      f.pack();
      f.setVisible(true);
      dialog[0] = new SimpleQueryBuilderDialog();
      dialog[0].getQueryBuilder().setMap(site.map);
      dialog[0].getQueryBuilder().setFeatureLayer(site.towns());
      dialog[0].setVisible(true);
    });
    assertEquals("3 3", executeAndEnter(qb[0].getQueryBuilderLight(), "POP > 150"));
    // The second run goes through the light of the dialog's own builder, so its button and text
    // field must be wired as well.
    assertEquals("2 2", executeAndEnter(dialog[0].getQueryBuilder().getQueryBuilderLight(), "POP > 250"));
    // a builder set on the dialog replaces the one shown
    SwingUtilities.invokeAndWait(() -> dialog[0].setQueryBuilder(new QueryBuilder()));
    // After the swap the pane holds exactly one component, and it is the new builder, so the old
    // builder was removed rather than kept beside it.
    assertEquals(1, dialog[0].getContentPane().getComponentCount());
    assertSame(dialog[0].getQueryBuilder(), dialog[0].getContentPane().getComponent(0));
    // The builder's frame was created inside the lambda without a variable, so it is reached
    // through its window ancestor.
    SwingUtilities.getWindowAncestor(qb[0]).dispose();
    dialog[0].dispose();

    // Buffer: Close clears the drawn buffers and closes the dialog
    select("NAME = 'Alpha'");
    final BufferUI buffer = new BufferUI(site.map);
    SwingUtilities.invokeAndWait(() -> {
      buffer.setSelectedLayer(site.towns());
      buffer.setVisible(true);
      // The distance is entered as text in the field that Apply reads.
      BufferUI.distanceFieldOf(buffer).setText("15");
      UiFixture.button(buffer.getContentPane(), BufferApplyListener.class).doClick();
    });
    // With only Alpha selected, Apply draws one buffer graphic.
    assertEquals(1, BufferUI.bufferGraphicsOf(buffer).size());
    // The refresh-listener button is the Close button here; it must empty the graphics and dispose
    // the dialog.
    SwingUtilities.invokeAndWait(() -> UiFixture.button(buffer.getContentPane(), BufferRefreshListener.class).doClick());
    assertEquals(0, BufferUI.bufferGraphicsOf(buffer).size());
    assertFalse(buffer.isDisplayable());

    // Geocoding: Close before anything was located closes the dialog
    final GeocodingUI geocoding = new GeocodingUI(site.frame);
    SwingUtilities.invokeAndWait(() -> {
      geocoding.setVisible(true);
      UiFixture.button(geocoding.getContentPane(), GeocodingCloseListener.class).doClick();
    });
    assertFalse(geocoding.isDisplayable());
  }
}
