/*
 * Checks the WMS map client against a capabilities document served by an in-process HTTP server on
 * loopback, and checks the capabilities SAX handler and the layer collection on their own. The
 * first test fetches and parses the document through WmsMap, then zooms, pans and inspects the
 * GetMap URL the map builds from that state. The other tests feed inline XML straight to
 * CapabilitiesHandler, or fill a WmsLayers by hand, with no server involved.
 */
package com.esri.aims.mtier.model.wmsmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The WMS client reads a capabilities document served on loopback and builds GetMap URLs.
 */
public class WmsMapTest
{
  @Test
  public void buildsGetMapUrlsAfterZoomAndPan() throws Exception
  {
    // Port 0 lets the system pick a free port. The base URL is built only after binding, so the
    // handler can put the real port into the OnlineResource href that the client later uses for
    // GetMap.
    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    final String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/wms";
    http.createContext("/wms", new HttpHandler()
    {
      public void handle(HttpExchange ex) throws java.io.IOException
      {
        // The match below is case-sensitive, so only a query carrying these exact lower-case keys
        // and values gets the capabilities; any other query gets an empty ServiceExceptionReport.
        String query = ex.getRequestURI().getQuery();
        // only the 1.1.1 request is answered, as a server of that version would
        byte[] doc = (query.indexOf("version=1.1.1") >= 0 && query.indexOf("request=getcapabilities") >= 0
         ? "<?xml version=\"1.0\"?><WMT_MS_Capabilities version=\"1.1.1\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
         + "<Service><Name>OGC:WMS</Name><Title>Valdoria</Title></Service><Capability><Request><GetMap><Format>image/png</Format>"
         + "<DCPType><HTTP><Get><OnlineResource xlink:href=\"" + base + "?\"/></Get></HTTP></DCPType></GetMap></Request>"
         + "<Layer><Name>Towns</Name><Title>Towns</Title><SRS>EPSG:4326</SRS><LatLonBoundingBox minx=\"0\" miny=\"40\" maxx=\"20\" maxy=\"60\"/></Layer>"
         + "<Layer><Name>Rivers</Name><Title>Rivers</Title><SRS>EPSG:4326</SRS></Layer></Capability></WMT_MS_Capabilities>"
         : "<ServiceExceptionReport/>").getBytes("UTF-8");
        // The declared length is the UTF-8 byte count, not the character count, so it matches what
        // is written.
        ex.sendResponseHeaders(200, doc.length);
        OutputStream out = ex.getResponseBody();
        out.write(doc);
        out.close();
      }
    });
    http.start();
    try
    {
      WmsMap map = new WmsMap();
      // The client's exception text is the failure message, so a failed initMap shows its reason.
      assertTrue(map.getException(), map.initMap(base));
      assertEquals("1.1.1", map.getVersion());
      assertEquals(2, map.getLayers().getCount());
      map.setWidth(400);
      map.setHeight(400);
      // The expected BBOX 10,45,20,55 matches the Towns box 0..20 by 40..60 halved about its
      // centre to 5..15 by 45..55, then moved 5 units east.
      map.doZoom(1);
      map.doPan(WmsMap.EAST, 5.0);
      String url = map.getMapUrl();
      // The whole BBOX value is URL-encoded, so its commas arrive as %2C.
      assertTrue(url, url.startsWith(base + "?Version=1.1.1&Request=GetMap&BBOX=" + java.net.URLEncoder.encode("10.0,45.0,20.0,55.0", "UTF-8")));
      // LAYERS keeps literal commas and lists both visible layers in document order, while the SRS
      // colon is encoded.
      assertTrue(url, url.indexOf("&WIDTH=400&HEIGHT=400&SRS=EPSG%3A4326&LAYERS=Towns,Rivers&STYLES=&FORMAT=image/png") > 0);
      // a hidden last layer leaves no comma behind
      map.getLayers().item(1).setVisible(false);
      // The URL is rebuilt from the layers' current visibility, so hiding Rivers must drop both
      // its name and the comma before it.
      url = map.getMapUrl();
      assertTrue(url, url.indexOf("&LAYERS=Towns&STYLES=") > 0);
    }
    finally
    {
      http.stop(0);
    }
  }

  @Test
  public void olderCapabilitiesListOnlyTheNamedFormats() throws Exception
  {
    CapabilitiesHandler handler = new CapabilitiesHandler();
    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
      "<WMT_MS_Capabilities version=\"1.0.0\"><Capability><Request><Map>\n <Format>\n  <PNG/>\n  <JPEG/>\n </Format>\n"
      + "</Map></Request></Capability></WMT_MS_Capabilities>")), handler);
    // In the 1.0.0 form each format is an empty element inside Format. The whitespace text between
    // those elements must not become entries.
    assertEquals(Arrays.asList("PNG", "JPEG"), handler.getFormat());
  }

  @Test
  public void aLayerTakesItsParentsSrsNotItsSiblingsStyleOrSrs() throws Exception
  {
    CapabilitiesHandler handler = new CapabilitiesHandler();
    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
      "<WMT_MS_Capabilities version=\"1.1.1\"><Capability><Layer><Title>All</Title><SRS>EPSG:32633</SRS>"
      + "<Layer><Name>Towns</Name><SRS>EPSG:3857</SRS><Style><Name>dots</Name></Style></Layer>"
      + "<Layer><Name>Rivers</Name></Layer></Layer></Capability></WMT_MS_Capabilities>")), handler);
    // Rivers declares no SRS or Style, so the expected values come from the enclosing All layer
    // and a "default" fallback, not from its sibling Towns.
    WmsLayer rivers = handler.getLayers().item(1);
    assertEquals("default", rivers.getStyle());
    assertEquals("EPSG:32633", rivers.getSRS());
  }

  @Test
  public void removeDuplicateKeepsOneOfEachLayer()
  {
    WmsLayers layers = new WmsLayers();
    WmsLayer towns = new WmsLayer(), rivers = new WmsLayer();
    layers.add(towns);
    layers.add(rivers);
    layers.add(towns);
    // Duplicates are matched by identity. The first occurrence and the original order survive,
    // which the assertSame checks confirm.
    layers.removeDuplicate();
    assertEquals(2, layers.getCount());
    assertSame(towns, layers.item(0));
    assertSame(rivers, layers.item(1));
  }
}
