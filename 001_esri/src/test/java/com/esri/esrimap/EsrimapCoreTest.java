/*
 * Drives the application server through the client classes, either over TCP to the shared TestSite
 * or as a separate java process. The separate process is used to check default ports and refused
 * properties files. The in-JVM tests register services, list them, relay image requests across
 * spatial servers and expect specific error codes for bad input. The separate-process tests start
 * EsrimapCore with the current classpath in a fresh temporary directory and read its merged
 * console output.
 */
package com.esri.esrimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.tcp.util.BaseEsrimapLink;
import com.esri.aims.mtier.model.service.Services;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import stub.spatial.SpatialServer;

/**
 * The application server through the 006 clients: started in this JVM on a properties file
 * (TestSite) or, for the default ports and the refused files, as a program of its own.
 */
public class EsrimapCoreTest
{
  static final String ENV = "<ENVIRONMENT><LOCALE language=\"en\" country=\"US\"/><UIFONT name=\"Arial\"/></ENVIRONMENT>";

  /**
   * Points a ConnectionProxy at the shared site's connector with admin/admin credentials. The type
   * picks the plain or the admin channel, and starts the site on first use.
   */
  static ConnectionProxy proxy(int type, String service) throws Exception
  {
    TestSite site = TestSite.start();
    ConnectionProxy cp = new ConnectionProxy();
    cp.setConnectionType(type);
    cp.setHost(site.getHost());
    cp.setPort(site.getPort());
    cp.setService(service);
    cp.setUsername("admin");
    cp.setPassword("admin");
    return cp;
  }

  /**
   * Wraps the given attributes into an ADDSERVICE with a minimal map config in CDATA and returns
   * the raw reply. Callers look for OK or an error code in it.
   */
  static String addService(String attributes) throws Exception
  {
    return proxy(ConnectionProxy.TCP_ADMIN, "admin").send("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ADDSERVICE " + attributes
     + ">" + ENV + "<XAP><![CDATA[<CONFIG><MAP/></CONFIG>]]></XAP></ADDSERVICE>");
  }

  @Test
  public void pingsTheServerStartedOnAFile() throws Exception
  {
    assertEquals(ConnectionProxy.PING_OK, proxy(ConnectionProxy.TCP, "catalog").ping());
  }

  @Test
  public void addsListsAndForwardsAService() throws Exception
  {
    assertTrue(addService("name=\"world\" servicegroup=\"ImageServer1\" group=\"*\"").indexOf("<OK/>") >= 0);

    Services services = new Services();
    TestSite site = TestSite.start();
    services.getServices(site.getHost(), site.getPort(), null, null);
    boolean listed = false;
    for (int i = 0; i < services.getServicesCount(); i++)
    {
      // The new service must appear under its name with type ImageServer, the type of the
      // ImageServer1 group.
      listed |= services.getService(i).getName().equals("world") && services.getService(i).getType().equals("ImageServer");
    }
    assertTrue(listed);

    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // BaseEsrimapLink.main prints to System.out, so stdout is swapped for a buffer and restored in
    // finally, even if main throws.
    System.setOut(new PrintStream(printed, true));
    try
    {
      BaseEsrimapLink.main(new String[]{site.getHost(), String.valueOf(site.getPort())});
    }
    finally
    {
      System.setOut(stdout);
    }
    assertTrue(printed.toString(), printed.toString().indexOf("<SERVICE ") >= 0);

    // a second spatial server gets the service when it registers; requests go to both in turn
    SpatialServer.start(site.getHost(), site.getRegistryPort());
    // Two requests, so that with servers taking turns, each of them has to answer once.
    for (int i = 0; i < 2; i++)
    {
      String image = proxy(ConnectionProxy.TCP, "world").send("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ARCXML version=\"1.1\">"
       + "<REQUEST><GET_IMAGE><PROPERTIES><ENVELOPE minx=\"-180\" miny=\"-90\" maxx=\"180\" maxy=\"90\"/>"
       + "<IMAGESIZE width=\"200\" height=\"100\"/></PROPERTIES></GET_IMAGE></REQUEST></ARCXML>");
      assertTrue(image, image.indexOf("<OUTPUT") >= 0 && image.indexOf("url=\"http://") >= 0);
    }
  }

