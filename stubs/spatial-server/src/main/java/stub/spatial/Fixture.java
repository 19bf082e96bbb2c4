/*
 * Part of the spatial-server stand-in (stands in for the spatial server / renderer behind the
 * application server): the map data it serves, loaded from the resource fixture.xml (layers,
 * fields, features with their geometry), and the geometry helpers the verbs share.
 */
package stub.spatial;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class Fixture {

  static class Field {
    String name; int type; int size; int precision;
  }

  /** A ring, path or point list; rings may hold holes. */
  static class Part {
    double[] x, y;
    List<Part> holes = new ArrayList<Part>();
  }

  static class Feature {
    int id;
    Map<String, Object> values = new LinkedHashMap<String, Object>();
    List<Part> parts = new ArrayList<Part>();
    double[] env;

    /** Each part followed by its holes. */
    List<Part> rings() {
      List<Part> rings = new ArrayList<Part>();
      for (Part p : parts) {
        rings.add(p);
        rings.addAll(p.holes);
      }
      return rings;
    }
  }

  static class Layer {
    String id, name, type;
    int[] color, outline;
    double width = 1, size = 6;
    List<Field> fields = new ArrayList<Field>();
    List<Feature> features = new ArrayList<Feature>();
    double[] env;

    boolean isImage() { return "image".equals(type); }

    Field field(String name) {
      for (Field f : fields)
        if (f.name.equalsIgnoreCase(name)) return f;
      return null;
    }
  }

  final List<Layer> layers = new ArrayList<Layer>();
  final double[] extent;
  final String coordSys, units;
  final Element metadata;

  Fixture(Element root) {
    Element map = (Element) root.getElementsByTagName("MAP").item(0);
    extent = envelope(map);
    coordSys = map.getAttribute("featurecoordsys");
    units = map.getAttribute("units");
    for (Element le : children(map, "LAYER")) {
      Layer l = new Layer();
      l.id = le.getAttribute("id");
      l.name = le.getAttribute("name");
      l.type = le.getAttribute("type");
      l.color = rgb(le.getAttribute("color"));
      l.outline = le.hasAttribute("outline") ? rgb(le.getAttribute("outline")) : l.color;
      if (le.hasAttribute("width")) l.width = num(le, "width");
      if (le.hasAttribute("size")) l.size = num(le, "size");
      for (Element fe : children(le, "FIELD")) {
        Field f = new Field();
        f.name = fe.getAttribute("name");
        f.type = Integer.parseInt(fe.getAttribute("type"));
        f.size = Integer.parseInt(fe.getAttribute("size"));
        f.precision = fe.hasAttribute("precision") ? Integer.parseInt(fe.getAttribute("precision")) : 0;
        l.fields.add(f);
      }
      for (Element fe : children(le, "FEATURE")) {
        Feature f = new Feature();
        f.id = Integer.parseInt(fe.getAttribute("id"));
        for (Field fd : l.fields)
          f.values.put(fd.name, value(fd.type, fe.getAttribute(fd.name)));
        for (Element pe : children(fe, null)) {
          Part p = part(pe.getAttribute("c"));
          for (Element he : children(pe, "HOLE"))
            p.holes.add(part(he.getAttribute("c")));
          f.parts.add(p);
        }
        f.env = envelope(f.parts);
        l.features.add(f);
        l.env = union(l.env, f.env);
      }
      if (l.env == null) l.env = extent.clone();
      layers.add(l);
    }
    metadata = (Element) root.getElementsByTagName("METADATA").item(0);
  }

  Layer layer(String idOrName) {
    for (Layer l : layers)
      if (l.id.equals(idOrName) || l.name.equalsIgnoreCase(idOrName)) return l;
    return null;
  }

  // ---------------------------------------------------------------- values

  static Object value(int type, String s) {
    if (s == null) return null;
    switch (type) {
      case 4: return Integer.valueOf(s);
      case 8: return Double.valueOf(s);
      case 91: return Long.valueOf(parseDate(s));
      default: return s;
    }
  }

  /** yyyy-MM-dd[ HH:mm:ss] in GMT to epoch milliseconds. */
  static long parseDate(String s) {
    s = s.trim().replace('T', ' ');
    try {
      SimpleDateFormat f = new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
      f.setTimeZone(TimeZone.getTimeZone("GMT"));
      return f.parse(s.length() > 19 ? s.substring(0, 19) : s).getTime();
    } catch (java.text.ParseException e) {
      throw new IllegalArgumentException("bad date: " + s);
    }
  }

  static String text(Object v) {
    if (v instanceof Double) return num((Double) v);
    return v == null ? "" : v.toString();
  }

  static String num(double d) {
    if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
    return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
  }

  // ---------------------------------------------------------------- geometry

  static Part part(String coords) {
    String[] pts = coords.trim().split("\\s*;\\s*");
    Part p = new Part();
    p.x = new double[pts.length];
    p.y = new double[pts.length];
    for (int i = 0; i < pts.length; i++) {
      String[] xy = pts[i].trim().split("[\\s,]+");
      p.x[i] = Double.parseDouble(xy[0]);
      p.y[i] = Double.parseDouble(xy[1]);
    }
    return p;
  }

  static double[] envelope(List<Part> parts) {
    double[] e = null;
    for (Part p : parts)
      for (int i = 0; i < p.x.length; i++)
        e = union(e, new double[] { p.x[i], p.y[i], p.x[i], p.y[i] });
    return e;
  }

  static double[] union(double[] a, double[] b) {
    if (a == null) return b == null ? null : b.clone();
    if (b == null) return a;
    return new double[] { Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[2], b[2]), Math.max(a[3], b[3]) };
  }

  static boolean intersects(double[] a, double[] b) {
    return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
  }

  /** Reads minx/miny/maxx/maxy of an ENVELOPE element. */
  static double[] envelope(Element e) {
    return new double[] { num(e, "minx"), num(e, "miny"), num(e, "maxx"), num(e, "maxy") };
  }

  static String envelopeXml(double[] e, String name) {
    return "<ENVELOPE minx=\"" + num(e[0]) + "\" miny=\"" + num(e[1]) + "\" maxx=\"" + num(e[2]) + "\" maxy=\""
        + num(e[3]) + "\"" + (name == null ? "" : " name=\"" + name + "\"") + "/>";
  }

  static String coords(Part p) {
    StringBuilder b = new StringBuilder("<COORDS>");
    for (int i = 0; i < p.x.length; i++)
      b.append(i == 0 ? "" : ";").append(num(p.x[i])).append(' ').append(num(p.y[i]));
    return b.append("</COORDS>").toString();
  }

  /** The feature's geometry in the map server's XML: MULTIPOINT, POLYLINE/PATH or POLYGON/RING/HOLE. */
  static String geometryXml(String type, List<Part> parts) {
    StringBuilder b = new StringBuilder();
    if ("point".equals(type)) {
      Part all = new Part();
      List<Double> xs = new ArrayList<Double>(), ys = new ArrayList<Double>();
      for (Part p : parts)
        for (int i = 0; i < p.x.length; i++) { xs.add(p.x[i]); ys.add(p.y[i]); }
      all.x = new double[xs.size()]; all.y = new double[ys.size()];
      for (int i = 0; i < xs.size(); i++) { all.x[i] = xs.get(i); all.y[i] = ys.get(i); }
      return b.append("<MULTIPOINT>").append(coords(all)).append("</MULTIPOINT>").toString();
    }
    if ("line".equals(type)) {
      b.append("<POLYLINE>");
      for (Part p : parts) b.append("<PATH>").append(coords(p)).append("</PATH>");
      return b.append("</POLYLINE>").toString();
    }
    b.append("<POLYGON>");
    for (Part p : parts) {
      b.append("<RING>").append(coords(p));
      for (Part h : p.holes) b.append("<HOLE>").append(coords(h)).append("</HOLE>");
      b.append("</RING>");
    }
    return b.append("</POLYGON>").toString();
  }

  // ---------------------------------------------------------------- DOM helpers

  static List<Element> children(Element parent, String tag) {
    List<Element> list = new ArrayList<Element>();
    if (parent == null) return list;
    NodeList nl = parent.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
      if (nl.item(i) instanceof Element && (tag == null || ((Element) nl.item(i)).getTagName().equalsIgnoreCase(tag)))
        list.add((Element) nl.item(i));
    return list;
  }

  static Element child(Element parent, String tag) {
    List<Element> l = children(parent, tag);
    return l.isEmpty() ? null : l.get(0);
  }

  /** First descendant with the tag (case-insensitive), or null. */
  static Element find(Element parent, String tag) {
    if (parent == null) return null;
    for (Element c : children(parent, null)) {
      if (c.getTagName().equalsIgnoreCase(tag)) return c;
      Element e = find(c, tag);
      if (e != null) return e;
    }
    return null;
  }

  /** Attribute by name, case-insensitive; "" when absent. */
  static String attr(Element e, String name) {
    if (e == null) return "";
    if (e.hasAttribute(name)) return e.getAttribute(name);
    org.w3c.dom.NamedNodeMap m = e.getAttributes();
    for (int i = 0; i < m.getLength(); i++)
      if (m.item(i).getNodeName().equalsIgnoreCase(name)) return m.item(i).getNodeValue();
    return "";
  }

  static double num(Element e, String name) {
    return Double.parseDouble(attr(e, name).trim().replace(',', '.'));
  }

  static int[] rgb(String s) {
    String[] p = s.split(",");
    return new int[] { Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()) };
  }

  static String esc(String s) {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '&': b.append("&amp;"); break;
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '"': b.append("&quot;"); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }
}
