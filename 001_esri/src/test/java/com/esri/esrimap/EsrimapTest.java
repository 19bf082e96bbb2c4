/*
 * Exercises the servlet connector running in embedded Jetty, and the admin and cookie services
 * behind it, using the client library over HTTP against the shared TestSite. Tests ping and relay,
 * administer groups and services, store and read back folder items, and speak the older framed,
 * encrypted admin form over a raw HttpURLConnection. All requests reach the same server, so
 * services and groups created here persist for the other tests in the JVM.
 */
package com.esri.esrimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.BaseEsrimap;
import com.esri.aims.mtier.io.http.EsrimapCookieLink;
import com.esri.aims.mtier.model.admin.Service;
import com.esri.aims.mtier.model.admin.ServiceCollection;
import com.esri.aims.mtier.model.admin.Site;
import com.esri.aims.mtier.model.admin.VirtualServer;
import com.esri.util.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;

/**
 * The servlet connector in Jetty, and the admin and cookie services behind it, through the
 * clients' own classes over HTTP.
 */
public class EsrimapTest
{
  static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  /**
   * Builds a proxy aimed at the site's servlet URL. The password is a parameter so a test can send
   * a wrong one.
   */
  static ConnectionProxy http(int type, String service, String password) throws Exception
  {
    ConnectionProxy cp = new ConnectionProxy();
    cp.setConnectionType(type);
    cp.setUrl(new URL(TestSite.start().getHttpUrl()));
    cp.setService(service);
    cp.setUsername("admin");
    cp.setPassword(password);
    return cp;
  }

  @Test
  public void pingsAndRelaysARequest() throws Exception
  {
    ConnectionProxy cp = http(ConnectionProxy.HTTP, "catalog", null);
    assertEquals(ConnectionProxy.PING_OK, cp.ping());
    assertTrue(cp.send(XML + "<GETCLIENTSERVICES/>").indexOf("<SERVICES") >= 0);
  }

  @Test
  public void answersAdminRequestsAndRefusesAWrongPassword() throws Exception
  {
    String groups = http(ConnectionProxy.HTTP_ADMIN, "admin", "admin").send(XML + "<GETSERVICEGROUPS/>");
    assertTrue(groups, groups.indexOf("<SERVICEGROUP name=\"ImageServer1\" type=\"ImageServer\"") >= 0);
    String refused = http(ConnectionProxy.HTTP_ADMIN, "admin", "wrong").send(XML + "<GETSERVICEGROUPS/>");
    assertTrue(refused, refused.indexOf("code=\"-101\"") >= 0);
  }

  @Test
  public void siteAdministersAServiceGroupAndAService() throws Exception
  {
    ConnectionProxy cp = http(ConnectionProxy.HTTP_ADMIN, "admin", "admin");
    // Takes the first container of ImageServer1 to host the new groups. This relies on that group
    // having at least one container, since next() throws on an empty set.
    String container = (String)VirtualServer.getVirtualServer("ImageServer1", cp).getContainerSet().iterator().next();
    // the image services' Query extension runs on a QueryServer group
    String[] types = {"ImageServer", "QueryServer"};
    // Each group gets 3 threads on that container and recycling at 1:30 every 24 hours. The values
    // are read back below to check they were stored.
    for (int i = 0; i < types.length; i++)
    {
      VirtualServer vs = new VirtualServer();
      vs.setName("Http" + types[i]);
      vs.setType(types[i]);
      vs.setVersion("");
      vs.setAccess(VirtualServer.getAccessInt("PUBLIC"));
      vs.setDescription("over http");
      vs.setRecyclingHour("1");
      vs.setRecyclingMinute("30");
      vs.setRecyclingFrequency("24");
      vs.addContainer(container, 3);
      assertTrue(vs.addVirtualServer(cp));
    }
    VirtualServer added = VirtualServer.getVirtualServer("HttpImageServer", cp);
    assertEquals(3, added.getThreadsForContainer(container));
    assertEquals("30", added.getRecyclingMinute());

    Service s = new Service();
    s.setName("httpworld");
    s.setVirtualServer("HttpImageServer", "ImageServer", "");
    s.setConfigFile("world.axl");
    s.setConfigContents("<ARCXML version=\"1.1\"><CONFIG>\n<ENVIRONMENT><LOCALE language=\"en\" country=\"US\"/>"
     + "<UIFONT name=\"Arial\"/></ENVIRONMENT><MAP/></CONFIG></ARCXML>");
    s.setOutputURL("http://localhost/output");
    // Output files go into the site's temporary working directory.
    s.setOutputDir(TestSite.start().getWorkingDir().getPath());
    assertTrue(s.addService(cp));
    ServiceCollection services = ServiceCollection.getServices(cp);
    boolean listed = false;
    // The comparison is written as "httpworld".equals(...) so that a service with a null name
    // cannot throw.
    for (int i = 0; i < services.size(); i++) listed |= "httpworld".equals(services.getService(i).getName());
    assertTrue(listed);
    assertTrue(new Site().save(cp));
  }

