/*
 * Runs the SDK's client proxies against the shared test site from ClientSite.esrimap(), which
 * starts the site lazily and registers the image service valdoria and the feature service
 * valdoriaf. Each test builds its own proxies on that one BaseEsrimap, so state written by one
 * test, such as folders or categories, stays on the site for later ones. Several checks write
 * through one proxy and read back through a new one, so the assertion sees what the server holds
 * rather than local state. One test needs no site: it checks the socket proxy's wire format
 * against a local echo server.
 */
package com.esri.aims.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.client.aims.BaseCatalogProxy;
import com.esri.aims.sdk.client.aims.BaseCategoryProxy;
import com.esri.aims.sdk.client.aims.BaseCookieProxy;
import com.esri.aims.sdk.client.aims.CookieData;
import com.esri.aims.sdk.client.aims.BaseEsrimapServiceProxy;
import com.esri.aims.sdk.client.aims.ServiceDetail;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import java.util.Iterator;
import java.util.TreeMap;
import com.esri.aims.sdk.client.aims.FeatureServer;
import com.esri.aims.sdk.client.aims.ImageServer;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import com.esri.aims.sdk.client.aims.Folder;
import com.esri.aims.sdk.client.aims.FolderItem;
import com.esri.aims.sdk.client.aims.FolderItemData;
import com.esri.aims.sdk.client.aims.Folders;
import com.esri.aims.sdk.client.io.BaseEsrimapSimpleServiceProxy;
import com.esri.aims.sdk.client.io.BaseSocketServiceProxy;
import com.esri.aims.sdk.client.io.StatelessChannel;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

/** The SDK's clients against the application server through the servlet connector. */
public class ServerJobsTest {

  @Test
  public void pingAndCatalog() throws Exception {
    BaseEsrimap esrimap = ClientSite.esrimap();
    assertTrue(esrimap.ping());
    assertTrue(esrimap.getVersion().length() > 0);
    TreeMap types = new TreeMap();
    // The catalog's details are keyed by service name; if a name repeats, the later detail
    // replaces the earlier one in the map.
    for (Iterator i = new BaseCatalogProxy(new BaseEsrimapServiceProxy(esrimap)).getServiceDetails().iterator(); i.hasNext();) {
      ServiceDetail d = (ServiceDetail) i.next();
      types.put(d.getName(), d.getServiceType());
    }
    assertEquals("ImageServer", types.get("valdoria"));
    assertEquals("FeatureServer", types.get("valdoriaf"));
  }

  @Test
  public void imageServiceInfoAndMapImage() throws Exception {
    ImageServer server = ImageServer.getLayerSource(new BaseEsrimapServiceProxy("valdoria", ClientSite.esrimap()));
    // The test only needs at least three sublayers and takes the last one, expecting it to be
    // Towns.
    assertTrue(server.getNumSubLayers() >= 3);
    assertEquals("Towns", server.getSubLayerInfo(server.getNumSubLayers() - 1).getName());
    Envelope extent = server.getFullExtent();
    // The image is asked for at the service's full extent with a 200 x 100 size, and the decoded
    // PNG must come back at exactly that size.
    BufferedImage png = ClientSite.mapImage(server, extent, new Dimension(200, 100));
    assertEquals(200, png.getWidth());
    assertEquals(100, png.getHeight());
  }

  @Test
  public void featuresWithQueryFilter() throws Exception {
    FeatureServer server = FeatureServer.getLayerSource(new BaseEsrimapServiceProxy("valdoriaf", ClientSite.esrimap()));
    // The dataset is opened by the id "0" and named regions here; the test does not check its
    // name.
    FeatureClass regions = (FeatureClass) server.getWorkspace().getDataset("0");
    BaseSpatialFilter filter = new BaseSpatialFilter();
    filter.setSubFields(regions.getFields());
    // The search box is the class's own extent, so the envelope test excludes nothing, and the
    // where clause alone narrows the result.
    filter.setGeometry(regions.getExtent());
    filter.setSpatialRelation(SpatialFilter.ENVELOPE_INTERSECTION);
    filter.setWhereClause("POP > 0");
    Cursor c = regions.search(filter);
    int n = 0;
    // Each returned feature must carry geometry, and at least one must come back.
    for (; c.hasMore(); n++) {
      Feature f = (Feature) c.next();
      assertTrue(f.getGeometry() != null);
    }
    assertTrue(n > 0);
  }

