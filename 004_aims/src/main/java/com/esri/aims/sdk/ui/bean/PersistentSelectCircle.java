package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.AoFillStyle;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;

/**
 * A persistent select circle tool.
 */
public class PersistentSelectCircle extends DragTool
{
  /** The X position of the center of the circle. */
  private int centerX = -1;

  /** The Y position of the center of the circle. */
  private int centerY = -1;

  /** The radius. */
  private int radius = -1;

  /** Mode for moving the center. */
  final private int centerMode = 1;

  /** Mode for modifying the radius. */
  final private int radiusMode = 2;

  /** Mode for a new object. */
  final private int newMode = 3;

  /** Current mode. */
  private int dragMode;

  /** Width (pixels) of the center object. */
  private int centerWidth = 3;

  /** Center point color. */
  private Color centerColor = Color.green;

  /** Ring color */
  private Color circumferenceColor = Color.green;

  /** The AXL document. */
  private XmlDocument axlDocument;

  /** Fill color. */
  private Color fillColor = Color.yellow;

  /** Last radius distance. */
  private int lastRadiusDistance;

  /** Last Y position. */
  private int lastY;

  /** Last X position. */
  private int lastX;

  /** The polygon fill paint. */
  private Paint fillPaint = AoFillStyle.getPaint(8, fillColor);

  /**
   * Compute the distance.
   */
  private double distanceTo(int x, int y)
  {
    // Pixel distance from the center. The squares are computed in int, so the arguments are meant
    // to be screen coordinates.
    return Math.sqrt((centerX - x) * (centerX - x) + (centerY - y) * (centerY - y));
  }

  /**
   * Get the radius in world units.
   */
  public double getRadius()
  {
    // The radius is kept in pixels and converted on request. It is -1 while no circle exists.
    Transform transform = _map.getPixelToWorldTransform();
    return transform.distance(radius);
  }

  /**
   * Get Center Point.
   */
  public Point getCenter()
  {
    // The pixel center is converted to world units. Before a circle exists the pixel center is
    // (-1, -1).
    Transform transform = _map.getPixelToWorldTransform();

    Point centerPoint = new Point(centerX, centerY);
    Point worldCenterPoint = new Point();
    transform.transform(centerPoint, worldCenterPoint);

    return worldCenterPoint;
  }

  /**
   * Repaint this bean.
   */
  public void paintComponent(Graphics g)
  {
    // Requires a Graphics2D. The fill is painted first, then the outline, then the center dot on
    // top.
    Graphics2D g2 = (Graphics2D)g;

    super.paintComponent(g2);

    Shape shape = new Ellipse2D.Float(centerX - radius, centerY - radius, 2 * radius, 2 * radius);
    g2.setPaint(fillPaint);
    g2.fill(shape);
    g2.setColor(circumferenceColor);
    g2.draw(shape);

    // The center dot has radius centerWidth, matching the square hit area in isInCenter.
    shape = new Ellipse2D.Float(centerX - centerWidth, centerY - centerWidth,
            2 * centerWidth, 2 * centerWidth);
    g2.setColor(centerColor);
    g2.fill(shape);
  }

  /**
   * Redraw the feature as it is being modified.
   */
  public void mouseDragged(MouseEvent e)
  {
    int currentX = e.getX();
    int currentY = e.getY();

    // Modifying the radius.
    if (dragMode == radiusMode)
    {
      // The radius changes by how far the pointer moved away from or toward the center since the
      // last event, and abs keeps it non-negative. Example: radius 20, press at distance 22, drag
      // to distance 30 gives radius 28.
      int newDistance = (int)distanceTo(currentX, currentY);
      radius = Math.abs(radius + newDistance - lastRadiusDistance);
      lastRadiusDistance = newDistance;
    }
    // Modifying the center as a whole.
    else if (dragMode == centerMode)
    {
      // The center moves by the pointer's delta since the last event, keeping the grab offset.
      centerX = centerX + (currentX - lastX);
      centerY = centerY + (currentY - lastY);
    }

    // In newMode nothing changes, but the last position is still tracked.
    lastX = currentX;
    lastY = currentY;
    repaint();
  }

  /**
   * Repaint.
   */
  public void mouseReleased(MouseEvent e)
  {
    // The release position is applied as a final drag step.
    mouseDragged(e);
  }

  /**
   * Is the mouse event on the ring.
   */
  private boolean isOnRing(MouseEvent e)
  {
    // As a side effect, this stores the pointer's distance for a radius drag. A ring hit is within
    // 4 pixels either side of the radius.
    lastRadiusDistance = (int)distanceTo(e.getX(), e.getY());

    if (radius - 4 <= lastRadiusDistance && lastRadiusDistance <= radius + 4)
      return true;
    else
      return false;
  }

