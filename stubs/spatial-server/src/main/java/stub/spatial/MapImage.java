/*
 * Part of the spatial-server stand-in (stands in for the spatial server / renderer behind the
 * application server): GET_IMAGE and GET_LAYOUT draw the fixture's visible layers within the
 * requested envelope and size with Java2D (plus dynamic layers with their query and symbol, and
 * acetate objects; a LAYERDEF's query and renderer), write the picture (and a legend when asked) into the output folder served over
 * HTTP, and answer its URL; GET_RASTER_INFO reads the value of the relief raster at a point.
 */
package stub.spatial;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

class MapImage {

  private static final AtomicInteger counter = new AtomicInteger();

  static File outputFile(SpatialServer server, SpatialServer.Service service, String ext) {
    return new File(server.output, service.name.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + counter.incrementAndGet() + "." + ext);
  }

  static String url(SpatialServer server, File f) {
    return "http://" + server.host + ":" + server.getHttpPort() + "/output/" + f.getName();
  }

  /** LAYERLIST/LAYERDEF visible, or all layers when none is listed (none with nodefault="true"). */
  static boolean visible(Element props, Fixture.Layer l) {
    Element def = layerDef(props, l.id);
    if (def != null) return !"false".equalsIgnoreCase(Fixture.attr(def, "visible"));
    return !"true".equalsIgnoreCase(Fixture.attr(Fixture.child(props, "LAYERLIST"), "nodefault"));
  }

  static String image(SpatialServer server, SpatialServer.Service service, Element req) throws IOException {
    Element props = Fixture.child(req, "PROPERTIES");
    Element size = Fixture.child(props, "IMAGESIZE");
    int w = Features.intAttr(size, "width", 400), h = Features.intAttr(size, "height", 300);
    double[] env = fit(props, server.fixture.extent, w, h);
    BufferedImage img = draw(server, req, props, env, w, h);
    StringBuilder b = new StringBuilder("<IMAGE>\n").append(Fixture.envelopeXml(env, null)).append('\n');
    b.append(output(server, service, Fixture.child(props, "OUTPUT"), img, "OUTPUT"));
    if (Fixture.child(props, "LEGEND") != null)
      b.append(output(server, service, Fixture.child(props, "OUTPUT"), legend(server, props), "LEGEND"));
    return b.append("</IMAGE>").toString();
  }

