package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.Symbol;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/*
 * AIMS, as its name indicates, is not meant for end-user use. Methods
 * and objects in AIMS are as generic as possible and are meant to
 * provide a general set of objects, that can be the building blocks
 * of developers doing geospatial applications.
 *
 * AIMS provides polymorphism at the interface level. The goal is
 * to integrate new data sources, data types, overlays, new tools,
 * etc. into the AIMS polymorphic hierarchy.
 *
 * ImageElement is an Element which draws an image
 * at a map position.
 *
 */

public class ImageElement extends BaseElement
{

  private Image image;
  /**
   * Map position of the image's top-left corner; computeEnvelope extends downward from y by the
   * image height.
   */
  double y,x;


  public Image getImage()
    {
    return image;
    }

  /**
   * The image is drawn at device size wherever the map point lands, so it does not scale with
   * zoom.
   */
  public void draw(Graphics2D g, Symbol s, int d)
    {
    try
      {
      // Inverting the current transform lets the image be placed in unscaled device space.
      AffineTransform at = g.getTransform().createInverse();
      Point2D point2d = at.inverseTransform(new Point2D.Double(x,y),null);
      at.translate(point2d.getX(),point2d.getY());
      // Any failure, for example a non-invertible transform or a null image, means the image is
      // simply not drawn.
      g.drawImage(image,at,null);
      }
    catch (Exception ex)
      {
      // drawing failures are ignored
      }
    }

  public Envelope getEnvelope()
    {
   
    return computeEnvelope();
    }
  
 private Envelope computeEnvelope()
    {
    // With no layerset there is no display to convert pixels, so a tiny 0.001 box at the point
    // stands in.
    if (_graphicsLayer.getLayerset()==null)
    	return new Envelope(x,y,.001,.001);
    
	  Transform inverse = _graphicsLayer.getLayerset().getDisplayManager().getMapDisplay().getInverseTransform();
    // Pixel sizes are converted to map distances; for example, 100 px at 0.5 map units per pixel
    // gives 50.
    double width = inverse.distance(image.getWidth(null));
    double height= inverse.distance(image.getHeight(null));
    // The envelope hangs below y, since the image's top edge is at the anchor point.
    return new Envelope(x,y-height,width,height);
	}

	public FeatureGeometry getGeometry()
    {
    return computeEnvelope();
    }

  public void move(double dx, double dy)
    {
    x += dx;
    y += dy;
    // Invalidates after moving so the layer recomputes the element's bounds.
    invalidate();
    }

  public void transform(Transform t)
    {
    // transforming is not supported
    }

    
  public double getY()
    {
    return y;
    }

  public double getX()
    {
    return x;
    }

  public ImageElement(Image img, double x1, double y1)
    {
    image = img;
    x = x1;
    y = y1;
    }

}
