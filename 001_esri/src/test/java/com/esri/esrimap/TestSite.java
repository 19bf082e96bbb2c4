package com.esri.esrimap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import stub.spatial.SpatialServer;

/**
 * The whole site for end-to-end tests, started once per JVM: the application server
 * (EsrimapCore.main on a properties file in a temporary working directory, free ports, admin user
 * admin/admin), the spatial-server stand-in registered to it, and the servlet connector.
 */
public class TestSite
{
  private static TestSite site;

  private String host;
  private int port;
  private int registryPort;
  private File workingDir;
  private SpatialServer spatialServer;
  private String httpUrl;

  public static synchronized TestSite start() throws IOException
  {
    if (site != null) return site;
    // headless only without a display: tests of Swing beans share the JVM (004 under Xvfb)
    if (System.getenv("DISPLAY") == null) System.setProperty("java.awt.headless", "true");
    TestSite s = new TestSite();
    s.host = InetAddress.getLoopbackAddress().getHostAddress();
    s.port = freePort();
    s.registryPort = freePort();
    s.workingDir = Files.createTempDirectory("esrimap-site").toFile();
    final File props = new File(s.workingDir, "esrimap.properties");
    Writer w = new FileWriter(props);
    w.write("connectorPort=" + s.port + "\nregPort=" + s.registryPort + "\nminConnections=4\nmaxConnections=20\n"
     + "connectionQueueSize=100\ndefaultTaskerPort=" + freePort() + "\ntimeout=60\nextendedTimeout=120\n"
     + "metadataPublishTimeout=120\n");
    w.close();
    Thread t = new Thread("EsrimapCore")
    {
      public void run()
      {
        EsrimapCore.main(new String[]{props.getPath()});
      }
    };
    t.setDaemon(true);
    t.start();
    waitForPort(s.host, s.port);
    s.spatialServer = SpatialServer.start(s.host, s.registryPort);

    // The servlet connector in an embedded Jetty 9.4, relaying to the connector port
    org.eclipse.jetty.server.Server jetty = new org.eclipse.jetty.server.Server(new InetSocketAddress(s.host, 0));
    org.eclipse.jetty.servlet.ServletContextHandler context = new org.eclipse.jetty.servlet.ServletContextHandler();
    org.eclipse.jetty.servlet.ServletHolder holder = context.addServlet(Esrimap.class, "/servlet/com.esri.esrimap.Esrimap");
    holder.setInitParameter("host", s.host);
    holder.setInitParameter("port", String.valueOf(s.port));
    jetty.setHandler(context);
    try
    {
      jetty.start();
    }
    catch (Exception e)
    {
      throw new IOException(e);
    }
    s.httpUrl = "http://" + s.host + ":" + ((org.eclipse.jetty.server.ServerConnector)jetty.getConnectors()[0]).getLocalPort()
     + "/servlet/com.esri.esrimap.Esrimap";

    site = s;
    return site;
  }

  static int freePort() throws IOException
  {
    ServerSocket ss = new ServerSocket(0);
    int p = ss.getLocalPort();
    ss.close();
    return p;
  }

  /**
   * Waits up to 30 s for the port to accept connections.
   */
  static void waitForPort(String host, int port) throws IOException
  {
    for (int i = 0; ; i++)
    {
      try
      {
        new Socket(host, port).close();
        return;
      }
      catch (IOException e)
      {
        if (i >= 300) throw e;
      }
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        throw new IOException(e);
      }
    }
  }

  public String getHost() { return host; }

  public int getPort() { return port; }

  public int getRegistryPort() { return registryPort; }

  public File getWorkingDir() { return workingDir; }

  public String getHttpUrl() { return httpUrl; }

  public SpatialServer getSpatialServer() { return spatialServer; }
}
