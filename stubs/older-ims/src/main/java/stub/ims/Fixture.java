/*
 * The map that the older-IMS stand-ins (AvImsServer, MoImsServer) serve: "Valdoria", an invented
 * country of three layers (regions, a river, towns) with attributes. It answers envelope and
 * point hits, simple record queries, and draws the map image with Java2D. Not the real product.
 */
package stub.ims;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class Fixture {
  static final String MAP = "Valdoria";
  static final Rectangle2D EXTENT = new Rectangle2D.Double(0, 0, 100, 50);
  static final int POINT = 0, LINE = 1, POLYGON = 2;

  static final class Feature {
    final int id;
    final double[] xy;
    final String[] values;

    Feature(int id, double[] xy, String... values) {
      this.id = id;
      this.xy = xy;
      this.values = values;
    }
  }

  static final class Layer {
    final String name;
    final int type;
    final Color color;
    final String[] fields;
    final List<Feature> features = new ArrayList<Feature>();

    Layer(String name, int type, Color color, String... fields) {
      this.name = name;
      this.type = type;
      this.color = color;
      this.fields = fields;
    }

    /** java.sql.Types of a field: text, or integer for the numbers. */
    int sqlType(int field) {
      return features.get(0).values[field].matches("-?\\d+") ? 4 : 12;
    }

    Layer add(double[] xy, String... values) {
      features.add(new Feature(features.size() + 1, xy, values));
      return this;
    }

    /** The features touching r: a town inside it, a river segment crossing it, a region overlapping it. */
    List<Feature> hits(Rectangle2D r) {
      List<Feature> out = new ArrayList<Feature>();
      for (Feature f : features) {
        boolean hit = false;
        if (type == POINT)
          hit = r.contains(f.xy[0], f.xy[1]);
        else if (type == LINE)
          for (int i = 2; i < f.xy.length && !hit; i += 2)
            hit = r.intersectsLine(f.xy[i - 2], f.xy[i - 1], f.xy[i], f.xy[i + 1]);
        else
          hit = path(f).intersects(r);
        if (hit)
          out.add(f);
      }
      return out;
    }

    /** The features a query of the form [FIELD] = "value" (or a bare record id) selects. */
    List<Feature> select(String query) {
      List<Feature> out = new ArrayList<Feature>();
      Matcher m = Pattern.compile("\\[?(\\w+)\\]?\\s*=\\s*\"?([^\")]*)\"?").matcher(query);
      boolean byField = m.find();
      int field = byField ? Arrays.asList(fields).indexOf(m.group(1).toUpperCase()) : -1;
      for (Feature f : features)
        if (byField ? field >= 0 && f.values[field].equalsIgnoreCase(m.group(2).trim()) : query.trim().equals(String.valueOf(f.id)))
          out.add(f);
      return out;
    }
  }

  static final List<Layer> LAYERS = Arrays.asList(
      new Layer("Regions", POLYGON, new Color(230, 220, 170), "NAME", "AREA")
          .add(new double[] {0, 0, 40, 0, 40, 50, 0, 50}, "West", "2000")
          .add(new double[] {40, 0, 100, 0, 100, 50, 40, 50}, "East", "3000"),
      new Layer("Rivers", LINE, new Color(40, 90, 200), "NAME")
          .add(new double[] {5, 30, 30, 28, 60, 20, 95, 10}, "Aurel"),
      new Layer("Towns", POINT, new Color(200, 30, 30), "NAME", "POP")
          .add(new double[] {20, 35}, "Lindau", "120000")
          .add(new double[] {70, 15}, "Varna", "45000")
          .add(new double[] {85, 40}, "Orsk", "8000"));

  static Layer layer(String name) {
    for (Layer l : LAYERS)
      if (l.name.equalsIgnoreCase(name))
        return l;
    return null;
  }

  static Path2D path(Feature f) {
    Path2D.Double p = new Path2D.Double();
    p.moveTo(f.xy[0], f.xy[1]);
    for (int i = 2; i < f.xy.length; i += 2)
      p.lineTo(f.xy[i], f.xy[i + 1]);
    return p;
  }

  static Rectangle2D bounds(Collection<Feature> features) {
    Rectangle2D r = null;
    for (Feature f : features) {
      Rectangle2D b = f.xy.length == 2 ? new Rectangle2D.Double(f.xy[0], f.xy[1], 0, 0) : path(f).getBounds2D();
      if (r == null)
        r = b;
      else
        r.add(b);
    }
    return r;
  }

  /** The map of the visible layers for the extent, as a PNG of w x h pixels. */
  static byte[] draw(Rectangle2D extent, int w, int h, Collection<String> visible) throws IOException {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, w, h);
    AffineTransform t = new AffineTransform(w / extent.getWidth(), 0, 0, -h / extent.getHeight(),
        -extent.getX() * w / extent.getWidth(), extent.getMaxY() * h / extent.getHeight());
    for (Layer l : LAYERS) {
      if (!visible.contains(l.name))
        continue;
      g.setColor(l.color);
      g.setStroke(new BasicStroke(2));
      for (Feature f : l.features) {
        if (l.type == POINT) {
          double[] p = new double[2];
          t.transform(f.xy, 0, p, 0, 1);
          g.fillOval((int) p[0] - 3, (int) p[1] - 3, 7, 7);
        } else if (l.type == LINE)
          g.draw(t.createTransformedShape(path(f)));
        else {
          g.fill(t.createTransformedShape(path(f)));
          g.setColor(Color.GRAY);
          g.draw(t.createTransformedShape(path(f)));
          g.setColor(l.color);
        }
      }
    }
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }
}
