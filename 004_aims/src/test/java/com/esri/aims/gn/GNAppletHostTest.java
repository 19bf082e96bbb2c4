package com.esri.aims.gn;

import static org.junit.Assert.assertEquals;

import com.esri.aims.sdk.ui.UiFixture;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.gn.GeographyNetwork;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** The Geography Network hand-off: GNApplet, in its host, sends a .gnd to the GeographyNetwork bean, whose map gets its layers. */
public class GNAppletHostTest {

  @Test(timeout = 20000)
  public void gndLayersReachTheMap() throws Exception {
    File towns = UiFixture.writeTowns();
    File gnd = new File(towns, "towns.gnd");
    Files.write(gnd.toPath(), ("<ARCXML version=\"1.1\"><CONFIG><MAP><WORKSPACES><SHAPEWORKSPACE name=\"ws\" directory=\""
        + towns.getPath() + "\"/></WORKSPACES></MAP></CONFIG></ARCXML>").getBytes("UTF-8"));
    // the "browser" the bean launches: a program that waits
    File browser = new File(towns, "browser.sh");
    Files.write(browser.toPath(), "#!/bin/sh\nsleep 60\n".getBytes("UTF-8"));
    browser.setExecutable(true);
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();

    Map map = new Map();
    GeographyNetwork network = new GeographyNetwork();
    network.setMap(map);
    network.setBrowser(browser.getPath());
    network.setPort(port);
    network.setVisible(true);
    // the bean listens once its watcher thread runs; GNClient fails when nobody listens
    for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(50)) {
      try {
        new Socket("localhost", port).close();
        break;
      } catch (IOException notYet) {
        if (System.currentTimeMillis() > end)
          throw notYet;
      }
    }
    InputStream in = System.in;
    // a browser has no console: init must not wait on one
    System.setIn(new PipedInputStream(new PipedOutputStream()));
    try {
      SwingUtilities.getWindowAncestor(GNAppletHost.open(String.valueOf(port), gnd.toURI().toURL().toString())).dispose();
    } finally {
      System.setIn(in);
      network.setVisible(false);
    }
    assertEquals("towns", map.getLayer(0).getName());
  }

  /** With nobody listening, the client reports the failure to the applet instead of ending the VM. */
  @Test(expected = IOException.class)
  public void noListenerIsReported() throws Exception {
    ServerSocket free = new ServerSocket(0);
    free.close();
    new GNClient("localhost", free.getLocalPort());
  }
}
