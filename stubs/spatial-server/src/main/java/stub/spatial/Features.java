/*
 * Part of the spatial-server stand-in (stands in for the spatial server / renderer behind the
 * application server): GET_FEATURES (the map server's XML with FEATURECOUNT hasmore, or, when no
 * outputmode is asked for, the binary feature stream of the SDK's DataStream), GET_GEOCODE and
 * GET_EXTRACT, all computed from the fixture: where clause, spatial filter (envelope of the filter
 * geometry, widened by a BUFFER; a point in a polygon for a point filter), subfields and paging.
 */
package stub.spatial;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Element;

class Features {

  // ---------------------------------------------------------------- selection

  /** The features of the layer that pass the query (a QUERY or SPATIALQUERY element, or null). */
  static List<Fixture.Feature> select(Fixture.Layer l, Element query) {
    String where = Fixture.attr(query, "where");
    double[] env = null;
    boolean point = false;
    // No relation attribute of SPATIALFILTER is read, so requests for area intersection and
    // envelope intersection get the same answer; the map server tells them apart.
    Element sf = Fixture.child(query, "SPATIALFILTER");
    if (sf != null) {
      List<double[]> pts = new ArrayList<double[]>();
      for (Element g : Fixture.children(sf, null)) points(g, pts);
      for (double[] p : pts) env = Fixture.union(env, new double[] { p[0], p[1], p[0], p[1] });
      point = pts.size() == 1;
      Element buffer = Fixture.child(query, "BUFFER");
      // a buffer with a TARGETLAYER widens the selected features instead (see answer)
      if (buffer != null && env != null && Fixture.child(buffer, "TARGETLAYER") == null && Fixture.attr(buffer, "distance").length() > 0) {
        double d = Fixture.num(buffer, "distance");
        env = new double[] { env[0] - d, env[1] - d, env[2] + d, env[3] + d };
        point = false;
      }
    }
    List<Fixture.Feature> out = new ArrayList<Fixture.Feature>();
    for (Fixture.Feature f : l.features) {
      if (env != null) {
        if (!Fixture.intersects(f.env, env)) continue;
        if (point && "polygon".equals(l.type) && !inside(f, env[0], env[1])) continue;
      }
      if (Where.test(where, l, f)) out.add(f);
    }
    return out;
  }

  /** Collects the coordinates of a request geometry: ENVELOPE corners, POINT x/y, COORDS text. */
  static void points(Element g, List<double[]> pts) {
    String tag = g.getTagName().toUpperCase();
    if (tag.equals("ENVELOPE")) {
      double[] e = Fixture.envelope(g);
      pts.add(new double[] { e[0], e[1] });
      pts.add(new double[] { e[2], e[3] });
      return;
    }
    if (tag.equals("POINT") && g.hasAttribute("x")) {
      pts.add(new double[] { Fixture.num(g, "x"), Fixture.num(g, "y") });
      return;
    }
    if (tag.equals("COORDS")) {
      Fixture.Part p = Fixture.part(g.getTextContent());
      for (int i = 0; i < p.x.length; i++) pts.add(new double[] { p.x[i], p.y[i] });
      return;
    }
    for (Element c : Fixture.children(g, null)) points(c, pts);
  }

  /** Even-odd test over all rings and holes of a polygon feature. */
  static boolean inside(Fixture.Feature f, double x, double y) {
    boolean in = false;
    for (Fixture.Part r : f.rings())
      for (int i = 0, j = r.x.length - 1; i < r.x.length; j = i++)
        if ((r.y[i] > y) != (r.y[j] > y) && x < (r.x[j] - r.x[i]) * (y - r.y[i]) / (r.y[j] - r.y[i]) + r.x[i])
          in = !in;
    return in;
  }

  static Element query(Element req) {
    Element q = Fixture.child(req, "SPATIALQUERY");
    return q != null ? q : Fixture.child(req, "QUERY");
  }

  static Fixture.Layer layer(SpatialServer server, Element req) {
    Element le = Fixture.child(req, "LAYER");
    String id = Fixture.attr(le, "id");
    Fixture.Layer l = server.fixture.layer(id.length() > 0 ? id : Fixture.attr(le, "name"));
    if (l == null || l.isImage()) throw new IllegalArgumentException("Layer " + id + " not found");
    return l;
  }

