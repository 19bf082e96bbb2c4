/*
 * A straight segment stored as Java2D double endpoints, adding Point accessors, a closed test and
 * envelopes built from the Java2D bounding rectangle.
 */
package com.esri.aims.sdk.cs.geom;

public class Line extends java.awt.geom.Line2D.Double implements Segment
{
   public final com.esri.aims.sdk.cs.geom.Point getEndPoint()
  {
    return new Point(x2 ,y2);
  }
  
  public final com.esri.aims.sdk.cs.geom.Point getStartPoint()
  {
    return new Point(x1, y1);
  }
  
  public final boolean isClosed()
  {
    // Closed when the start and end points compare equal, as for a zero-length line.
    return getStartPoint().equals(getEndPoint());
  }
  
  public final Envelope getEnvelope(Envelope result)
  {
    // Reuses the caller's envelope when one is given; null falls back to a newly allocated
    // envelope.
    if (result==null)
      return getEnvelope();
    else
    {
      result.setRect(getBounds2D());
      return result;
    }
  }
  
  public Envelope getEnvelopeByRef()
  {
    return getEnvelope();
  }
  
  public final Envelope getEnvelope()
  {
    java.awt.geom.RectangularShape rb = getBounds2D();
    return new Envelope( rb.getX(),  rb.getY(),  rb.getWidth(),  rb.getHeight());
  }

  public Line(com.esri.aims.sdk.cs.geom.Point startPoint ,com.esri.aims.sdk.cs.geom.Point endPoint)
  { 
    super(startPoint ,endPoint);
  }
  
  public Line(double x1 ,double y1 ,double x2 ,double y2)
  { 
    super(x1, y1, x2, y2);
  }
  
  public Line()
  { 
    super();
  }
}
