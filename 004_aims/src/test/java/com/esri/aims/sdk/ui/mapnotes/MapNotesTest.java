package com.esri.aims.sdk.ui.mapnotes;

import static org.junit.Assert.assertEquals;

import com.esri.aims.sdk.ui.UiFixture;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** Map notes drawn on the map, submitted to a folder of the application server and loaded back. */
public class MapNotesTest {

  @Test
  public void drawnSubmittedLoaded() throws Exception {
    URL url = UiFixture.siteUrl();
    final UiFixture site = new UiFixture();
    final MapNotesToolBar bar = new MapNotesToolBar();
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
      bar.getActions().actionPerformed(MapNotesToolBar.MAPNOTES_TOOL_NEW_ACTION);
      bar.selectMapNotesToolFunction(MapNotesTool.ADD_POINT_MODE);
    });
    // a click on the map, as the mouse gives it
    SwingUtilities.invokeAndWait(() -> {
      Component c = SwingUtilities.getDeepestComponentAt(site.map, 100, 100);
      for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON1));
    });
    SwingUtilities.invokeAndWait(() -> { });
    MapNotesLayer drawn = bar.getMapNotesTool().getGroupMapNotesLayer().getSelectedLayer();
    assertEquals(1, drawn.size());
    SwingUtilities.invokeAndWait(() -> bar.getActions().actionPerformed(MapNotesToolBar.MAPNOTES_TOOL_SUBMIT_ACTION));
    SwingUtilities.invokeAndWait(() -> {
      try {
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
}