  /**
   * Is the mouse event on the center.
   */
  private boolean isInCenter(MouseEvent e)
  {
    int xPos = e.getX();
    int yPos = e.getY();

    // The hit area is a square of half-width centerWidth around the center.
    if (centerX - centerWidth <= xPos && xPos <= centerX + centerWidth &&
            centerY - centerWidth <= yPos && yPos <= centerY + centerWidth)
      return true;
    else
      return false;
  }

  /**
   * Mouse is pressed. Set center, or radius, or modify geometry.
   */
  public void mousePressed(MouseEvent e)
  {
    // If center is undefined.
    if (centerX < 0)
    {
      // A negative centerX means no circle yet. The first press places the center and starts a
      // radius drag from zero.
      centerX = e.getX();
      centerY = e.getY();
      radius = 0;
      dragMode = radiusMode;
    }
    // Else if the mouse is on the ring.
    else if (isOnRing(e))
    {
      // The ring is tested before the center, so with a small radius a press on the center may
      // resize instead of moving.
      dragMode = radiusMode;
    }
    // Else if in the center of the ring.
    else if (isInCenter(e))
    {
      dragMode = centerMode;
    }
    // Else the action is new.
    else
    {
      // newMode leaves the circle unchanged for this gesture.
      dragMode = newMode;
    }

    lastX = e.getX();
    lastY = e.getY();
    // Pre-calculate this for ease.
    if (dragMode == radiusMode)
      lastRadiusDistance = (int)distanceTo(lastX, lastY);
  }

  /**
   * Cancel does nothing.
   */
  public void cancel()
  {
    //do nothing
  }

  /**
   * Tool is stopping. Reset.
   */
  public void stop()
  {
    // Stopping the tool discards the circle.
    reset();
  }

  /**
   * Reset.
   */
  public void reset()
  {
    // -1 marks that no circle exists, and mousePressed tests centerX for it.
    radius = -1;
    centerX = -1;
    centerY = -1;
  }

  /**
   * Get the modification as a geometry element, or null on failure.
   */
  public GeometryElement getGeometryAXL()
  {
    try
    {
      // Any failure is logged and gives null.
      return getGeometry().toAXL(axlDocument);
    }
    catch (Exception e)
    {
      MessageCentre.get().log(this, e);
      return null;
    }
  }

  /**
   * Set the color of the ring when filled.
   */
  public void setFillColor(Color color)
  {
    fillColor = color;
    // The paint is rebuilt so the fill follows the new color.
    fillPaint = AoFillStyle.getPaint(8, fillColor);
  }

  /**
   * Set the color of the ring circumferance.
   */
  public void setCircumferenceColor(Color color)
  {
    circumferenceColor = color;
  }

  /**
   * Set the color of the center.
   */
  public void setCenterColor(Color color)
  {
    centerColor = color;
  }

  /**
   * Set the width of the center in pixels.
   */
  public void setCenterWidth(int width)
  {
    centerWidth = width;
  }

  /**
   * Get the geometry of the modified Ring as a polygon.
   */
  public FeatureGeometry getGeometry()
  {
    Transform transform = _map.getPixelToWorldTransform();

    Point pixelPos = new Point();
    Point worldPos = new Point();

    // 180 vertices at 2 degree steps plus one closing point equal to the first, hence 181 entries.
    double[] xs = new double[181];
    double[] ys = new double[181];
    double ratio = radius;
    double degToRad = Math.PI / 180;
    double deltaAngle = 2.0 * degToRad;

    for (int i=0; i<180; i++)
    {
      double a = i * deltaAngle;

      // Points are computed in pixels and each is transformed to world units, so the polygon
      // follows the pixel-to-world transform.
      pixelPos.x = centerX + ratio * Math.cos(a);
      pixelPos.y = centerY + ratio * Math.sin(a);

      transform.transform(pixelPos, worldPos);

      xs[i] = worldPos.x;
      ys[i] = worldPos.y;
    }

    // Need to close up the polygon
    xs[180] = xs[0];
    ys[180] = ys[0];

    BasePointsArray points = new BasePointsArray(xs, ys);
    BaseRing ring = new BaseRing(points);
    // A polygon with one ring, set as the exterior ring at index 0.
    BasePolygon polygon = new BasePolygon(1);
    polygon.setExteriorRing(ring, 0);

    return polygon;
  }

  /**
   * Constructor.
   */
  public PersistentSelectCircle()
  {
    // The element factory maps AXL tag names to their element classes, so toAXL creates typed AXL
    // elements.
    axlDocument = new XmlDocument(); 
    SimpleElementFactory factory = new SimpleElementFactory();
    factory.addMapping(AXLDictionary.createMarkupDictionary(), null);
    axlDocument.setElementFactory(factory);
  }

}