  /** The requested field names in order: fixture fields, "#ID#" and "#SHAPE#". */
  static List<String> subfields(Fixture.Layer l, Element query) {
    String s = Fixture.attr(query, "subfields").trim();
    List<String> names = new ArrayList<String>();
    for (String t : (s.length() == 0 ? "#ALL#" : s).split("\\s+")) {
      if (t.equalsIgnoreCase("#ALL#")) {
        for (Fixture.Field f : l.fields) names.add(f.name);
        names.add("#ID#");
        names.add("#SHAPE#");
      } else if (t.equalsIgnoreCase("#ID#") || t.equalsIgnoreCase("#SHAPE#")) {
        names.add(t.toUpperCase());
      } else {
        Fixture.Field f = l.field(t.indexOf('.') > 0 && l.field(t) == null ? t.substring(t.lastIndexOf('.') + 1) : t);
        if (f == null) throw new IllegalArgumentException("Invalid field name: " + t);
        names.add(f.name);
      }
    }
    List<String> unique = new ArrayList<String>();
    for (String n : names)
      if (!unique.contains(n)) unique.add(n);
    return unique;
  }

  static int intAttr(Element e, String name, int dflt) {
    String v = Fixture.attr(e, name).trim();
    return v.length() == 0 ? dflt : (int) Double.parseDouble(v);
  }

  // ---------------------------------------------------------------- GET_FEATURES

  static byte[] answer(SpatialServer server, Element req) throws IOException {
    Fixture.Layer l = layer(server, req);
    Element query = query(req);
    List<Fixture.Feature> all = select(l, query);
    Element target = Fixture.child(Fixture.child(query, "BUFFER"), "TARGETLAYER");
    if (target != null) {
      // the selected features' envelope widened by the distance, then the target layer's features in it
      double[] env = null;
      for (Fixture.Feature f : all) env = Fixture.union(env, f.env);
      Element buffer = Fixture.child(query, "BUFFER");
      double d = Fixture.attr(buffer, "distance").length() > 0 ? Fixture.num(buffer, "distance") : 0;
      l = server.fixture.layer(Fixture.attr(target, "id"));
      if (l == null || l.isImage()) throw new IllegalArgumentException("Layer " + Fixture.attr(target, "id") + " not found");
      all = new ArrayList<Fixture.Feature>();
      for (Fixture.Feature f : l.features)
        if (env != null && Fixture.intersects(f.env, new double[] { env[0] - d, env[1] - d, env[2] + d, env[3] + d })) all.add(f);
    }
    List<String> fields = subfields(l, query);
    int begin = Math.max(1, intAttr(req, "beginrecord", 1));
    int limit = intAttr(req, "featurelimit", 0);
    if (limit <= 0) limit = Integer.MAX_VALUE;
    int from = Math.min(begin - 1, all.size());
    int to = (int) Math.min((long) from + limit, all.size());
    List<Fixture.Feature> page = all.subList(from, to);
    boolean geometry = !"false".equalsIgnoreCase(Fixture.attr(req, "geometry"));
    if (geometry && !fields.contains("#SHAPE#")) fields.add("#SHAPE#");
    if (Fixture.attr(req, "outputmode").length() == 0 || "binary".equalsIgnoreCase(Fixture.attr(req, "outputmode")))
      return binary(l, fields, page, geometry);
    StringBuilder b = new StringBuilder("<FEATURES>\n");
    if (!"true".equalsIgnoreCase(Fixture.attr(req, "skipfeatures"))) {
      for (Fixture.Feature f : page) {
        b.append("<FEATURE>\n");
        if ("true".equalsIgnoreCase(Fixture.attr(req, "envelope"))) b.append(Fixture.envelopeXml(f.env, null)).append('\n');
        b.append("<FIELDS>\n");
        for (String n : fields) {
          if (n.equals("#SHAPE#")) {
            if (geometry)
              b.append("<FIELD name=\"#SHAPE#\" value=\"[Geometry]\"><FIELDVALUE>").append(Fixture.geometryXml(l.type, f.parts))
                  .append("</FIELDVALUE></FIELD>\n");
          } else {
            Object v = n.equals("#ID#") ? Integer.valueOf(f.id) : f.values.get(n);
            b.append("<FIELD name=\"").append(n).append("\" value=\"").append(Fixture.esc(Fixture.text(v))).append("\"/>\n");
          }
        }
        b.append("</FIELDS>\n</FEATURE>\n");
      }
    }
    b.append("<FEATURECOUNT count=\"").append(page.size()).append("\" hasmore=\"").append(to < all.size()).append("\"/>\n");
    if ("true".equalsIgnoreCase(Fixture.attr(req, "globalenvelope"))) {
      double[] env = null;
      for (Fixture.Feature f : all) env = Fixture.union(env, f.env);
      if (env != null) b.append(Fixture.envelopeXml(env, null)).append('\n');
    }
    return SpatialServer.wrap(b.append("</FEATURES>").toString());
  }

