/*
 * Tests the connector library's io layer against the running test site. It covers raw ARCXML over
 * TCP and HTTP, service listing, administrator login changes, the ConnectionProxy demo main, and
 * failures on closed ports, bad requests and unknown services. Most tests go through JobSite,
 * which starts the shared site and adds the test services once. Others use a ServerSocket that is
 * either closed at once to get an unused port or answered by a small thread.
 */
package com.esri.aims.mtier.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.aims.mtier.JobSite;
import com.esri.aims.mtier.io.http.BaseEsrimap;
import com.esri.aims.mtier.io.http.BaseSocketServiceProxy;
import com.esri.aims.mtier.io.http.Login;
import com.esri.aims.mtier.model.axl.admin.Warnings;
import com.esri.aims.mtier.model.service.Services;
import com.esri.esrimap.TestSite;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;

/**
 * Raw requests, logins and the demo main of the connector library's io layer, over TCP and over
 * HTTP through the servlet connector.
 */
public class ConnectionJobsTest
{
  static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  static String read(InputStream in) throws IOException
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    // Copies until read signals end of stream, then decodes the collected bytes as UTF-8.
    for (int n = in.read(buf); n > 0; n = in.read(buf)) b.write(buf, 0, n);
    return b.toString("UTF-8");
  }

  @Test
  public void sendsOverTcpAndHttpAndReportsAWarning() throws Exception
  {
    int[] types = {ConnectionProxy.TCP, ConnectionProxy.HTTP};
    for (int i = 0; i < types.length; i++)
    {
      // The service name carries an extra parameter, CustomService=Query, after an ampersand. It
      // is reset to plain valdoria before the info request.
      ConnectionProxy cp = JobSite.service(types[i], "valdoria&CustomService=Query");
      String towns = cp.send(XML + "<ARCXML version=\"1.1\"><REQUEST><GET_FEATURES outputmode=\"newxml\" geometry=\"false\">"
       + "<LAYER id=\"2\"/><SPATIALQUERY where=\"ZIP LIKE '3%'\" subfields=\"NAME\"/></GET_FEATURES></REQUEST></ARCXML>");
      // The query keeps towns whose ZIP starts with 3. The site's data must yield two of them, one
      // named Saltmere.
      assertTrue(towns, towns.indexOf("<FEATURECOUNT count=\"2\"") > 0 && towns.indexOf("Saltmere") > 0);
      cp.setService("valdoria");
      String info = read(cp.sendGetStream(XML + "<ARCXML version=\"1.1\"><REQUEST><GET_SERVICE_INFO fields=\"false\"/></REQUEST></ARCXML>"));
      assertTrue(info, info.indexOf("name=\"Rivers\"") > 0);
    }
    // a map request naming a layer the service lacks is drawn, with a warning
    ConnectionProxy cp = JobSite.service(ConnectionProxy.TCP, "valdoria");
    String image = cp.send(XML + "<ARCXML version=\"1.1\"><REQUEST><GET_IMAGE><PROPERTIES><ENVELOPE minx=\"0\" miny=\"40\" maxx=\"20\" maxy=\"55\"/>"
     + "<IMAGESIZE width=\"200\" height=\"150\"/><LAYERLIST><LAYERDEF id=\"99\" visible=\"true\"/></LAYERLIST></PROPERTIES></GET_IMAGE></REQUEST></ARCXML>");
    assertTrue(image, image.indexOf("<OUTPUT") > 0);
    Warnings warnings = cp.getWarnings();
    // Layer 99 is not in the service, so exactly one warning is expected, and it must mention that
    // id.
    assertEquals(1, warnings.getWarningCount());
    assertTrue(warnings.getWarningMessageAt(0), warnings.getWarningMessageAt(0).indexOf("99") >= 0);
  }

  @Test
  public void listsServicesOverHttp() throws Exception
  {
    // Called only so that the services, including valdoriamxd, are added before the listing.
    JobSite.service(ConnectionProxy.TCP, "valdoria");
    Services services = new Services();
    services.getServices(new URL(TestSite.start().getHttpUrl()), null, null);
    boolean listed = false;
    for (int i = 0; i < services.getServicesCount(); i++) listed |= services.getService(i).getName().equals("valdoriamxd");
    assertTrue(listed);
  }

  @Test(expected = IOException.class)
  public void reportsAnUnreachableCatalog() throws Exception
  {
    // Binding port 0 and closing at once yields a port with no listener, so the catalog request
    // must fail with IOException.
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    new Services().getServices("127.0.0.1", closed.getLocalPort(), null, null);
  }

  @Test
  public void validatesAndChangesTheAdministrator() throws Exception
  {
    BaseEsrimap esrimap = new BaseEsrimap(new URL(TestSite.start().getHttpUrl()));
    assertTrue(Login.validate(esrimap, "admin", "admin").indexOf("<OK/>") >= 0);
    assertTrue(Login.validate(esrimap, "admin", "nimda").indexOf("-101") >= 0);
    // The new password contains an ampersand, so both the change and the later logins must carry
    // that character intact.
    assertTrue(Login.change(esrimap, "admin", "admin", "keeper", "s&cret").indexOf("<OK/>") >= 0);
    try
    {
      assertTrue(Login.validate(esrimap, "keeper", "s&cret").indexOf("<OK/>") >= 0);
      assertTrue(Login.validate(esrimap, "admin", "admin").indexOf("-101") >= 0);
    }
    finally
    {
      // Restores admin/admin even if an assertion failed, since JobSite and the other tests log in
      // with it.
      Login.change(esrimap, "keeper", "s&cret", "admin", "admin");
    }
    assertTrue(Login.validate(esrimap, "admin", "admin").indexOf("<OK/>") >= 0);
  }

  @Test
  public void runsTheDemoMain() throws Exception
  {
    TestSite site = TestSite.start();
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The demo main prints to System.out, so its output is captured in a buffer and the original
    // stream is restored in finally.
    System.setOut(new PrintStream(printed, true));
    try
    {
      ConnectionProxy.main(new String[]{"protocol=TCP", "host=" + site.getHost(), "port=" + site.getPort(), "service=catalog",
       "reqstring=<GETCLIENTSERVICES/>"});
    }
    finally
    {
      System.setOut(stdout);
    }
    assertTrue(printed.toString(), printed.toString().indexOf("Site ping returned: OK") >= 0
     && printed.toString().indexOf("<SERVICE ") > 0);
  }

  @Test
  public void readsTheServiceInfoOverASocket() throws Exception
  {
    ServerSocket ss = new ServerSocket(0);
    new Thread(() ->
    {
      try (Socket s = ss.accept())
      {
        DataInputStream in = new DataInputStream(s.getInputStream());
        // The fake server skips a length-prefixed header (a four-byte count, then that many bytes)
        // and echoes the rest inside INFO. The assertion therefore shows that the body
        // getServiceInfo sent is GETCLIENTSERVICES.
        in.skipBytes(in.readInt());
        s.getOutputStream().write(("<INFO>" + read(in) + "</INFO>").getBytes("UTF-8"));
      }
      catch (IOException e)
      {
      }
    }).start();
    try
    {
      assertEquals("<INFO><GETCLIENTSERVICES/></INFO>", new BaseSocketServiceProxy("catalog", "localhost", ss.getLocalPort()).getServiceInfo());
    }
    finally
    {
      ss.close();
    }
  }

  @Test
  public void failsOnAClosedPortAndAnUnknownService() throws Exception
  {
    ServerSocket ss = new ServerSocket(0);
    int closed = ss.getLocalPort();
    ss.close();
    ConnectionProxy cp = JobSite.connect(ConnectionProxy.TCP, "valdoria");
    cp.setPort(closed);
    // Nothing listens on the closed port, so ping reports PING_FAIL and send throws IOException.
    assertEquals(ConnectionProxy.PING_FAIL, cp.ping());
    try
    {
      cp.send(XML + "<ARCXML version=\"1.1\"><REQUEST><GET_SERVICE_INFO/></REQUEST></ARCXML>");
      fail();
    }
    catch (IOException e)
    {
    }
    try
    {
      // An unknown request to the catalog over HTTP is rejected with ConnectionParameterException.
      JobSite.connect(ConnectionProxy.HTTP, "catalog").send(XML + "<NOSUCHREQUEST/>");
      fail();
    }
    catch (ConnectionParameterException e)
    {
    }
    String unknown = JobSite.connect(ConnectionProxy.HTTP, "nosuchservice").send(XML + "<ARCXML version=\"1.1\"><REQUEST><GET_SERVICE_INFO/></REQUEST></ARCXML>");
    // An unknown service does not throw. The reply text must name it.
    assertTrue(unknown, unknown.indexOf("nosuchservice") > 0);
  }
}
