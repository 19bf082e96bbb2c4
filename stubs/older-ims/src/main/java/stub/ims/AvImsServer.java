/*
 * Stand-in for the older AV IMS map server that 004's com.esri.aims.sdk.client.av.ArcViewIMS
 * talks to. Not the real product. Requests are HTTP GETs
 *   ?NameX=<map>&Cmd=<Init|Map|EnvelopeQuery>&VName=<view>&AEJ=<version>[&...]
 * and replies are the statements the client's EParser reads, one per line:
 * "<Component> <Method> <args...>" (Map, TOC, Cursor, MsgBox). Every answer is computed from the
 * request and the Fixture map (map "Valdoria", view "Country"):
 *   Init          the full and initial extents; per layer TOC Add, its fields, a simple renderer
 *   Map           sz=w,h mx=minx,miny,maxx,maxy lv=visible layers: draws the PNG, Map Load "<url>"
 *   EnvelopeQuery Thm=<layer> Env=<envelope>: Cursor Field lines, then Feature <id> and its Values
 * An unknown map, view, layer or command is answered with MsgBox Info "<text>".
 *
 * Start: java -cp older-ims.jar stub.ims.AvImsServer [port]   (prints the URL to point the client at)
 */
package stub.ims;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class AvImsServer extends ImsHttpServer {
  static final String VIEW = "Country";

  AvImsServer(int port) throws IOException {
    super(port);
  }

  /** A server on a free loopback port. */
  public static AvImsServer start() throws IOException {
    return new AvImsServer(0);
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    AvImsServer server = new AvImsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println(server.getUrl() + "  map " + Fixture.MAP + ", view " + VIEW);
    Thread.currentThread().join();
  }

  String answer(Map<String, String> q) throws Exception {
    String cmd = q.get("Cmd");
    if (!Fixture.MAP.equalsIgnoreCase(q.get("NameX")) || !VIEW.equalsIgnoreCase(q.get("VName")))
      return info("No map " + q.get("NameX") + " with a view " + q.get("VName"));
    StringBuilder out = new StringBuilder();
    if ("Init".equalsIgnoreCase(cmd)) {
      out.append("Map FullExtent ").append(quote(env(Fixture.EXTENT))).append('\n');
      out.append("Map InitialExtent ").append(quote(env(Fixture.EXTENT))).append('\n');
      for (Fixture.Layer l : Fixture.LAYERS) {
        out.append("TOC Add ").append(quote(l.name)).append(" true true true ").append(l.type).append(' ')
            .append(quote(env(Fixture.bounds(l.features)))).append('\n');
        fields(out, "TOC", l);
        out.append("TOC Renderer simple 1\n");
        String rgb = quote(l.color.getRed() + "," + l.color.getGreen() + "," + l.color.getBlue());
        if (l.type == Fixture.POLYGON)
          out.append("TOC PolygonSymbol ").append(rgb).append(" \"128,128,128\" 1\n");
        else if (l.type == Fixture.LINE)
          out.append("TOC LineSymbol ").append(rgb).append(" 2 ROUND ROUND\n");
        else
          out.append("TOC TextMarkerSymbol ").append(rgb).append(" 8 0 \"ESRI Geometric Symbols\" Normal 33\n");
      }
    } else if ("Map".equalsIgnoreCase(cmd)) {
      String[] size = q.get("sz").split(",");
      String url = saveImage(Fixture.draw(parseEnv(q.get("mx")), Integer.parseInt(size[0]), Integer.parseInt(size[1]),
          Arrays.asList(q.containsKey("lv") ? q.get("lv").split(",") : new String[0])));
      out.append("Map Load ").append(quote(url)).append(" \"map\" 1\n");
    } else if ("EnvelopeQuery".equalsIgnoreCase(cmd)) {
      Fixture.Layer l = Fixture.layer(q.get("Thm"));
      if (l == null)
        return info("No theme " + q.get("Thm"));
      fields(out, "Cursor", l);
      for (Fixture.Feature f : l.hits(parseEnv(q.get("Env")))) {
        out.append("Cursor Feature ").append(f.id).append('\n');
        for (String v : f.values)
          out.append("Cursor Value ").append(quote(v)).append('\n');
      }
    } else
      return info("Unknown command " + cmd);
    return out.toString();
  }

  private static void fields(StringBuilder out, String component, Fixture.Layer l) {
    for (int i = 0; i < l.fields.length; i++)
      out.append(component).append(" Field ").append(quote(l.fields[i])).append(' ').append(l.sqlType(i)).append(" 16 0\n");
  }

  private static String info(String text) {
    return "MsgBox Info " + quote(text) + "\n";
  }

  private static String quote(String s) {
    return '"' + s + '"';
  }

  private static String env(Rectangle2D r) {
    return r.getMinX() + "," + r.getMinY() + "," + r.getMaxX() + "," + r.getMaxY();
  }

  private static Rectangle2D parseEnv(String s) {
    String[] v = s.split(",");
    double x = Double.parseDouble(v[0]), y = Double.parseDouble(v[1]);
    return new Rectangle2D.Double(x, y, Double.parseDouble(v[2]) - x, Double.parseDouble(v[3]) - y);
  }
}