  /**
   * The binary feature stream: key 5, 24 (null-terminated UTF-8 strings), version 1, the field
   * schema, then per row a geometry tag (1 multipoint, 2 polyline, 3 polygon; 10 without geometry)
   * with its coordinates (first point, then raw double deltas: bit size 64), the attribute values in
   * schema order, and -1 at the end.
   */
  static byte[] binary(Fixture.Layer l, List<String> fields, List<Fixture.Feature> rows, boolean geometry)
      throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeByte(5);
    out.writeByte(24);
    out.writeByte(1);
    List<String> schema = new ArrayList<String>(fields);
    if (!schema.contains("#ID#")) schema.add("#ID#");
    if (geometry && !schema.contains("#SHAPE#")) schema.add("#SHAPE#");
    if (!geometry) schema.remove("#SHAPE#");
    out.writeInt(schema.size());
    out.writeByte(schema.size());
    for (String n : schema) {
      Fixture.Field f = l.field(n);
      int type = n.equals("#ID#") ? -99 : n.equals("#SHAPE#") ? -98 : f.type;
      out.writeShort(type);
      out.writeByte(f == null ? 0 : Math.min(f.precision, 255));
      out.writeShort(f == null ? 4 : f.size);
      cstring(out, n);
    }
    for (Fixture.Feature row : rows) {
      if (!geometry) {
        out.writeByte(10);
      } else if ("point".equals(l.type)) {
        out.writeByte(1);
        int n = 0;
        for (Fixture.Part p : row.parts) n += p.x.length;
        out.writeInt(n);
        for (Fixture.Part p : row.parts)
          for (int i = 0; i < p.x.length; i++) {
            out.writeDouble(p.x[i]);
            out.writeDouble(p.y[i]);
          }
      } else {
        out.writeByte("line".equals(l.type) ? 2 : 3);
        List<Fixture.Part> parts = row.rings();
        out.writeInt(parts.size());
        for (Fixture.Part p : parts) {
          out.writeInt(p.x.length);
          out.writeByte(64);
          out.writeDouble(p.x[0]);
          out.writeDouble(p.y[0]);
          for (int i = 1; i < p.x.length; i++) {
            out.writeDouble(p.x[i] - p.x[i - 1]);
            out.writeDouble(p.y[i] - p.y[i - 1]);
          }
        }
      }
      for (String n : schema) {
        if (n.equals("#SHAPE#")) continue;
        if (n.equals("#ID#")) {
          out.writeInt(row.id);
          continue;
        }
        Object v = row.values.get(n);
        switch (l.field(n).type) {
          case 4: out.writeInt((Integer) v); break;
          case 8: out.writeDouble((Double) v); break;
          case 91: out.writeLong((Long) v); break;
          default: cstring(out, String.valueOf(v));
        }
      }
    }
    out.writeByte(-1);
    out.flush();
    return bytes.toByteArray();
  }

  private static void cstring(DataOutputStream out, String s) throws IOException {
    out.write(s.getBytes("UTF-8"));
    out.writeByte(0);
  }

  // ---------------------------------------------------------------- GET_GEOCODE

  /** Scores each feature of the layer by the address tokens (STREET against ADDRESS, ZONE against ZIP). */
  static String geocode(SpatialServer server, Element req) {
    Fixture.Layer l = layer(server, req);
    if (l.field("ADDRESS") == null) throw new IllegalArgumentException("Layer " + l.id + " has no address field");
    int max = intAttr(req, "maxcandidates", 10), min = intAttr(req, "minscore", 60);
    String street = "", zone = "";
    for (Element tag : Fixture.children(Fixture.find(req, "ADDRESS"), "GCTAG")) {
      String id = Fixture.attr(tag, "id");
      if (id.equalsIgnoreCase("ZONE") || id.equalsIgnoreCase("ZIP")) zone = Fixture.attr(tag, "value").trim();
      else street = (street + " " + Fixture.attr(tag, "value")).trim();
    }
    List<String> words = words(street);
    List<Object[]> found = new ArrayList<Object[]>();
    for (Fixture.Feature f : l.features) {
      List<String> have = words((String) f.values.get("ADDRESS"));
      int hits = 0;
      for (String w : words)
        if (have.contains(w)) hits++;
      int score = words.isEmpty() ? 0 : 100 * hits / Math.max(words.size(), have.size());
      if (zone.length() > 0 && !zone.equals(f.values.get("ZIP"))) score -= 20;
      if (score >= min) found.add(new Object[] { Integer.valueOf(score), f });
    }
    java.util.Collections.sort(found, (a, b) -> (Integer) b[0] - (Integer) a[0]);
    StringBuilder b = new StringBuilder("<GEOCODE>\n");
    for (Object[] c : found.subList(0, Math.min(max, found.size()))) {
      Fixture.Feature f = (Fixture.Feature) c[1];
      Fixture.Part p = f.parts.get(0);
      b.append("<FEATURE>\n<FIELD name=\"SHAPEFIELD\" type=\"-98\"><FIELDVALUE><POINT x=\"").append(Fixture.num(p.x[0]))
          .append("\" y=\"").append(Fixture.num(p.y[0])).append("\"/></FIELDVALUE></FIELD>\n")
          .append("<FIELD name=\"SCORE\" type=\"5\"><FIELDVALUE valuestring=\"").append(c[0]).append("\"/></FIELD>\n")
          .append("<FIELD name=\"ADDRESSFOUND\" type=\"12\"><FIELDVALUE valuestring=\"")
          .append(Fixture.esc(f.values.get("ADDRESS") + ", " + f.values.get("ZIP"))).append("\"/></FIELD>\n</FEATURE>\n");
    }
    return b.append("<GCCOUNT count=\"").append(Math.min(max, found.size())).append("\"/>\n</GEOCODE>").toString();
  }

  private static List<String> words(String s) {
    List<String> w = new ArrayList<String>();
    for (String t : s.toUpperCase().replaceAll("\\bST\\b", "STREET").replaceAll("\\bRD\\b", "ROAD").split("[^A-Z0-9]+"))
      if (t.length() > 0) w.add(t);
    return w;
  }

  // ---------------------------------------------------------------- GET_EXTRACT

  /**
   * Writes the selected features of each visible feature layer (within the request envelope) as
   * a zip of shapefile-like XML feature lists, one entry per layer, and answers its URL.
   */
  static String extract(SpatialServer server, SpatialServer.Service service, Element req) throws IOException {
    Element props = Fixture.child(req, "PROPERTIES");
    Element envEl = Fixture.child(props, "ENVELOPE");
    double[] env = envEl != null ? Fixture.envelope(envEl) : server.fixture.extent;
    File zip = MapImage.outputFile(server, service, "zip");
    try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
      for (Fixture.Layer l : server.fixture.layers) {
        if (l.isImage() || !MapImage.visible(props, l)) continue;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FEATURES layer=\"")
            .append(Fixture.esc(l.name)).append("\">\n");
        for (Fixture.Feature f : select(l, dynamicQuery(req, l))) {
          if (!Fixture.intersects(f.env, env)) continue;
          b.append("<FEATURE id=\"").append(f.id).append("\">");
          for (Fixture.Field fd : l.fields)
            b.append("<FIELD name=\"").append(fd.name).append("\" value=\"").append(Fixture.esc(Fixture.text(f.values.get(fd.name))))
                .append("\"/>");
          b.append(Fixture.geometryXml(l.type, f.parts)).append("</FEATURE>\n");
        }
        z.putNextEntry(new ZipEntry(l.name + ".xml"));
        z.write(b.append("</FEATURES>\n").toString().getBytes("UTF-8"));
        z.closeEntry();
      }
    }
    return "<EXTRACT>\n" + Fixture.envelopeXml(env, null) + "\n<OUTPUT url=\"" + MapImage.url(server, zip) + "\" file=\""
        + Fixture.esc(zip.getPath()) + "\"/>\n</EXTRACT>";
  }

  /** The QUERY/SPATIALQUERY given for the layer in a LAYER element of the request, if any. */
  static Element dynamicQuery(Element req, Fixture.Layer l) {
    for (Element le : Fixture.children(req, "LAYER")) {
      Element ds = Fixture.child(le, "DATASET");
      String from = Fixture.attr(ds, "fromlayer");
      if (from.equals(l.id) || Fixture.attr(le, "id").equals(l.id)) return query(le);
    }
    return null;
  }
}
