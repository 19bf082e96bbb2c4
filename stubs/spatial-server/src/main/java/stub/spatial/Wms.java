/*
 * Part of the spatial-server stand-in: a small OGC WMS 1.1.1 / 1.0.0 endpoint at /wms on its HTTP
 * port, standing in for a remote map server that the SDK's WMS client reads: the capabilities
 * document lists the fixture's layers, and GetMap draws them (LAYERS, BBOX, WIDTH, HEIGHT) into a PNG.
 */
package stub.spatial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;

class Wms implements HttpHandler {

  private final SpatialServer server;

  Wms(SpatialServer server) {
    this.server = server;
  }

  public void handle(HttpExchange ex) throws IOException {
    Map<String, String> q = new HashMap<String, String>();
    String query = ex.getRequestURI().getRawQuery();
    if (query != null)
      for (String kv : query.split("&")) {
        int eq = kv.indexOf('=');
        if (eq > 0) q.put(kv.substring(0, eq).toLowerCase(), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
      }
    String request = q.containsKey("request") ? q.get("request").toLowerCase() : "";
    byte[] body;
    String type;
    try {
      if (request.equals("getmap") || request.equals("map")) {
        body = map(q);
        type = "image/png";
      } else if (request.equals("getcapabilities") || request.equals("capabilities")) {
        body = capabilities(q.containsKey("wmtver") ? "1.0.0" : "1.1.1").getBytes("UTF-8");
        type = "application/vnd.ogc.wms_xml";
      } else {
        throw new IllegalArgumentException("Request not supported: " + request);
      }
    } catch (RuntimeException e) {
      body = ("<?xml version=\"1.0\"?><ServiceExceptionReport version=\"1.1.1\"><ServiceException>" + Fixture.esc(String.valueOf(e.getMessage()))
          + "</ServiceException></ServiceExceptionReport>").getBytes("UTF-8");
      type = "application/vnd.ogc.se_xml";
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(200, body.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(body);
    }
  }

  private String capabilities(String version) {
    String href = "http://" + server.host + ":" + server.getHttpPort() + "/wms?";
    Fixture fx = server.fixture;
    StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WMT_MS_Capabilities version=\"")
        .append(version).append("\">\n<Service><Name>OGC:WMS</Name><Title>Spatial server stand-in</Title>")
        .append("<OnlineResource xmlns:xlink=\"http://www.w3.org/1999/xlink\" xlink:href=\"").append(href).append("\"/></Service>\n")
        .append("<Capability><Request><GetCapabilities><Format>application/vnd.ogc.wms_xml</Format></GetCapabilities>")
        .append("<GetMap><Format>image/png</Format><DCPType><HTTP><Get><OnlineResource xmlns:xlink=\"http://www.w3.org/1999/xlink\" xlink:href=\"")
        .append(href).append("\"/></Get></HTTP></DCPType></GetMap></Request>\n")
        .append("<Layer><Title>Map</Title><SRS>EPSG:").append(fx.coordSys).append("</SRS>").append(box(fx.extent)).append('\n');
    for (Fixture.Layer l : fx.layers)
      b.append("<Layer queryable=\"0\"><Name>").append(Fixture.esc(l.name)).append("</Name><Title>").append(Fixture.esc(l.name))
          .append("</Title><SRS>EPSG:").append(fx.coordSys).append("</SRS>").append(box(l.env))
          .append("<Style><Name>default</Name><Title>default</Title></Style></Layer>\n");
    return b.append("</Layer>\n</Capability>\n</WMT_MS_Capabilities>\n").toString();
  }

  private static String box(double[] e) {
    return "<LatLonBoundingBox minx=\"" + Fixture.num(e[0]) + "\" miny=\"" + Fixture.num(e[1]) + "\" maxx=\"" + Fixture.num(e[2])
        + "\" maxy=\"" + Fixture.num(e[3]) + "\"/>";
  }

  private byte[] map(Map<String, String> q) {
    String[] bbox = q.get("bbox").split(",");
    double[] env = new double[4];
    for (int i = 0; i < 4; i++) env[i] = Double.parseDouble(bbox[i].trim());
    StringBuilder req = new StringBuilder("<GET_IMAGE><PROPERTIES><LAYERLIST nodefault=\"true\">");
    for (String name : (q.containsKey("layers") ? q.get("layers") : "").split(",")) {
      Fixture.Layer l = server.fixture.layer(name.trim());
      if (l == null) throw new IllegalArgumentException("Layer not defined: " + name);
      req.append("<LAYERDEF id=\"").append(l.id).append("\" visible=\"true\"/>");
    }
    req.append("</LAYERLIST></PROPERTIES></GET_IMAGE>");
    try {
      Element r = SpatialServer.parse(new ByteArrayInputStream(req.toString().getBytes("UTF-8")));
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(MapImage.draw(server, r, Fixture.child(r, "PROPERTIES"), env, Integer.parseInt(q.get("width")),
          Integer.parseInt(q.get("height"))), "png", png);
      return png.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
