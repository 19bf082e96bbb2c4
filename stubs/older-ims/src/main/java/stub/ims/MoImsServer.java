/*
 * Stand-in for the older MO IMS map server that 004's com.esri.aims.sdk.client.mo.AEClientJ (and
 * AEWeb / WebFeatureClass on top of it) talks to. Not the real product. Requests are HTTP GETs
 *   ?name=<service>&cmd=<command>[&left=..&right=..&top=..&bottom=..&PW=..&PH=..&LayerString=0:1|1:0|..]
 * and replies are the plain texts AEClientJ's classes parse, "-1" meaning failure. Every answer
 * is computed from the request and the Fixture map (service "Valdoria"):
 *   AEDefaultExtent   image response at the full extent: file|url|left:right:top:bottom|layers
 *                     (each extent widened to the image's shape, PW x PH pixels, as drawn)
 *                     (a layer is name:visible:Simple;symbol, symbol colours as 0xBBGGRR)
 *   AEGetMapExtent    image response for the pixel box TopX,TopY..BottomX,BottomY of the extent
 *   AEZoomToRecs      image response around the records of Layername that query selects
 *                     ([FIELD] = "value", or a record id); none selected gives -1
 *   AEGetFields       name=value:... of the layer's first record (its fields)
 *   AEIdentify        name=value:... of the record at pixel ClickX,ClickY (3 pixels), or nothing
 * The drawn layers follow LayerString (by index); the map image is served under /output/.
 *
 * Start: java -cp older-ims.jar stub.ims.MoImsServer [port]   (prints the URL to point the client at)
 */
package stub.ims;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoImsServer extends ImsHttpServer {
  MoImsServer(int port) throws IOException {
    super(port);
  }

  /** A server on a free loopback port. */
  public static MoImsServer start() throws IOException {
    return new MoImsServer(0);
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    MoImsServer server = new MoImsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println(server.getUrl() + "  service " + Fixture.MAP);
    Thread.currentThread().join();
  }

  String answer(Map<String, String> q) throws Exception {
    String cmd = String.valueOf(q.get("cmd"));
    if (!Fixture.MAP.equalsIgnoreCase(q.get("name")))
      return "-1";
    Fixture.Layer layer = Fixture.layer(q.get("LayerName"));
    if (cmd.equalsIgnoreCase("AEDefaultExtent"))
      return image(Fixture.EXTENT, q);
    if (cmd.equalsIgnoreCase("AEGetFields"))
      return layer == null ? "-1" : row(layer, layer.features.get(0));
    Rectangle2D extent = new Rectangle2D.Double(num(q, "left"), num(q, "bottom"), num(q, "right") - num(q, "left"),
        num(q, "top") - num(q, "bottom"));
    double sx = extent.getWidth() / num(q, "PW"), sy = extent.getHeight() / num(q, "PH");
    if (cmd.equalsIgnoreCase("AEGetMapExtent")) {
      double x1 = extent.getX() + num(q, "TopX") * sx, y2 = extent.getMaxY() - num(q, "TopY") * sy;
      double x2 = extent.getX() + (num(q, "BottomX") + 1) * sx, y1 = extent.getMaxY() - (num(q, "BottomY") + 1) * sy;
      return image(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1), q);
    }
    if (cmd.equalsIgnoreCase("AEZoomToRecs") && layer != null) {
      List<Fixture.Feature> records = layer.select(q.get("query"));
      if (records.isEmpty())
        return "-1";
      Rectangle2D r = Fixture.bounds(records);
      double margin = Math.max(Math.max(r.getWidth(), r.getHeight()) * 0.1, 2);
      return image(new Rectangle2D.Double(r.getX() - margin, r.getY() - margin, r.getWidth() + 2 * margin,
          r.getHeight() + 2 * margin), q);
    }
    if (cmd.equalsIgnoreCase("AEIdentify") && layer != null) {
      double x = extent.getX() + num(q, "ClickX") * sx, y = extent.getMaxY() - num(q, "ClickY") * sy;
      List<Fixture.Feature> hits = layer.hits(new Rectangle2D.Double(x - 3 * sx, y - 3 * sy, 6 * sx, 6 * sy));
      return hits.isEmpty() ? "" : row(layer, hits.get(hits.size() - 1));
    }
    return "-1";
  }

  /** file|url|left:right:top:bottom|layer|layer... with the map drawn for the extent, widened to the image's shape. */
  private String image(Rectangle2D e, Map<String, String> q) throws IOException {
    double w = num(q, "PW"), h = num(q, "PH"), s = Math.max(e.getWidth() / w, e.getHeight() / h);
    e = new Rectangle2D.Double(e.getCenterX() - s * w / 2, e.getCenterY() - s * h / 2, s * w, s * h);
    List<String> visible = new ArrayList<String>();
    String layers = q.containsKey("LayerString") ? "|" + q.get("LayerString") : null;
    for (int i = 0; i < Fixture.LAYERS.size(); i++)
      if (layers == null || layers.contains("|" + i + ":1|"))
        visible.add(Fixture.LAYERS.get(i).name);
    String url = saveImage(Fixture.draw(e, (int) w, (int) h, visible));
    StringBuilder out = new StringBuilder(url.substring(url.lastIndexOf('/') + 1)).append('|').append(url).append('|')
        .append(e.getMinX()).append(':').append(e.getMaxX()).append(':').append(e.getMaxY()).append(':').append(e.getMinY());
    for (Fixture.Layer l : Fixture.LAYERS) {
      out.append('|').append(l.name).append(':').append(visible.contains(l.name)).append(":Simple;").append(l.type).append(':')
          .append(colorRef(l.color));
      if (l.type == Fixture.POINT)
        out.append(":true:0:6:0:Dialog:0:0");
      else if (l.type == Fixture.LINE)
        out.append(":2:0");
      else
        out.append(":true:8421504:0");
    }
    return out.toString();
  }

  private static String row(Fixture.Layer l, Fixture.Feature f) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < l.fields.length; i++)
      out.append(i > 0 ? ":" : "").append(l.fields[i]).append('=').append(f.values[i]);
    return out.toString();
  }

  private static int colorRef(Color c) {
    return c.getBlue() << 16 | c.getGreen() << 8 | c.getRed();
  }

  private static double num(Map<String, String> q, String name) {
    return Double.parseDouble(q.get(name));
  }
}
