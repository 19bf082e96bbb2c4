/*
 * Base for layer extensions: subclasses supply the id, AXL conversion and a capability type, and
 * attaching one to a layer records that capability's availability.
 */
package com.esri.aims.sdk.map.dpy;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

public abstract class BaseLayerExtension implements LayerExtension
{
  private Layer layer;

  public abstract ElementNode toAXL( XmlDocument xmlDocument ) throws IOException;

  public abstract void fromAXL( ElementNode elementNode ) throws IOException;

  public abstract String getID();

  public abstract int getLayerCapabilityType();

  public abstract boolean getLayerCapabilityAvailable();

  public Layer getLayer()
  {
    return layer;
  }

  /**
   * A negative capability type leaves the layer untouched; otherwise the layer must be non-null.
   */
  public void setLayer( Layer layer )
  {
    int capabilityValue;

    this.layer = layer;

    capabilityValue = getLayerCapabilityType();

    if ( capabilityValue >= 0 )
      layer.getCapabilities().markAvailable( LayerCapabilities.getCapabilityName( capabilityValue ),
                                 getLayerCapabilityAvailable() );
  }
}