  /**
   * A page with a title, the map of the (first) DATAFRAME in a frame and a legend strip; the answer's
   * envelope is the page's, in page units.
   */
  static String layout(SpatialServer server, SpatialServer.Service service, Element req) throws IOException {
    Element props = Fixture.child(req, "PROPERTIES");
    Element frame = Fixture.child(req, "DATAFRAME");
    Element size = Fixture.child(props, "IMAGESIZE");
    int w = Features.intAttr(size, "width", 612), h = Features.intAttr(size, "height", 792);
    int mw = w * 8 / 10, mh = h * 6 / 10;
    Element pageEnv = Fixture.child(props, "ENVELOPE");
    double[] page = pageEnv != null ? Fixture.envelope(pageEnv) : new double[] { 0, 0, 8.5, 11 };
    if (frame != null) props = frame;
    double[] env = fit(props, server.fixture.extent, mw, mh);
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, w, h);
    g.setColor(Color.BLACK);
    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, h / 30)));
    // The page always has this fixed make-up: the service name as title, the map in a frame of 80
    // by 60 percent of the page, and the legend strip under it. No page layout of the service is
    // read, unlike a real map server, which draws the page from the layout the service defines.
    g.drawString(service.name, w / 10, h / 12);
    g.drawImage(draw(server, req, props, env, mw, mh), w / 10, h / 8, null);
    g.drawRect(w / 10, h / 8, mw, mh);
    g.drawImage(legend(server, props), w / 10, h / 8 + mh + 10, null);
    g.dispose();
    return "<LAYOUT>\n" + Fixture.envelopeXml(page, null) + "\n"
        + output(server, service, Fixture.child(Fixture.child(req, "PROPERTIES"), "OUTPUT"), img, "OUTPUT") + "</LAYOUT>";
  }

  /** The requested envelope widened to the picture's aspect ratio. */
  static double[] fit(Element props, double[] dflt, int w, int h) {
    Element e = Fixture.child(props, "ENVELOPE");
    double[] env = e != null ? Fixture.envelope(e) : dflt.clone();
    double ew = env[2] - env[0], eh = env[3] - env[1];
    if (ew <= 0 || eh <= 0) {
      double r = Math.max(Math.max(ew, eh), 1e-3) / 2;
      double cx = (env[0] + env[2]) / 2, cy = (env[1] + env[3]) / 2;
      env = new double[] { cx - r, cy - r, cx + r, cy + r };
      ew = eh = 2 * r;
    }
    if (ew / eh > (double) w / h) {
      double d = (ew * h / w - eh) / 2;
      env[1] -= d;
      env[3] += d;
    } else {
      double d = (eh * w / h - ew) / 2;
      env[0] -= d;
      env[2] += d;
    }
    return env;
  }

  private static String output(SpatialServer server, SpatialServer.Service service, Element out, BufferedImage img, String tag)
      throws IOException {
    String type = Fixture.attr(out, "type").toLowerCase();
    String format = type.startsWith("jpg") || type.startsWith("jpeg") ? "jpg" : type.startsWith("gif") ? "gif" : "png";
    BufferedImage src = img;
    if (format.equals("jpg")) {
      src = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
      src.createGraphics().drawImage(img, 0, 0, null);
    }
    if (type.equals("stream") || "stream".equalsIgnoreCase(Fixture.attr(out, "method"))) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ImageIO.write(src, format, bytes);
      return "<" + tag + " type=\"" + format + "\">" + Base64.getMimeEncoder().encodeToString(bytes.toByteArray()) + "</" + tag + ">\n";
    }
    File f = outputFile(server, service, format);
    ImageIO.write(src, format, f);
    return "<" + tag + " url=\"" + url(server, f) + "\" file=\"" + Fixture.esc(f.getPath()) + "\"/>\n";
  }

  // ---------------------------------------------------------------- drawing

  static BufferedImage draw(SpatialServer server, Element req, Element props, double[] env, int w, int h) {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Element bg = Fixture.child(props, "BACKGROUND");
    g.setColor(bg != null && Fixture.attr(bg, "color").length() > 0 ? color(Fixture.rgb(Fixture.attr(bg, "color"))) : Color.WHITE);
    g.fillRect(0, 0, w, h);
    AffineTransform t = new AffineTransform(w / (env[2] - env[0]), 0, 0, -h / (env[3] - env[1]), -env[0] * w / (env[2] - env[0]),
        env[3] * h / (env[3] - env[1]));
    for (Fixture.Layer l : server.fixture.layers) {
      if (!visible(props, l)) continue;
      if (l.isImage()) {
        relief(g, t, l, w, h);
        continue;
      }
      // each LAYERDEF of the layer draws the features its query (if any) picks, with its renderer (if any)
      List<Element> defs = new ArrayList<Element>();
      for (Element def : Fixture.children(Fixture.child(props, "LAYERLIST"), "LAYERDEF"))
        if (Fixture.attr(def, "id").equals(l.id) && !"false".equalsIgnoreCase(Fixture.attr(def, "visible"))) defs.add(def);
      if (defs.isEmpty()) defs.add(null);
      for (Element def : defs) {
        Element r = renderer(def);
        for (Fixture.Feature f : Features.select(l, Features.query(def)))
          if (Fixture.intersects(f.env, env)) {
            if (r == null) feature(g, t, l, f, color(l.color), color(l.outline));
            else paint(g, t, l, f, r, color(l.color));
          }
      }
    }
    // dynamic layers: features of a layer picked by a query, drawn in the layer's symbol colour
    for (Element le : Fixture.children(req, "LAYER")) {
      if ("acetate".equalsIgnoreCase(Fixture.attr(le, "type"))) {
        acetate(g, t, le);
        continue;
      }
      Fixture.Layer l = server.fixture.layer(Fixture.attr(Fixture.child(le, "DATASET"), "fromlayer"));
      if (l == null || l.isImage() || "false".equalsIgnoreCase(Fixture.attr(le, "visible"))) continue;
      // the layer's renderer, else the one its LAYERDEF gives
      Element r = renderer(le);
      if (r == null) r = renderer(layerDef(props, Fixture.attr(le, "id")));
      for (Fixture.Feature f : Features.select(l, Features.query(le)))
        paint(g, t, l, f, r, Color.YELLOW);
    }
    g.dispose();
    return img;
  }

  static Element layerDef(Element props, String id) {
    for (Element def : Fixture.children(Fixture.child(props, "LAYERLIST"), "LAYERDEF"))
      if (Fixture.attr(def, "id").equals(id)) return def;
    return null;
  }

  /** The first child element named ...RENDERER, or null. */
  static Element renderer(Element layer) {
    for (Element c : Fixture.children(layer, null))
      if (c.getTagName().toUpperCase().endsWith("RENDERER")) return c;
    return null;
  }

  /**
   * The symbol a renderer gives the feature: a value map's EXACT value or RANGE lower/upper that the
   * lookup field matches, else its OTHER, else none; any other renderer's first symbol.
   */
  static Element symbol(Element r, Fixture.Layer l, Fixture.Feature f) {
    if (r == null || !"VALUEMAPRENDERER".equalsIgnoreCase(r.getTagName())) {
      for (String tag : new String[] { "SIMPLEPOLYGONSYMBOL", "SIMPLELINESYMBOL", "SIMPLEMARKERSYMBOL" })
        if (Fixture.find(r, tag) != null) return Fixture.find(r, tag);
      return null;
    }
    Fixture.Field fd = l.field(Fixture.attr(r, "lookupfield"));
    Object v = fd == null ? null : f.values.get(fd.name);
    for (Element c : Fixture.children(r, null)) {
      String tag = c.getTagName().toUpperCase();
      boolean hit = false;
      if (v != null && tag.equals("EXACT")) {
        hit = Fixture.text(v).equalsIgnoreCase(Fixture.attr(c, "value"));
        if (!hit && v instanceof Number && Fixture.attr(c, "value").length() > 0)
          hit = ((Number) v).doubleValue() == Fixture.num(c, "value");
      } else if (v instanceof Number && tag.equals("RANGE")) {
        double d = ((Number) v).doubleValue();
        hit = d >= Fixture.num(c, "lower") && d < Fixture.num(c, "upper");
      } else if (tag.equals("OTHER")) {
        hit = true;
      }
      if (hit) return Fixture.children(c, null).isEmpty() ? null : Fixture.children(c, null).get(0);
    }
    return null;
  }

  /** Draws the feature in the renderer's symbol for it (in dflt without a symbol; not at all when a value map gives none). */
  private static void paint(Graphics2D g, AffineTransform t, Fixture.Layer l, Fixture.Feature f, Element r, Color dflt) {
    Element sym = symbol(r, l, f);
    if (sym == null && r != null && "VALUEMAPRENDERER".equalsIgnoreCase(r.getTagName())) return;
    String c = Fixture.attr(sym, "fillcolor").length() > 0 ? Fixture.attr(sym, "fillcolor") : Fixture.attr(sym, "color");
    Color fill = c.length() > 0 ? color(Fixture.rgb(c)) : dflt;
    String bc = Fixture.attr(sym, "boundarycolor");
    feature(g, t, l, f, fill, bc.length() > 0 ? color(Fixture.rgb(bc)) : fill.darker());
  }

  /** A WARNINGS document for each LAYERDEF naming a layer neither the map nor the request holds, or null. */
  static String warnings(SpatialServer server, Element req) {
    StringBuilder b = new StringBuilder();
    for (Element def : Fixture.children(Fixture.child(Fixture.child(req, "PROPERTIES"), "LAYERLIST"), "LAYERDEF")) {
      String id = Fixture.attr(def, "id");
      boolean known = server.fixture.layer(id) != null;
      for (Element le : Fixture.children(req, "LAYER")) known |= Fixture.attr(le, "id").equals(id);
      if (!known) b.append("<WARNING code=\"1\" message=\"Layer ").append(Fixture.esc(id)).append(" not found\"/>");
    }
    return b.length() == 0 ? null : "<WARNINGS>" + b + "</WARNINGS>";
  }

  static Color color(int[] c) {
    return new Color(c[0], c[1], c[2]);
  }

  private static void feature(Graphics2D g, AffineTransform t, Fixture.Layer l, Fixture.Feature f, Color fill, Color line) {
    if ("point".equals(l.type)) {
      g.setColor(fill);
      for (Fixture.Part p : f.parts)
        for (int i = 0; i < p.x.length; i++) {
          Point2D s = t.transform(new Point2D.Double(p.x[i], p.y[i]), null);
          g.fill(new Ellipse2D.Double(s.getX() - l.size / 2, s.getY() - l.size / 2, l.size, l.size));
        }
      return;
    }
    Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
    for (Fixture.Part p : f.parts) {
      add(path, p, !"line".equals(l.type));
      for (Fixture.Part hole : p.holes) add(path, hole, true);
    }
    java.awt.Shape s = t.createTransformedShape(path);
    if ("polygon".equals(l.type)) {
      g.setColor(fill);
      g.fill(s);
    }
    g.setColor("line".equals(l.type) ? fill : line);
    g.setStroke(new BasicStroke((float) l.width));
    g.draw(s);
  }

  private static void add(Path2D.Double path, Fixture.Part p, boolean close) {
    for (int i = 0; i < p.x.length; i++) {
      if (i == 0) path.moveTo(p.x[i], p.y[i]);
      else path.lineTo(p.x[i], p.y[i]);
    }
    if (close) path.closePath();
  }

  /** Acetate objects in map units: POINT, LINE/POLYLINE, POLYGON and TEXT (with a coords attribute or COORDS). */
  private static void acetate(Graphics2D g, AffineTransform t, Element layer) {
    g.setColor(Color.BLACK);
    g.setStroke(new BasicStroke(1.5f));
    for (Element obj : Fixture.children(layer, "OBJECT")) {
      boolean pixel = "pixel".equalsIgnoreCase(Fixture.attr(obj, "units"));
      for (Element e : Fixture.children(obj, null)) {
        List<double[]> pts = new ArrayList<double[]>();
        if (Fixture.attr(e, "coords").length() > 0) {
          Fixture.Part p = Fixture.part(Fixture.attr(e, "coords"));
          for (int i = 0; i < p.x.length; i++) pts.add(new double[] { p.x[i], p.y[i] });
        } else {
          Features.points(e, pts);
        }
        if (pts.isEmpty()) continue;
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < pts.size(); i++) {
          Point2D s = pixel ? new Point2D.Double(pts.get(i)[0], g.getDeviceConfiguration().getBounds().height - pts.get(i)[1])
              : t.transform(new Point2D.Double(pts.get(i)[0], pts.get(i)[1]), null);
          if (i == 0) path.moveTo(s.getX(), s.getY());
          else path.lineTo(s.getX(), s.getY());
        }
        String tag = e.getTagName().toUpperCase();
        if (tag.equals("TEXT")) {
          g.drawString(Fixture.attr(e, "label"), (float) path.getCurrentPoint().getX(), (float) path.getCurrentPoint().getY());
        } else if (tag.equals("POINT") || pts.size() == 1) {
          g.fill(new Ellipse2D.Double(path.getCurrentPoint().getX() - 3, path.getCurrentPoint().getY() - 3, 6, 6));
        } else {
          if (tag.equals("POLYGON")) path.closePath();
          g.draw(path);
        }
      }
    }
  }

  /** The relief raster's value at a map point (a smooth made-up height field). */
  static int height(double x, double y) {
    return (int) Math.round(400 + 250 * Math.sin(x / 3.0) * Math.cos(y / 2.5));
  }

  private static void relief(Graphics2D g, AffineTransform t, Fixture.Layer l, int w, int h) {
    try {
      AffineTransform inv = t.createInverse();
      // The relief is painted in blocks of 4 pixels, each shaded between the layer's colour and
      // its outline by the made-up height at the block's corner, where a real image layer would
      // show the raster's own pixels.
      int step = 4;
      for (int px = 0; px < w; px += step)
        for (int py = 0; py < h; py += step) {
          Point2D m = inv.transform(new Point2D.Double(px, py), null);
          if (m.getX() < l.env[0] || m.getX() > l.env[2] || m.getY() < l.env[1] || m.getY() > l.env[3]) continue;
          float k = height(m.getX(), m.getY()) / 650f;
          int[] a = l.color, b = l.outline;
          g.setColor(new Color((int) (a[0] + (b[0] - a[0]) * k), (int) (a[1] + (b[1] - a[1]) * k), (int) (a[2] + (b[2] - a[2]) * k)));
          g.fillRect(px, py, step, step);
        }
    } catch (java.awt.geom.NoninvertibleTransformException e) {
      // empty envelope: nothing to draw
    }
  }

  /** A legend patch of the layer's symbol as base64 PNG. */
  static String swatch(Fixture.Layer l) {
    BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.setColor(color(l.color));
    if ("point".equals(l.type)) g.fillOval(3, 3, 10, 10);
    else if ("line".equals(l.type)) g.fillRect(0, 7, 16, 3);
    else g.fillRect(1, 1, 14, 14);
    g.dispose();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      ImageIO.write(img, "png", bytes);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return Base64.getEncoder().encodeToString(bytes.toByteArray());
  }

  static BufferedImage legend(SpatialServer server, Element props) {
    List<Fixture.Layer> shown = new ArrayList<Fixture.Layer>();
    for (Fixture.Layer l : server.fixture.layers)
      if (visible(props, l)) shown.add(l);
    BufferedImage img = new BufferedImage(170, 24 + 20 * shown.size(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    g.setColor(Color.BLACK);
    // This legend is always titled "Legend", is 170 pixels wide and has one patch per visible
    // layer in the layer's base colour. The LEGEND element's own settings and any renderer's
    // classes are ignored here, while a real map server honours those settings and lists each
    // class of a renderer.
    g.drawString("Legend", 6, 16);
    int y = 24;
    for (Fixture.Layer l : shown) {
      g.setColor(color(l.color));
      if ("point".equals(l.type)) g.fillOval(8, y + 3, 10, 10);
      else if ("line".equals(l.type)) g.fillRect(6, y + 7, 16, 3);
      else g.fillRect(6, y + 2, 16, 12);
      g.setColor(Color.BLACK);
      g.drawString(l.name, 30, y + 13);
      y += 20;
    }
    g.dispose();
    return img;
  }

  // ---------------------------------------------------------------- GET_RASTER_INFO

  static String rasterInfo(SpatialServer server, Element req) {
    String id = Fixture.attr(req, "layerid");
    Fixture.Layer l = server.fixture.layer(id);
    if (l == null || !l.isImage()) throw new IllegalArgumentException("Layer " + id + " is not an image layer");
    double x = Fixture.num(req, "x"), y = Fixture.num(req, "y");
    StringBuilder b = new StringBuilder("<RASTER_INFO x=\"").append(Fixture.num(x)).append("\" y=\"").append(Fixture.num(y))
        .append("\" layerid=\"").append(l.id).append("\">\n<BANDS rasterid=\"").append(l.id).append("\">\n");
    if (x >= l.env[0] && x <= l.env[2] && y >= l.env[1] && y <= l.env[3])
      b.append("<BAND number=\"0\" value=\"").append(height(x, y)).append("\"/>\n");
    return b.append("</BANDS>\n</RASTER_INFO>").toString();
  }
}
