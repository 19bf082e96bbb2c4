package com.esri.aims.sdk.client;

import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.ui.UiFixture;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.OverviewMap;
import com.esri.aims.sdk.ui.bean.Print;
import com.esri.aims.sdk.ui.bean.ScaleBar;
import com.esri.aims.sdk.ui.bean.Toc;
import com.esri.aims.sdk.ui.bean.TocEvent;
import com.esri.aims.sdk.ui.bean.TocListener;
import com.esri.aims.sdk.ui.dlg.AboutBox;
import com.esri.aims.sdk.ui.gn.GeographyNetwork;
import com.esri.aims.sdk.ui.mapnotes.MapNotesToolBar;
import com.esri.aims.sdk.ui.toolbar.BaseToolBar;
import com.esri.aims.sdk.ui.toolbar.MeasureGeocodeToolBar;
import com.esri.aims.sdk.ui.toolbar.SelectionToolBar;
import com.esri.aims.sdk.ui.toolbar.ZoomPanToolBar;
import com.esri.aims.sdk.util.Units;
import com.esri.esrimap.TestSite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Example host of the map beans: a frame with the Map showing a shapefile layer, an image layer
 * placed by its world file and a map-service layer of the application server; Toc, overview
 * map, scale bar, the zoom/pan, selection, measure/geocode and map notes toolbars, Print and
 * About. Arguments: [shapefile [image [servlet-url service]]]; without them it writes a sample
 * shapefile and image, and starts the test site (application server, servlet connector and
 * spatial-server stand-in) serving the service "valdoria". The map notes session is started on
 * the same site (servlet URL), so notes can be drawn and submitted there; File / Start map notes,
 * after Stop, loads them back. Its GeographyNetwork bean listens on the port it prints:
 * GNAppletHost &lt;port&gt; &lt;gnd url&gt; adds the .gnd's layers to the map.
 */
public class MapExample {
  public static void main(String[] args) throws Exception {
    final String shapefile = args.length > 0 ? args[0] : new File(UiFixture.writeTowns(), "towns.shp").getPath();
    final String image = args.length > 1 ? args[1] : sampleImage().getPath();
    String url = args.length > 2 ? args[2] : null, service = args.length > 3 ? args[3] : "valdoria";
    if (url == null) {
      java.awt.GraphicsEnvironment.isHeadless();
      ClientSite.esrimap();
      url = TestSite.start().getHttpUrl();
    }
    final String site = url, serviceKey = "2;" + url + ";" + service + ";ImageServer;" + service + ";image";
    final Map[] map = new Map[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        map[0] = show(shapefile, image, serviceKey, site);
      }
    });
    GeographyNetwork network = new GeographyNetwork();
    network.setMap(map[0]);
    network.setBrowser(browser().getPath());
    ServerSocket free = new ServerSocket(0);
    network.setPort(free.getLocalPort());
    free.close();
    network.setVisible(true);
    System.out.println("GeographyNetwork bean listening on port " + network.getPort());
  }

  /**
   * The program the bean launches as its web browser (given the portal URL): it waits until the
   * example ends and so closes its input.
   */
  static File browser() throws Exception {
    File script = File.createTempFile("browser", ".sh");
    Files.write(script.toPath(), "#!/bin/sh\nexec cat\n".getBytes("UTF-8"));
    script.setExecutable(true);
    return script;
  }

  /** A 20 x 20 red square covering x 100..120, y 100..120. */
  public static File sampleImage() throws Exception {
    File dir = UiFixture.writeTowns().getParentFile();
    File png = new File(dir, "square.png");
    BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 20, 20);
    g.dispose();
    ImageIO.write(img, "png", png);
    FileWriter w = new FileWriter(new File(dir, "square.pgw"));
    w.write("1.0\n0.0\n0.0\n-1.0\n100.5\n119.5\n");
    w.close();
    return png;
  }

  static Map show(String shapefile, String image, String serviceKey, String site) {
    final Map map = new Map();
    // the sample data and the valdoria service are in decimal degrees
    map.setMapUnit(Units.DECIMAL_DEGREES);
    // bottom to top: the service's map image (opaque), the image file, the shapefile
    map.add(layer(serviceKey));
    map.add(layer("1;" + image));
    map.add(layer("0;" + shapefile));

    final Toc toc = new Toc();
    toc.setMap(map);
    final ZoomPanToolBar zoomPan = new ZoomPanToolBar();
    final SelectionToolBar selection = new SelectionToolBar();
    final MeasureGeocodeToolBar measure = new MeasureGeocodeToolBar();
    measure.setToc(toc);
    final MapNotesToolBar notes = new MapNotesToolBar();
    final BaseToolBar[] bars = {zoomPan, selection, measure, notes};
    JPanel tools = new JPanel(new java.awt.GridLayout(2, 2));
    for (int i = 0; i < bars.length; i++) {
      bars[i].setMap(map);
      tools.add(bars[i]);
    }
    // the layer clicked in the Toc is the toolbars' selected layer
    toc.addTocListener(new TocListener() {
      public void click(TocEvent e) {
        Layer layer = e.getLegend().getLayer();
        for (int i = 0; i < bars.length; i++)
          bars[i].setSelectedLayer(layer);
      }
      public void check(TocEvent e) { }
      public void swatch(TocEvent e) { }
    });

    ScaleBar scaleBar = new ScaleBar();
    scaleBar.setMap(map);
    scaleBar.setPopupMenu();
    OverviewMap overview = new OverviewMap();
    overview.setMap(map);
    overview.addLayer(new File(shapefile).getName().replaceFirst("\\.shp$", ""));
    overview.setPreferredSize(new java.awt.Dimension(150, 150));

    JPanel west = new JPanel(new BorderLayout());
    west.add(toc, BorderLayout.CENTER);
    west.add(overview, BorderLayout.SOUTH);

    final JFrame frame = new JFrame("Map beans example");
    JMenuBar menus = new JMenuBar();
    JMenu file = new JMenu("File");
    file.add(new AbstractAction("Print") {
      public void actionPerformed(ActionEvent e) {
        new Print(map, toc).doPrint();
      }
    });
    // the map notes session on the site the example uses: started at once, and again after Stop,
    // which loads the notes submitted there
    final AbstractAction startNotes = new AbstractAction("Start map notes") {
      public void actionPerformed(ActionEvent e) {
        try {
          notes.setURL(new URL(site));
          notes.startSession(false);
        } catch (Exception x) {
          throw new IllegalStateException(x);
        }
      }
    };
    file.add(startNotes);
    file.add(new AbstractAction("About") {
      public void actionPerformed(ActionEvent e) {
        AboutBox about = new AboutBox("Map beans example", Map.getVersion(), "/com/esri/aims/resources/sdk/ico/Map32c.gif");
        about.setVisible(true);
      }
    });
    menus.add(file);
    frame.setJMenuBar(menus);
    frame.getContentPane().add(tools, BorderLayout.NORTH);
    frame.getContentPane().add(west, BorderLayout.WEST);
    frame.getContentPane().add(map, BorderLayout.CENTER);
    frame.getContentPane().add(scaleBar, BorderLayout.SOUTH);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setSize(1000, 700);
    frame.setVisible(true);
    try {
      map.setMapExtent("-10 -10 130 130");
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    startNotes.actionPerformed(null);
    return map;
  }

  static com.esri.aims.sdk.ui.bean.Layer layer(String key) {
    com.esri.aims.sdk.ui.bean.Layer layer = new com.esri.aims.sdk.ui.bean.Layer();
    layer.setDataset(key);
    return layer;
  }
}