  @Test
  public void foldersAndItems() throws Exception {
    BaseEsrimap esrimap = ClientSite.esrimap();
    Folder folder = new Folder(esrimap, "notes");
    folder.setDescription("map notes");
    new Folders(esrimap).addFolder(folder);
    // A new Folders instance reads the folder back from the server, so this proves the description
    // was stored there and not only on the local object.
    assertEquals("map notes", new Folders(esrimap).getFolder("notes").getDescription());

    FolderItem item = new FolderItem(esrimap, "notes");
    item.setName("note1");
    folder.getFolderItems().addFolderItem(item);
    FolderItemData data = new FolderItemData(esrimap, "notes", "note1");
    data.setDataType("text");
    data.setData("hello".getBytes("UTF-8"));
    // addData returns the index the server assigned; the later reads and the removal use that
    // index.
    int index = item.addData(data);
    FolderItem read = new Folders(esrimap).getFolder("notes").getFolderItems().getFolderItem("note1");
    assertEquals("hello", new String(read.getDataElementAt(index).getData(), "UTF-8"));
    assertEquals(1, read.dataSize());
    // After removal the enumeration of data elements must be empty.
    assertTrue(read.removeData(index));
    assertTrue(!read.getDataElements().hasMoreElements());
  }

  /** The steps of BaseEsrimap.main (the debug client) against this site. */
  @Test
  public void debugClientSteps() throws Exception {
    // Sends a raw request on the catalog channel instead of using a typed proxy.
    StatelessChannel channel = new BaseEsrimapSimpleServiceProxy("catalog", ClientSite.esrimap(), false).getChannel();
    DataOutputStream dos = new DataOutputStream(channel.getOutputStream());
    dos.writeBytes("<GETCLIENTSERVICES/>");
    // The request is written in full and its stream closed before the reply stream is opened.
    dos.close();
    InputStream in = channel.getInputStream();
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    for (int b = in.read(); b >= 0; b = in.read())
      bytes.write(b);
    String reply = bytes.toString("UTF-8");
    // The reply must contain a SERVICE element and the name valdoria.
    assertTrue(reply, reply.indexOf("<SERVICE ") > 0 && reply.indexOf("valdoria") > 0);
  }

  /** A socket proxy's service info: the host gets the service name and request, then answers on the same socket. */
  @Test
  public void serviceInfoOverASocket() throws Exception {
    // Port 0 lets the system pick a free port, which is passed to the proxy below.
    final ServerSocket ss = new ServerSocket(0);
    new Thread() {
      public void run() {
        try (Socket s = ss.accept()) {
          DataInputStream in = new DataInputStream(s.getInputStream());
          // The proxy first sends an int length followed by that many bytes, which is the service
          // name; these are skipped. Everything after them up to end of stream is the request
          // text.
          in.skipBytes(in.readInt());
          java.io.ByteArrayOutputStream request = new java.io.ByteArrayOutputStream();
          for (int b = in.read(); b >= 0; b = in.read())
            request.write(b);
          // The request is echoed back inside INFO, so the assertion proves which request the
          // proxy sent and that it reads the answer from the same socket.
          s.getOutputStream().write(("<INFO>" + request.toString("UTF-8") + "</INFO>").getBytes("UTF-8"));
        } catch (Exception e) {
        }
      }
    }.start();
    try {
      assertEquals("<INFO><GETCLIENTSERVICES/></INFO>", new BaseSocketServiceProxy("catalog", "localhost", ss.getLocalPort()).getServiceInfo());
    } finally {
      // Closing the server socket in finally frees the port even when the assertion fails.
      ss.close();
    }
  }

  /** The cookie proxies: a summary with markup, a cookie the server does not know, a new cookie's summary, data counted and removed that the server holds. */
  @Test
  public void cookieProxies() throws Exception {
    BaseEsrimap esrimap = ClientSite.esrimap();
    // The category description holds an ampersand and double quotes, so adding it checks that the
    // request carries markup characters intact.
    assertTrue(new BaseCategoryProxy(esrimap).addCategory("drafts", "maps & \"notes\""));
    BaseCategoryProxy drafts = new BaseCategoryProxy(esrimap, "drafts");
    // A cookie name the server does not hold yields a null summary, not an exception.
    assertNull(new BaseCookieProxy(esrimap, "drafts", "none").getSummary());
    BaseCookieProxy draft = new BaseCookieProxy(esrimap, "drafts");
    draft.setName("draft1");
    draft.setSummary("first draft");
    assertTrue(drafts.addCookie(draft));
    // A new proxy for draft1 reads the summary from the server, proving addCookie stored it.
    assertEquals("first draft", new BaseCookieProxy(esrimap, "drafts", "draft1").getSummary());
    int index = draft.addData(new CookieData(esrimap, "draft1", 0, "text", "hello".getBytes("UTF-8")));
    // size counts the data elements the server holds for draft1, here the one just added.
    assertEquals(1, new BaseCookieProxy(esrimap, "drafts", "draft1").size());
    assertTrue(new BaseCookieProxy(esrimap, "drafts", "draft1").removeData(index));
    assertTrue(!new BaseCookieProxy(esrimap, "drafts", "draft1").getDataElements().hasMoreElements());
  }
}
