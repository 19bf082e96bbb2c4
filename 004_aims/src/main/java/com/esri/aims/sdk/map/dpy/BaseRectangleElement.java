package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.NotImplementedException;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.Symbol;

import java.awt.Graphics2D;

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
 * BaseRectangleElement is a rectangular implementation of an Element object.
 * For optimal results, when using AIMS, developers should
 * implement the Element interface.
 *
 */

public class BaseRectangleElement extends BaseElement
{
  /**
   * Held privately and copied in by the constructor, so later changes to the caller's envelope do
   * not move the element. getGeometry, however, returns this same instance.
   */
  private Envelope envelope;

  public void transform(Transform t)
    {
    throw new NotImplementedException();
    }

  public void move(double x, double y)
    {
    // Moves the envelope in place and then invalidates, so the owning layer recomputes its cached
    // geometry.
    envelope.translate(x,y);
    invalidate();
    }

  public Envelope getEnvelope()
    {
    return envelope.getEnvelope();
    }

  /**
   * The flags argument is ignored; both draw overloads render the same way.
   */
  public void draw(Graphics2D g2d, Symbol symbol, int flags)
    {
    symbol.draw(envelope,g2d,null);
    }

  public void draw(Graphics2D g2d, Symbol symbol)
    {
    symbol.draw(envelope,g2d,null);
    }

  public FeatureGeometry getGeometry()
    {
    return envelope;
    }

  public BaseRectangleElement(Envelope envelope)
    {
    this.envelope = envelope.getEnvelope();
    }

  public BaseRectangleElement()
    {
    this.envelope = new Envelope();
    }
  }
