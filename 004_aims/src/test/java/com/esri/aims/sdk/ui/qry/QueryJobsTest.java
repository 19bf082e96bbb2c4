/*
 * Runs the query tools end to end on the towns layer of one UiFixture shared by the class.
 * QueryBuilder executes where clauses, then saves, pages, highlights and narrows its attribute
 * table. Find searches by text, BufferUI selects through a buffer, and StoredQueryUI runs a
 * parameterized stored query. Each test sets things up on the event thread, then reads the layer
 * selection or the builder's table through static accessors. The tests share the layer's selection
 * and its stored-query extension, so failedQueryLoadsNoRows puts the original extension back in
 * finally, and the tests that need a known starting selection set it first.
 */
package com.esri.aims.sdk.ui.qry;

import static org.junit.Assert.assertEquals;

import com.esri.aims.sdk.map.dpy.LayerExtension;
import com.esri.aims.sdk.map.ext.BaseStoredQuery;
import com.esri.aims.sdk.map.ext.BaseStoredQueryExtension;
import com.esri.aims.sdk.map.ext.StoredQueryExtension;
import com.esri.aims.sdk.ui.UiFixture;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Selectable;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Query builder, Find and Buffer on the towns shapefile shown in a Map bean. */
public class QueryJobsTest {
  static UiFixture site;

  @BeforeClass
  public static void open() throws Exception {
    site = new UiFixture();
  }

  @AfterClass
  public static void close() {
    site.dispose();
  }

