/*
 * Starts the TestSite server, then a Jetty server on a free local port serving the example JSP
 * pages, and checks each page's output. Startup must finish first: it sets the static base URL and
 * site parameters every request uses, and creates the world and metadata services through the
 * admin page, which later tests rely on. Each test fetches a page, pulls values out by element id
 * or list-item class with regular expressions, and compares them; some follow a URL from the page
 * to fetch an image or archive.
 */
package com.esri.aims.mtier.control.taglibraries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.esri.esrimap.TestSite;

/**
 * The example pages in Jetty with JSP, against the application server and the spatial-server
 * stand-in started by TestSite.
 */
public class TagPagesTest {

  /**
   * Stopped in stopPages; shared by every test in the class.
   */
  private static Server jetty;
  /**
   * Page root URL, known only after start because the port is chosen when the connector binds.
   */
  private static String base;
  /** The site's host, port and servlet connector, given to each page as request parameters. */
  private static String siteParams;

  @BeforeClass
  public static void startPages() throws Exception {
    TestSite site = TestSite.start();
    jetty = new Server();
    // No port is set, so the connector binds a free one, read back with getLocalPort once the
    // server is running.
    ServerConnector connector = new ServerConnector(jetty);
    connector.setHost("127.0.0.1");
    jetty.addConnector(connector);
    WebAppContext context = new WebAppContext("src/main/webapp", "/mtier");
    // The Jasper initializer, the InstanceManager and the initializer starter together let the
    // context compile and run JSP pages.
    context.setAttribute("org.eclipse.jetty.containerInitializers",
        Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
    context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
    context.addBean(new ServletContainerInitializersStarter(context), true);
    // Parent-first loading makes the pages use the classes on the test class path.
    context.setParentLoaderPriority(true);
    // the tag library descriptor comes from 006's jar on the test class path
    context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/006_esri[^/]*\\.jar$");
    jetty.setHandler(context);
    jetty.start();
    base = "http://127.0.0.1:" + connector.getLocalPort() + "/mtier/";
    // The url parameter is added only when the site reports an HTTP URL, and is URL-encoded
    // because it holds its own separators.
    siteParams = "port=" + site.getPort() + "&host=" + site.getHost()
        + (site.getHttpUrl() == null ? "" : "&url=" + URLEncoder.encode(site.getHttpUrl(), "UTF-8"));
    // the map service (with its Query extension) and the metadata service, made by the admin page
    assertEquals("Success", span(get("admin.jsp?create=world"), "createError"));
    // Startup fails unless each create reports Success, so no test runs without its services.
    assertEquals("Success", span(get("admin.jsp?group=MetadataServer1&type=MetadataServer&create=metadata"), "createError"));
  }

  @AfterClass
  public static void stopPages() throws Exception {
    jetty.stop();
  }

  private static byte[] read(String url) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    // Any status other than 200 fails with the URL as the message, before the body is read.
    assertEquals(url, 200, c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] b = new byte[8192];
      for (int n; (n = in.read(b)) != -1;) out.write(b, 0, n);
      return out.toByteArray();
    }
  }

  /**
   * For example get("ping.jsp?host=x") requests ping.jsp?host=x&port=…&host=…, with the page's own
   * host ahead of the site's.
   */
  private static String get(String page) throws IOException {
    // a parameter the page names itself comes first, and wins
    return new String(read(base + page + (page.contains("?") ? "&" : "?") + siteParams), "UTF-8");
  }

  private static String span(String html, String id) {
    // Matches id="X", any further attributes, then the text up to the next tag; the id goes into
    // the pattern unescaped, so it must be a plain word, and a missing id fails with the whole
    // page as the message.
    Matcher m = Pattern.compile("id=\"" + id + "\"[^>]*>([^<]*)<").matcher(html);
    assertTrue(html, m.find());
    return m.group(1).trim();
  }

  private static List<String> items(String html, String cls) {
    List<String> found = new ArrayList<String>();
    // Only list items whose class attribute is exactly cls match, and their texts are returned in
    // page order.
    Matcher m = Pattern.compile("<li class=\"" + cls + "\">([^<]*)</li>").matcher(html);
    while (m.find()) found.add(m.group(1).trim());
    return found;
  }

  @Test
  public void pingAndValidate() throws IOException {
    String html = get("ping.jsp");
    assertEquals("Ping OK", span(html, "tcpPing"));
    assertEquals("Ping OK", span(html, "httpPing"));
    assertEquals("Success", span(html, "validation"));
  }

  @Test
  public void wrongHostShowsTheTagsError() throws IOException {
    // A host under .invalid never resolves, so the TCP ping must fail and validation must report
    // something other than Success.
    String html = get("ping.jsp?host=" + URLEncoder.encode("nohost.invalid", "UTF-8"));
    assertEquals("Ping failed", span(html, "tcpPing"));
    assertFalse(html, span(html, "validation").equals("Success"));
  }

  @Test
  public void servicesList() throws IOException {
    List<String> services = items(get("services.jsp"), "service");
    assertTrue(services.toString(), services.contains("world (ImageServer, ENABLED)"));
  }

  @Test
  public void mapImageAfterAZoom() throws IOException {
    // The extent is four space-separated numbers with x at indexes 0 and 2; zoom=1 must halve the
    // width, so a full width of 40 must become 20, within 1e-6.
    String[] full = span(get("map.jsp?zoom=0"), "extent").split(" ");
    String html = get("map.jsp?zoom=1");
    String[] extent = span(html, "extent").split(" ");
    assertEquals((Double.parseDouble(full[2]) - Double.parseDouble(full[0])) / 2,
        Double.parseDouble(extent[2]) - Double.parseDouble(extent[0]), 1e-6);
    byte[] png = read(span(html, "mapUrl"));
    // Bytes 1 to 3 of any PNG file spell PNG.
    assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
  }

  @Test
  public void queryResults() throws IOException {
    String html = get("query.jsp?where=" + URLEncoder.encode("POP > 200000", "UTF-8"));
    List<String> values = items(html, "value");
    assertTrue(values.toString(), values.contains("Kesselburg") && values.contains("Dunhollow"));
    assertFalse(values.toString(), values.contains("Orlen"));
    // buffer: the towns within 1 degree of the river Silver
    List<String> near = items(html, "near");
    assertTrue(near.toString(), near.contains("Dunhollow") && !near.contains("Kesselburg"));
    // displayFeatures: Kesselburg (4 52) highlighted red, Orlen (8 50.5) not
    Matcher m = Pattern.compile("id=\"hiliteUrl\" src=\"([^\"]+)\"").matcher(html);
    assertTrue(html, m.find());
    java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(read(m.group(1))));
    // The pixel at (80, 60) must be exactly opaque red and the one at (160, 90) anything else; the
    // hex message shows the colour found.
    assertEquals(0xffff0000, img.getRGB(80, 60));
    assertTrue(Integer.toHexString(img.getRGB(160, 90)), img.getRGB(160, 90) != 0xffff0000);
  }

  @Test
  public void geocodeCandidates() throws IOException {
    List<String> candidates = items(get("geocode.jsp"), "candidate");
    assertTrue(candidates.toString(), candidates.get(0).startsWith("12 Market Street, 10002"));
  }

  @Test
  public void extractOutput() throws IOException {
    String url = span(get("extract.jsp"), "extractUrl");
    try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(read(url)))) {
      List<String> names = new ArrayList<String>();
      for (ZipEntry e; (e = zip.getNextEntry()) != null;) names.add(e.getName());
      assertTrue(names.toString(), names.contains("Towns.xml"));
    }
  }

  @Test
  public void metadataSearch() throws IOException {
    String html = get("metadata.jsp?word=population");
    assertTrue(items(html, "document").toString(), items(html, "document").get(0).startsWith("Regions of Valdoria"));
  }

  @Test
  public void publishThenFind() throws IOException {
    String html = get("publish.jsp?name=" + URLEncoder.encode("Harbours of Valdoria", "UTF-8"));
    // The new document's id begins with a brace, and the search on the same page then lists only
    // that document.
    assertTrue(span(html, "docId").startsWith("{"));
    assertEquals(Arrays.asList("Harbours of Valdoria"), items(html, "document"));
  }

  @Test
  public void adminListing() throws IOException {
    List<String> services = items(get("admin.jsp"), "service");
    assertTrue(services.toString(), services.contains("world (ImageServer1, Started)"));
    assertTrue(services.toString(), services.contains("metadata (MetadataServer1, Started)"));
    MapTag.debugMode = true;
    try {
      // With debugMode switched on the listing must come out identical; the static flag is reset
      // in finally so other tests are unaffected.
      assertEquals(services, items(get("admin.jsp"), "service"));
    } finally {
      MapTag.debugMode = false;
    }
  }
}