  /**
   * Sends one request through EsrimapCookieLink to the servlet, with optional raw bytes attached.
   * It appends every raw block in the reply to rawReply and returns the reply XML. The stream is
   * shared across calls, so raw data from every call accumulates in it.
   */
  static String cookie(String request, byte[] raw, ByteArrayOutputStream rawReply) throws Exception
  {
    EsrimapCookieLink link = new EsrimapCookieLink(new BaseEsrimap(new URL(TestSite.start().getHttpUrl())));
    link.setRequest(XML + request);
    if (raw != null) link.addRawData(raw);
    // Both sending and reading must succeed before the reply is used.
    assertTrue(link.sendRequest() && link.readResponse());
    for (java.util.Enumeration e = link.getRawDataReceived(); e.hasMoreElements(); ) rawReply.write((byte[])e.nextElement());
    return link.getResponse();
  }

  @Test
  public void storesAndReadsBackAFolderItem() throws Exception
  {
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    // The order matters: the category must exist before the item, and the item before its data.
    assertTrue(cookie("<ADDCATEGORY name=\"Sketches\" type=\"MapNote\" permissions=\"RW\"><SUMMARY desc=\"d\"/></ADDCATEGORY>", null, raw).indexOf("<OK/>") > 0);
    assertTrue(cookie("<ADDCOOKIE name=\"note1\" category=\"Sketches\"><SUMMARY desc=\"first\"/></ADDCOOKIE>", null, raw).indexOf("<OK/>") > 0);
    String added = cookie("<ADDCOOKIEDATA name=\"note1\" category=\"Sketches\"><DATA type=\"text\"/></ADDCOOKIEDATA>", "hello".getBytes("UTF-8"), raw);
    assertTrue(added, added.indexOf("<DATA index=\"0\" type=\"text\"/>") > 0);
    String info = cookie("<GETCOOKIEINFO category=\"Sketches\"/>", null, raw);
    assertTrue(info, info.indexOf("<COOKIE name=\"note1\" category=\"Sketches\"") > 0 && info.indexOf("desc=\"first\"") > 0);
    cookie("<GETCOOKIEDATA name=\"note1\" category=\"Sketches\"><DATA index=\"0\"/></GETCOOKIEDATA>", null, raw);
    // The raw stream holds exactly "hello" only if none of the earlier replies carried raw data.
    assertEquals("hello", raw.toString("UTF-8"));
    String missing = cookie("<ADDCOOKIE name=\"note2\" category=\"Nowhere\"/>", null, raw);
    // Adding an item to a category that was never created must be answered with an error.
    assertTrue(missing, missing.indexOf("<ERROR") > 0);
  }

  /**
   * The older secure form (auth block, then the request to the end) and its reply, the
   * pair-encoded cipher of the reply text.
   */
  @Test
  public void relaysTheOlderSecureAdminForm() throws Exception
  {
    Crypto crypto = new Crypto();
    String auth = crypto.urlEncode(crypto.Encrypt("admin|admin", -1));
    HttpURLConnection conn = (HttpURLConnection)new URL(TestSite.start().getHttpUrl()
     + "?ServiceName=admin&CustomStream=True&ClientVersion=3.1").openConnection();
    conn.setDoOutput(true);
    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
    // writeBytes writes one byte per character, so the int prefix, a character count, equals the
    // number of bytes that follow.
    out.writeInt(auth.length());
    out.writeBytes(auth);
    // No length prefix is sent: the encrypted request runs to the end of the body.
    out.write(crypto.Encrypt(URLEncoder.encode(XML + "<GETSERVICES/>", "UTF-8"), -1).getBytes("ISO-8859-1"));
    out.close();
    DataInputStream in = new DataInputStream(conn.getInputStream());
    // The reply frame is the int 100, an int length, the encoded data, and then the int 102 as a
    // trailer.
    assertEquals(100, in.readInt());
    byte[] data = new byte[in.readInt()];
    in.readFully(data);
    assertEquals(102, in.readInt());
    String reply = crypto.Decrypt(crypto.urlDecode(new String(data, "ISO-8859-1")), -1);
    assertTrue(reply, reply.indexOf("<SERVICES>") > 0);
  }
}
