package com.esri.aims.sdk.ui;

import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.file.shp.ShapefileWriter;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.ui.bean.Layer;
import com.esri.aims.sdk.ui.bean.Map;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import com.esri.esrimap.TestSite;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Types;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Test fixture: a point shapefile "towns" (NAME, KIND, POP) and a Map bean showing it in a frame. */
public class UiFixture {
  public static final String[] NAMES = {"Alpha", "Beta", "Gamma", "Delta"};
  public static final String[] KINDS = {"city", "village", "city", "hamlet"};

  public final File dir;
  public final Map map;
  public final JFrame frame;

  /** Writes towns.shp into a new temporary folder: town i lies at (10 i, 10 i), POP 100 (i + 1). */
  public static File writeTowns() throws Exception {
    File dir = Files.createTempDirectory("towns").toFile();
    BaseFields fields = new BaseFields();
    fields.addField(Field.ShapeField);
    fields.addField(new BaseField("NAME", Types.VARCHAR, 10, 0));
    fields.addField(new BaseField("KIND", Types.VARCHAR, 10, 0));
    fields.addField(new BaseField("POP", Types.INTEGER, 8, 0));
    ShapefileWriter w = new ShapefileWriter(dir.getPath(), "towns", 1);
    w.setFields(fields, true);
    for (int i = 0; i < NAMES.length; i++) {
      BaseFeature f = new BaseFeature();
      f.setFields(fields);
      f.setValue(0, new Point(i * 10, i * 10));
      f.setValue(1, NAMES[i]);
      f.setValue(2, KINDS[i]);
      f.setValue(3, new Integer((i + 1) * 100));
      w.addFeature(f);
    }
    w.close();
    return dir;
  }

  public UiFixture() throws Exception {
    dir = writeTowns();
    final Map[] m = new Map[1];
    final JFrame[] f = new JFrame[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        m[0] = new Map();
        Layer layer = new Layer();
        layer.setDataset("0;" + new File(dir, "towns.shp").getPath());
        m[0].add(layer);
        f[0] = new JFrame("map");
        f[0].getContentPane().add(m[0], BorderLayout.CENTER);
        f[0].setSize(400, 400);
        f[0].setVisible(true);
      }
    });
    map = m[0];
    frame = f[0];
  }

  public FeatureLayer towns() {
    return (FeatureLayer) map.getLayer("towns");
  }

  /** The 001 test site's servlet URL. JAXP is set to the JDK's factories first: crimson on the classpath would serve the server's DOM. */
  public static URL siteUrl() throws IOException {
    System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
    System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
    System.setProperty("javax.xml.transform.TransformerFactory", "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
    return new URL(TestSite.start().getHttpUrl());
  }

  /** The first button of the component tree that has a listener of the given class. */
  public static JButton button(Container c, Class listener) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (child instanceof JButton)
        for (ActionListener l : ((JButton) child).getActionListeners())
          if (listener.isInstance(l))
            return (JButton) child;
      if (child instanceof Container && button((Container) child, listener) != null)
        return button((Container) child, listener);
    }
    return null;
  }

  /** The first component of the given class in the tree. */
  public static Component find(Container c, Class type) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (type.isInstance(child))
        return child;
      if (child instanceof Container && find((Container) child, type) != null)
        return find((Container) child, type);
    }
    return null;
  }

  /** Waits (up to 10 s) until the component shows, e.g. a modal dialog opened by invokeLater. */
  public static void waitShowing(Component c) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 10000; !c.isShowing() && System.currentTimeMillis() < end; Thread.sleep(20));
  }

  public void dispose() {
    frame.dispose();
  }
}
