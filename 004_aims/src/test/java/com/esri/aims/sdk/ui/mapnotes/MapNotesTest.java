/*
 * Runs map notes and markup end to end against the application server at UiFixture.siteUrl. Each
 * test builds a UiFixture holding a map and a frame, wires a tool to it on the event thread, fakes
 * a mouse click through click, and then checks what the tool or the server holds. The first test
 * draws a point, submits it, restarts the session and expects the point back. The second submits a
 * markup session and reads the stored folder item. The third points a tool at a port with no
 * listener and expects the submit to fail with the session still modified.
 */
package com.esri.aims.sdk.ui.mapnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.client.aims.Folder;
import com.esri.aims.sdk.client.aims.FolderAlreadyExistsException;
import com.esri.aims.sdk.client.aims.FolderItem;
import com.esri.aims.sdk.client.aims.Folders;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.ui.UiFixture;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.MarkupTool;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** Map notes drawn on the map, submitted to a folder of the application server and loaded back; a markup report submitted. */
public class MapNotesTest {

  @Test
  public void drawnSubmittedLoaded() throws Exception {
    URL url = UiFixture.siteUrl();
    final UiFixture site = new UiFixture();
    final MapNotesToolBar bar = new MapNotesToolBar();
    // The checked exceptions of startSession are rethrown unchecked because the lambda cannot
    // throw them; invokeAndWait then reports the failure to the test.
    SwingUtilities.invokeAndWait(() -> {
      bar.setMap(site.map);
      bar.setURL(url);
      site.frame.getContentPane().add(bar, BorderLayout.NORTH);
      site.frame.validate();
      try {
        bar.startSession(false);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      // Creates a note layer, then puts the tool in point mode so that the click below adds one
      // point.
      bar.getActions().actionPerformed(MapNotesToolBar.MAPNOTES_TOOL_NEW_ACTION);
      bar.selectMapNotesToolFunction(MapNotesTool.ADD_POINT_MODE);
    });
    click(site.map);
    // An empty task returns only after every event queued before it has run, so the clicked point
    // is in place before the layer is read.
    SwingUtilities.invokeAndWait(() -> { });
    MapNotesLayer drawn = bar.getMapNotesTool().getGroupMapNotesLayer().getSelectedLayer();
    assertEquals(1, drawn.size());
    SwingUtilities.invokeAndWait(() -> bar.getActions().actionPerformed(MapNotesToolBar.MAPNOTES_TOOL_SUBMIT_ACTION));
    SwingUtilities.invokeAndWait(() -> {
      try {
        // Restarting the session means the lookup below reads what the new session holds, so a
        // count of 1 shows the submitted point came back.
        bar.stopSession(false);
        bar.startSession(false);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    MapNotesLayer loaded = (MapNotesLayer) bar.getMapNotesTool().getGroupMapNotesLayer().getLayer("MapNotes Layer1");
    assertEquals(1, loaded.size());
    site.dispose();
  }

  /** A click at (100, 100) of the map, as the mouse gives it. */
  static void click(Map map) throws Exception {
    // Finds the innermost component under (100, 100) and dispatches press, release and click to it
    // in that order, each with button 1 down and a click count of 1.
    SwingUtilities.invokeAndWait(() -> {
      Component c = SwingUtilities.getDeepestComponentAt(map, 100, 100);
      for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON1));
    });
  }

  @Test
  public void markupSubmitted() throws Exception {
    URL url = UiFixture.siteUrl();
    BaseEsrimap esrimap = new BaseEsrimap(url);
    // The folder is created when absent; if it already exists, the exception is ignored and the
    // test goes on.
    try {
      new Folders(esrimap).addFolder(new Folder(esrimap, "EditNote"));
    } catch (FolderAlreadyExistsException exists) {
    }
    final UiFixture site = new UiFixture();
    final MarkupTool markup = new MarkupTool();
    SwingUtilities.invokeAndWait(() -> {
      markup.setMarkupLayer(site.towns());
      site.map.setSelectedTool(markup);
      markup.setMode(MarkupTool.ADD_FEATURES_MODE);
    });
    click(site.map);
    assertTrue(markup.getMarkupReport().contains("<ADDEDFEATURES>"));
    // The session is submitted to the site root derived from url, under the name edits.
    markup.submitSession(new URL(url, "/"), "edits", false);
    // A fresh Folders reads the folder back. The count of one item holds only if EditNote starts
    // the test empty.
    FolderItem[] items = new Folders(esrimap).getFolder("EditNote").getFolderItems().getFolderItemArray();
    assertEquals(1, items.length);
    assertTrue(items[0].getName().startsWith("towns~"));
    assertTrue(items[0].getDataElements().hasMoreElements());
    site.dispose();
  }

  @Test
  public void aSubmitToAStoppedSiteLeavesTheSessionModified() throws Exception {
    // Binding port 0 gets a free port from the system. Closing it right away leaves that port with
    // no listener, so connections to it are refused.
    java.net.ServerSocket free = new java.net.ServerSocket(0);
    URL down = new URL("http://127.0.0.1:" + free.getLocalPort() + "/servlet/com.esri.esrimap.Esrimap");
    free.close();
    final UiFixture site = new UiFixture();
    final MapNotesTool tool = new MapNotesTool();
    final boolean[] submitted = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      site.map.add(tool);
      tool.init();
      tool.setServerURL(down);
      tool.addMapNotesLayer("notes");
      // The submit runs on the event thread, and its result comes out through the array.
      submitted[0] = tool.submitSession(false);
    });
    // A failed submit returns false and must keep the modified flag, so the notes are not treated
    // as saved.
    assertFalse(submitted[0]);
    assertTrue(tool.isModified());
    site.dispose();
  }
}
