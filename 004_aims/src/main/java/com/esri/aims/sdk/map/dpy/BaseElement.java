package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.map.draw.Symbol;

import java.awt.Graphics2D;

/** Basic implementation of the interface <code>Element</code>.
    Elements are cloneable and notify their graphics layer
    through <code>invalidate</code>. */
public
abstract class BaseElement
implements Cloneable,
           Element
{
  private DataID dataId;
  protected GraphicsLayer _graphicsLayer;
  
  /** Moves the element into a horizontal and/or vertical direction. */
  public abstract
  void move(double offsetX, double offsetY);
  
  public abstract
  void transform(Transform transform);
  
  public abstract
  Envelope getEnvelope();
  
  public abstract
  FeatureGeometry getGeometry();
  
  public abstract
  void draw(Graphics2D graphics, Symbol symbol, int index);
  
  public
  Object clone()
  {
    try
    {
      // A shallow copy: the new element shares the same layer and DataID.
      return super.clone();
    }
    catch (CloneNotSupportedException ignored)
    {
      // Because this class implements Cloneable, super.clone() never throws here.
      return null;
    }
  }
  
  /** Copies the layer and the identity value to another element. */
  protected
  void cloneData(BaseElement other)
  {
    // setDataID throws IllegalArgumentException if this element's identity value is null.
    other.setLayer(_graphicsLayer);
    other.setDataID(dataId);
  }
  
  /** Invalidates the element in its graphics layer. */
  public
  void invalidate()
  {
    if (_graphicsLayer != null)
    {
      _graphicsLayer.invalidate(this);
    }
  }
  
  public
  void setLayer(GraphicsLayer g)
  {
    _graphicsLayer = g;
  }
  
  /** Setter for the identity value. */
  public
  void setDataID(DataID id)
  {
    if (id == null)
    {
      throw new IllegalArgumentException();
    }
    dataId = id;
  }
  
  /** Getter for the identity value. */
  public
  DataID getDataID()
  {
    return dataId;
  }
}
