/*
 * Part of the spatial-server stand-in (stands in for the spatial server / renderer behind the
 * application server): GET_SERVICE_INFO (environment, properties, layers with their fields and
 * renderers, from the fixture) and GET_PROJECT (geographic <-> web mercator, identity otherwise).
 */
package stub.spatial;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

class ServiceInfo {

  /** custom: the header's CustomService; the Geocode custom service's info always holds its geocoding styles. */
  static String answer(SpatialServer server, SpatialServer.Service service, Element req, String custom) {
    boolean fields = !"false".equalsIgnoreCase(Fixture.attr(req, "fields"));
    boolean envelope = !"false".equalsIgnoreCase(Fixture.attr(req, "envelope"));
    boolean renderer = !"false".equalsIgnoreCase(Fixture.attr(req, "renderer"));
    boolean extensions = !"false".equalsIgnoreCase(Fixture.attr(req, "extensions")) || "Geocode".equalsIgnoreCase(custom);
    Fixture fx = server.fixture;
    StringBuilder b = new StringBuilder("<SERVICEINFO>\n<ENVIRONMENT>\n");
    b.append("<LOCALE country=\"US\" language=\"en\" variant=\"\"/>\n");
    b.append("<UIFONT color=\"0,0,0\" name=\"SansSerif\" size=\"12\" style=\"regular\"/>\n");
    b.append("<SEPARATORS cs=\" \" ts=\";\"/>\n");
    b.append("<CAPABILITIES forbidden=\"\" servertype=\"").append(service.binary ? "ArcMapServer" : "")
        .append("\" returngeometry=\"xmlmode\"/>\n");
    b.append("<IMAGELIMIT pixelcount=\"4194304\"/>\n</ENVIRONMENT>\n");
    // a service made from a desktop map document: a page layout and one data frame holding the map
    if (service.binary)
      b.append("<LAYOUTINFO pageunits=\"inches\"><ENVELOPE minx=\"0\" miny=\"0\" maxx=\"8.5\" maxy=\"11\"/></LAYOUTINFO>\n"
          + "<DATAFRAMEINFO name=\"Layers\" default=\"true\">\n");
    b.append("<PROPERTIES>\n");
    b.append("<FEATURECOORDSYS id=\"").append(fx.coordSys).append("\"/>\n");
    b.append("<FILTERCOORDSYS id=\"").append(fx.coordSys).append("\"/>\n");
    double[] e = fx.extent;
    double dx = (e[2] - e[0]) / 10, dy = (e[3] - e[1]) / 10;
    b.append(Fixture.envelopeXml(new double[] { e[0] - dx, e[1] - dy, e[2] + dx, e[3] + dy }, "Extent_Limit")).append('\n');
    b.append(Fixture.envelopeXml(e, "Initial_Extent")).append('\n');
    b.append("<MAPUNITS units=\"").append(fx.units).append("\"/>\n");
    b.append("<BACKGROUND color=\"255,255,255\"/>\n</PROPERTIES>\n");
    for (Fixture.Layer l : fx.layers) {
      if (service.feature && l.isImage()) continue;
      b.append("<LAYERINFO type=\"").append(l.isImage() ? "image" : "featureclass").append("\" name=\"")
          .append(Fixture.esc(l.name)).append("\" id=\"").append(l.id).append("\" visible=\"true\">\n");
      if (l.isImage()) {
        if (envelope) b.append(Fixture.envelopeXml(l.env, null)).append('\n');
      } else {
        b.append("<FCLASS type=\"").append(l.type).append("\">\n");
        if (envelope) b.append(Fixture.envelopeXml(l.env, null)).append('\n');
        if (fields) {
          for (Fixture.Field f : l.fields)
            b.append("<FIELD name=\"").append(f.name).append("\" type=\"").append(f.type).append("\" size=\"")
                .append(f.size).append("\" precision=\"").append(f.precision).append("\"/>\n");
          b.append("<FIELD name=\"#SHAPE#\" type=\"-98\" size=\"0\" precision=\"0\"/>\n");
          b.append("<FIELD name=\"#ID#\" type=\"-99\" size=\"4\" precision=\"0\"/>\n");
        }
        b.append("</FCLASS>\n");
        if (renderer) b.append("<SIMPLERENDERER>").append(symbol(l)).append("</SIMPLERENDERER>\n");
        if (service.binary && "true".equalsIgnoreCase(Fixture.attr(req, "toc")))
          b.append("<TOC><TOCGROUP heading=\"\"><TOCCLASS label=\"").append(Fixture.esc(l.name)).append("\" description=\"\">")
              .append(MapImage.swatch(l)).append("</TOCCLASS></TOCGROUP></TOC>\n");
        if (extensions && l.field("ADDRESS") != null)
          b.append("<EXTENSION type=\"Geocode\"><GCSTYLE name=\"Address\">"
              + "<GCINPUT id=\"STREET\" label=\"Street\" width=\"40\" type=\"text\"/>"
              + "<GCINPUT id=\"ZONE\" label=\"Zip\" width=\"5\" type=\"text\"/>"
              + "</GCSTYLE></EXTENSION>\n");
      }
      b.append("</LAYERINFO>\n");
    }
    if (service.binary) b.append("</DATAFRAMEINFO>\n");
    return b.append("</SERVICEINFO>").toString();
  }

