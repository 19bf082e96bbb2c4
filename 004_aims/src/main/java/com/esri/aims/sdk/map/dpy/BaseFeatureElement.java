package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.NotImplementedException;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.Symbol;

import java.awt.Graphics2D;

/** Element that wraps a feature and draws it with optional renderers. */
public
class BaseFeatureElement
extends SerializableElement
{
  private Feature feature;
  private Renderer renderer;
  private Renderer selectionRenderer;
  
  /** Not implemented. */
  public
  void transform(Transform affineTransform)
  {
    throw new NotImplementedException();
  }
  
  /** Moves the element into a horizontal and/or vertical direction. */
  public
  void move(double offsetX, double offsetY)
  {
    feature.getGeometry().translate(offsetX, offsetY);
    invalidate();
  }
  
  public
  DataID getDataID()
  {
    DataID dataID;
    dataID = super.getDataID();
    // Without an identity value of its own, the element uses the feature's identity value.
    return dataID == null ? feature.getDataID() : dataID;
  }
  
  public
  FeatureGeometry getGeometry()
  {
    return feature.getGeometry();
  }
  
  public
  Envelope getEnvelope()
  {
    return feature.getEnvelope();
  }
  
  /** Draws the feature with the renderer of the draw mode,
      or with the symbol if no renderer is set. */
  public void draw(Graphics2D graphics, Symbol symbol, int mode)
  {
    try
    {
      Renderer r = null;
      switch (mode)
      {
      case 0:
        r = getRenderer();
        break;
      case 1:
        r = getSelectionRenderer();
        break;
      // Modes other than 0 (normal) and 1 (selection) draw nothing.
      default:
        return;
      }
      if (r == null)
      {
        feature.draw(graphics, symbol, mode);
      }
      else
      {
        r.drawFeature(graphics, feature, mode);
      }
    }
    catch (InterruptedException ignored) {}
  }
  
  public
  Renderer getSelectionRenderer()
  {
    return selectionRenderer;
  }
  
  public
  void setSelectionRenderer(Renderer renderer)
  {
    if (renderer == null)
    {
      throw new IllegalArgumentException();
    }
    selectionRenderer = renderer;
  }
  
  public
  Renderer getRenderer()
  {
    return renderer;
  }
  
  public
  void setRenderer(Renderer renderer)
  {
    if (renderer == null)
    {
      throw new IllegalArgumentException();
    }
    this.renderer = renderer;
  }
  
  /** Sets the feature part of a feature-based element. */
  protected
  void setFeature(Feature f)
  {
    feature = f;
  }
  
  /** Returns the feature part of a feature-based element. */
  public
  Feature getFeature()
  {
    return feature;
  }
  
  /** Creates an element for the feature with the given renderers. */
  public
  BaseFeatureElement(Feature feature, Renderer renderer, Renderer selectionRenderer)
  {
    // Both renderers must be non-null, because their setters throw IllegalArgumentException on
    // null.
    this(feature);
    setRenderer(renderer);
    setSelectionRenderer(selectionRenderer);
  }
  
  public
  BaseFeatureElement(Feature feature)
  {
    this.feature = feature;
  }
}