  @Test
  public void queryBuilderSelectsAndSaves() throws Exception {
    final QueryBuilder[] qb = new QueryBuilder[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        qb[0] = new QueryBuilder(site.map, site.towns());
        qb[0].setSaveButtonVisible(true);
        JFrame f = new JFrame("qb");
        f.getContentPane().add(qb[0]);
        f.pack();
        f.setVisible(true);
        // Runs in the same event task, right after the frame is shown.
        qb[0].execute("POP > 150");
      }
    });
    // POP > 150 selects three towns, which become the Beta, Gamma and Delta rows saved below.
    assertEquals(3, site.towns().getSelectionSet().size());

    final JButton save = UiFixture.button(qb[0], SaveResultsListener.class);
    final JFileChooser chooser = QueryBuilder.fileChooserOf(qb[0]);
    final File out = new File(site.dir, "result.txt");
    // Puts a comma and quotes into the first cell, so the saved line must quote the value and
    // double the inner quotes. Beta, "B" is written as "Beta, ""B""".
    QueryBuilder.attributeTableModelOf(qb[0]).setValueAt("Beta, \"B\"", 0, 0);
    // The click opens the chooser, which is approved from a later task, so the click is queued
    // with invokeLater rather than waited on.
    SwingUtilities.invokeLater(() -> save.doClick());
    // Blocks until the chooser is on screen, so the selection below reaches a live dialog.
    UiFixture.waitShowing(chooser);
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(out);
      chooser.approveSelection();
    });
    // Runs only after the task that handled the save has returned, so the file is complete before
    // it is read.
    SwingUtilities.invokeAndWait(() -> { });
    // readAllLines().toString() joins the lines as [a, b, c]. The expected value is therefore
    // three CSV lines of name, kind and population: the edited Beta row, then Gamma and Delta.
    assertEquals("[\"Beta, \"\"B\"\"\",village,200, Gamma,city,300, Delta,hamlet,400]", Files.readAllLines(out.toPath()).toString());
    SwingUtilities.getWindowAncestor(qb[0]).dispose();
  }

  /** A selection as large as the table limit loads whole; the more-records button then loads nothing. */
  @Test
  public void moreRecordsAfterASelectionOfTheTableLimit() throws Exception {
    final QueryBuilder[] qb = new QueryBuilder[1];
    SwingUtilities.invokeAndWait(() -> {
      qb[0] = new QueryBuilder(site.map, site.towns());
      // A limit of 3 equals the three rows POP > 150 selects, so the first load already holds them
      // all and the refresh must add none. Three rows afterwards shows nothing was loaded twice.
      qb[0].setTableLimit(3);
      qb[0].setMoreRecordButtonVisible(true);
      qb[0].execute("POP > 150");
      UiFixture.button(qb[0], QueryBuilderRefreshListener.class).doClick();
    });
    assertEquals(3, QueryBuilder.attributeTableOf(qb[0]).getRowCount());
  }

  /** Without the field list, an unchecked all-attributes box still loads every attribute, also for more records. */
  @Test
  public void uncheckedAllAttributesWithoutFieldList() throws Exception {
    final QueryBuilder[] qb = new QueryBuilder[1];
    SwingUtilities.invokeAndWait(() -> {
      qb[0] = new QueryBuilder(site.map, site.towns());
      // A limit of 2 is below the three matches, so the refresh has a third row to load.
      qb[0].setTableLimit(2);
      qb[0].setAllAttributesCheckboxVisible(true);
      qb[0].setMoreRecordButtonVisible(true);
      // The box is unchecked with no field list shown. The assert of 3 columns requires every
      // field to be loaded both at execute and at refresh.
      QueryBuilder.showAllAttributesCheckboxOf(qb[0]).setSelected(false);
      qb[0].execute("POP > 150");
      UiFixture.button(qb[0], QueryBuilderRefreshListener.class).doClick();
    });
    assertEquals(3, QueryBuilder.attributeTableOf(qb[0]).getColumnCount());
    assertEquals(3, QueryBuilder.attributeTableOf(qb[0]).getRowCount());
  }

  /** A query whose stored query fails loads no rows: the selection made before is not shown as its result. */
  @Test
  public void failedQueryLoadsNoRows() throws Exception {
    BaseQueryFilter alpha = new BaseQueryFilter();
    alpha.setWhereClause("NAME = 'Alpha'");
    alpha.setSubFields(site.towns().getFeatureClass().getFields());
    // Alpha is selected first, so a table that only echoed the old selection would show one row
    // instead of zero.
    site.towns().setSelectionSet(((Selectable) site.towns().getFeatureClass()).select(alpha));
    // The original extension is kept to be restored in finally, since the layer is shared with the
    // other tests.
    LayerExtension kept = site.towns().getExtension("StoredQuery");
    site.towns().setExtension(new BaseStoredQueryExtension() {
      // Every search through this extension fails with an IOException.
      protected Cursor search(QueryFilter filter) throws IOException { throw new IOException("down"); }
    });
    final QueryBuilder[] qb = new QueryBuilder[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        qb[0] = new QueryBuilder(site.map, site.towns());
        qb[0].setSaveButtonVisible(true);
        qb[0].execute("POP > 150");
      });
    } finally {
      site.towns().setExtension(kept);
    }
    assertEquals(0, QueryBuilder.attributeTableOf(qb[0]).getRowCount());
  }

  @Test
  public void highlightTakesOnlySelectedRows() throws Exception {
    final QueryBuilder[] qb = new QueryBuilder[1];
    SwingUtilities.invokeAndWait(() -> {
      qb[0] = new QueryBuilder(site.map, site.towns());
      qb[0].setHighlightButtonVisible(true);
      JFrame f = new JFrame("qb");
      f.getContentPane().add(qb[0]);
      f.pack();
      f.setVisible(true);
      qb[0].execute("POP > 150");
      // Rows 0 and 2 of the three results are selected. The highlight click must make just those
      // two the layer selection.
      QueryBuilder.attributeTableOf(qb[0]).setRowSelectionInterval(0, 0);
      QueryBuilder.attributeTableOf(qb[0]).addRowSelectionInterval(2, 2);
      UiFixture.button(qb[0], SelectRowsListener.class).doClick();
    });
    assertEquals(2, site.towns().getSelectionSet().size());
    SwingUtilities.getWindowAncestor(qb[0]).dispose();
  }

  @Test
  public void pickingADisplayFieldShowsOnlyThatField() throws Exception {
    final QueryBuilder[] qb = new QueryBuilder[1];
    SwingUtilities.invokeAndWait(() -> {
      qb[0] = new QueryBuilder(site.map, site.towns());
      qb[0].setDisplayFieldListVisible(true);
      JFrame f = new JFrame("qb");
      f.getContentPane().add(qb[0]);
      f.pack();
      f.setVisible(true);
      qb[0].getQueryTextBox().setText("POP > 150");
      // With no argument, execute reads the query text box filled just above.
      qb[0].execute();
      // Picking KIND must narrow the table to that single column.
      QueryBuilder.fieldComboOf(qb[0]).setSelectedItem("KIND");
    });
    assertEquals("KIND", QueryBuilder.attributeTableOf(qb[0]).getColumnName(0));
    assertEquals(1, QueryBuilder.attributeTableOf(qb[0]).getColumnCount());
    SwingUtilities.getWindowAncestor(qb[0]).dispose();
  }

  @Test
  public void findByText() throws Exception {
    final Find find = new Find(site.frame);
    SwingUtilities.invokeAndWait(() -> {
      find.setMap(site.map, null);
      find.setVisible(true);
      ((JComboBox) UiFixture.find(find.getContentPane(), JComboBox.class)).setSelectedItem("amm");
      // The combo's text, amm, is searched. The asserts expect one row, Gamma, and a single
      // selected feature.
      UiFixture.button(find.getContentPane(), ApplyButtonListener.class).doClick();
    });
    assertEquals(1, Find.getResultsModel(find).getRowCount());
    // Column 1 of a results row holds the Feature itself.
    Feature gamma = (Feature) Find.getResultsModel(find).getRowAt(0)[1];
    assertEquals("Gamma", gamma.getValue(1));
    assertEquals(1, site.towns().getSelectionSet().size());
    find.dispose();
  }

  @Test
  public void bufferSelectsFromTarget() throws Exception {
    BaseQueryFilter alpha = new BaseQueryFilter();
    alpha.setWhereClause("NAME = 'Alpha'");
    alpha.setSubFields(site.towns().getFeatureClass().getFields());
    site.towns().setSelectionSet(((Selectable) site.towns().getFeatureClass()).select(alpha));
    final BufferUI buffer = new BufferUI(site.map);
    SwingUtilities.invokeAndWait(() -> {
      buffer.setSelectedLayer(site.towns());
      buffer.setVisible(true);
      BufferUI.distanceFieldOf(buffer).setText("15");
      // The click turns on selection through the buffer. With towns as target, the 15-unit buffer
      // around Alpha is expected to select two towns.
      BufferUI.useBufferCheckOf(buffer).doClick();
      BufferUI.targetLayerComboOf(buffer).setSelectedItem("towns");
      UiFixture.button(buffer.getContentPane(), BufferApplyListener.class).doClick();
    });
    assertEquals(1, BufferUI.bufferGraphicsOf(buffer).size());
    assertEquals(2, site.towns().getSelectionSet().size());
    buffer.dispose();
  }

  @Test
  public void storedQueryRuns() throws Exception {
    BaseStoredQuery byKind = new BaseStoredQuery();
    byKind.setName("by kind");
    BaseQueryFilter filter = new BaseQueryFilter();
    filter.setSubFields(site.towns().getFeatureClass().getFields());
    // [%kind%] marks where the parameter named kind enters the where clause.
    filter.setWhereClause("KIND = '[%kind%]'");
    byKind.setParameterizedFilter(filter);
    // Parameter 0, named kind, takes its type from the layer's third field.
    byKind.addParameter(0, "kind", site.towns().getFeatureClass().getFields().getField(2));
    ((StoredQueryExtension) site.towns().getExtension("StoredQuery")).addStoredQuery(byKind);
    final StoredQueryUI ui = new StoredQueryUI(site.frame);
    SwingUtilities.invokeAndWait(() -> {
      ui.setMap(site.map);
      ui.setSelectedLayer(site.towns());
      ui.setVisible(true);
      StoredQueryUI.getQueryList(ui).setSelectedIndex(0);
      // The text typed here is the value for the kind parameter.
      StoredQueryUI.getParameterField(ui).setText("city");
      UiFixture.button(ui.getContentPane(), RunStoredQueryListener.class).doClick();
    });
    // The results table holds two rows while the layer selection holds one, and both counts are
    // asserted as they are.
    assertEquals(2, StoredQueryUI.getResultsTable(ui).getRowCount());
    assertEquals(1, site.towns().getSelectionSet().size());
    ui.dispose();
  }
}