  static String rgb(int[] c) {
    return c[0] + "," + c[1] + "," + c[2];
  }

  static String symbol(Fixture.Layer l) {
    if ("point".equals(l.type))
      return "<SIMPLEMARKERSYMBOL color=\"" + rgb(l.color) + "\" type=\"circle\" width=\"" + Fixture.num(l.size) + "\"/>";
    if ("line".equals(l.type))
      return "<SIMPLELINESYMBOL color=\"" + rgb(l.color) + "\" type=\"solid\" width=\"" + Fixture.num(l.width) + "\"/>";
    return "<SIMPLEPOLYGONSYMBOL fillcolor=\"" + rgb(l.color) + "\" filltype=\"solid\" boundarycolor=\""
        + rgb(l.outline) + "\"/>";
  }

  // ---------------------------------------------------------------- GET_PROJECT

  private static final double R = 6378137.0;

  /** Answers PROJECT with the request's geometries in the same order, projected. */
  static String project(Element req) {
    int from = code(Fixture.child(req, "FROMCOORDSYS")), to = code(Fixture.child(req, "TOCOORDSYS"));
    StringBuilder b = new StringBuilder("<PROJECT>\n");
    for (Element g : Fixture.children(req, null)) {
      String tag = g.getTagName().toUpperCase();
      if (tag.equals("FROMCOORDSYS") || tag.equals("TOCOORDSYS")) continue;
      transform(g, from, to);
      b.append(serialize(g)).append('\n');
    }
    return b.append("</PROJECT>").toString();
  }

  /** EPSG-like code of a coordinate system element; web mercator aliases become 3857, others 4326. */
  private static int code(Element cs) {
    String id = Fixture.attr(cs, "id");
    if (id.equals("3857") || id.equals("102100") || id.equals("102113") || id.equals("900913")) return 3857;
    String s = Fixture.attr(cs, "string");
    // Only the listed web mercator ids and definitions are told apart here; every other id, a
    // projected EPSG code such as a UTM zone included, counts as 4326, so its coordinates pass
    // through or get converted as if they were degrees, although under EPSG such codes denote
    // other coordinate systems.
    return s.indexOf("Mercator_Auxiliary_Sphere") >= 0 ? 3857 : 4326;
  }

  private static double[] xy(double x, double y, int from, int to) {
    if (from == to) return new double[] { x, y };
    if (to == 3857)
      return new double[] { Math.toRadians(x) * R, Math.log(Math.tan(Math.PI / 4 + Math.toRadians(y) / 2)) * R };
    return new double[] { Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2) };
  }

  private static void transform(Element g, int from, int to) {
    String tag = g.getTagName().toUpperCase();
    if (tag.equals("ENVELOPE")) {
      double[] lo = xy(Fixture.num(g, "minx"), Fixture.num(g, "miny"), from, to);
      double[] hi = xy(Fixture.num(g, "maxx"), Fixture.num(g, "maxy"), from, to);
      g.setAttribute("minx", Fixture.num(lo[0]));
      g.setAttribute("miny", Fixture.num(lo[1]));
      g.setAttribute("maxx", Fixture.num(hi[0]));
      g.setAttribute("maxy", Fixture.num(hi[1]));
    } else if (tag.equals("POINT") && g.hasAttribute("x")) {
      double[] p = xy(Fixture.num(g, "x"), Fixture.num(g, "y"), from, to);
      g.setAttribute("x", Fixture.num(p[0]));
      g.setAttribute("y", Fixture.num(p[1]));
    } else if (tag.equals("COORDS")) {
      Fixture.Part part = Fixture.part(g.getTextContent());
      for (int i = 0; i < part.x.length; i++) {
        double[] p = xy(part.x[i], part.y[i], from, to);
        part.x[i] = p[0];
        part.y[i] = p[1];
      }
      String c = Fixture.coords(part);
      g.setTextContent(c.substring("<COORDS>".length(), c.length() - "</COORDS>".length()));
    }
    for (Element c : Fixture.children(g, null)) transform(c, from, to);
  }

  static String serialize(Element e) {
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter w = new StringWriter();
      t.transform(new DOMSource(e), new StreamResult(w));
      return w.toString();
    } catch (Exception ex) {
      throw new IllegalArgumentException(ex.getMessage());
    }
  }
}