  @Test
  public void refusesBadServices() throws Exception
  {
    assertTrue(addService("name=\"twice\" servicegroup=\"ImageServer1\"").indexOf("<OK/>") >= 0);
    // The second add of the same name must be answered with code -132. The following lines expect
    // -131 without a name, -118 for an unknown service group and -108 for group "nobody".
    assertTrue(addService("name=\"twice\" servicegroup=\"ImageServer1\"").indexOf("code=\"-132\"") >= 0);
    assertTrue(addService("servicegroup=\"ImageServer1\"").indexOf("code=\"-131\"") >= 0);
    assertTrue(addService("name=\"lost\" servicegroup=\"NoSuchGroup\"").indexOf("code=\"-118\"") >= 0);
    assertTrue(addService("name=\"lost\" servicegroup=\"ImageServer1\" group=\"nobody\"").indexOf("code=\"-108\"") >= 0);
    // None of the "lost" adds succeeded, so a request to that service must come back as an error.
    String unknown = proxy(ConnectionProxy.TCP, "lost").send("<ARCXML version=\"1.1\"><REQUEST><GET_SERVICE_INFO/></REQUEST></ARCXML>");
    assertTrue(unknown, unknown.indexOf("<ERROR") >= 0);

    // a CLEANUP without its interval is refused, and leaves no service behind
    String noInterval = proxy(ConnectionProxy.TCP_ADMIN, "admin").send("<ADDSERVICE name=\"again\" servicegroup=\"ImageServer1\">"
     + "<CLEANUP/>" + ENV + "<XAP><![CDATA[<CONFIG><MAP/></CONFIG>]]></XAP></ADDSERVICE>");
    assertTrue(noInterval, noInterval.indexOf("<ERROR") >= 0);
    // Adding "again" properly now succeeds, which shows the refused add left nothing behind under
    // that name.
    assertTrue(addService("name=\"again\" servicegroup=\"ImageServer1\"").indexOf("<OK/>") >= 0);

    ConnectionProxy intruder = proxy(ConnectionProxy.TCP_ADMIN, "admin");
    intruder.setPassword("guess");
    // A wrong password on the admin channel must be answered with code -101.
    assertTrue(intruder.send("<ADDSERVICE name=\"x\" servicegroup=\"ImageServer1\"/>").indexOf("code=\"-101\"") >= 0);
  }

  /**
   * Runs EsrimapCore as a program in a new working directory; returns it running.
   */
  static Process run(File dir, String... args) throws IOException
  {
    // Four fixed slots hold the running JVM's java binary, -cp, the current classpath and the main
    // class. The caller's args follow them.
    String[] cmd = new String[4 + args.length];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = "com.esri.esrimap.EsrimapCore";
    System.arraycopy(args, 0, cmd, 4, args.length);
    // Standard error is merged into standard output, so output() sees messages from both. The
    // child runs in dir, its working directory.
    return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
  }

  /**
   * Reads the child's merged output to end of stream before waitFor. Draining first keeps the
   * child from blocking on a full pipe.
   */
  static String output(Process p) throws Exception
  {
    InputStream in = p.getInputStream();
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n = in.read(buf); n > 0; n = in.read(buf)) b.write(buf, 0, n);
    p.waitFor();
    return b.toString();
  }

  @Test
  public void startsWithDefaults() throws Exception
  {
    // With no arguments the server is expected to take its defaults, and the test then looks for
    // it on port 5300.
    Process p = run(Files.createTempDirectory("esrimap-defaults").toFile());
    try
    {
      // Polls for up to 30 s, since the child JVM needs time to open its port.
      TestSite.waitForPort("localhost", 5300);
      ConnectionProxy cp = new ConnectionProxy();
      cp.setConnectionType(ConnectionProxy.TCP);
      cp.setHost("localhost");
      cp.setPort(5300);
      assertEquals(ConnectionProxy.PING_OK, cp.ping());
    }
    finally
    {
      // The child is destroyed so the server does not outlive the test.
      p.destroy();
    }
  }

  @Test
  public void refusesBadPropertiesFiles() throws Exception
  {
    File dir = Files.createTempDirectory("esrimap-bad").toFile();
    File missing = new File(dir, "missing.properties");
    FileWriter w = new FileWriter(missing);
    // Every required key except timeout is present. The child must exit with 10 and name the
    // missing key.
    w.write("connectorPort=5300\nregPort=5353\nminConnections=2\nmaxConnections=2\nconnectionQueueSize=10\ndefaultTaskerPort=5354\n");
    w.close();
    Process p = run(dir, missing.getPath());
    String out = output(p);
    assertEquals(out, 10, p.exitValue());
    assertTrue(out, out.indexOf("does not define timeout") >= 0);

    File bad = new File(dir, "bad.properties");
    w = new FileWriter(bad);
    // The value uses letters, not digits, so it is not a valid port. The message must quote it.
    w.write("connectorPort=53OO\n");
    w.close();
    p = run(dir, bad.getPath());
    out = output(p);
    assertEquals(out, 10, p.exitValue());
    assertTrue(out, out.indexOf("invalid value \"53OO\" for connectorPort") >= 0);

    // Two arguments must produce the usage text. The exit code is not checked here.
    p = run(dir, "a", "b");
    out = output(p);
    assertTrue(out, out.indexOf("Usage") >= 0);
  }
}
