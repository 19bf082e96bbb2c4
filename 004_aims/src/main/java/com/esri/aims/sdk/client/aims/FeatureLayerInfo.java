/*
 * Describes a server layer served as images: the constructor builds a BaseImageClassProxy for the
 * layer id, bounded by the layer's extent when the AXL has one, stores it as the dataset and
 * configures a new BaseImageLayer with it.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.LayerInfoElement;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.img.BaseImageClassProxy;
import com.esri.aims.sdk.map.img.BaseImageLayer;

import java.io.IOException;

/** @exclude */
final class FeatureLayerInfo extends ServiceLayerInfo {
  
//=================================================================
//
// Public Interface
//
//=================================================================
  
  /** Attaches the dataset to the given layer. */
  void configureLayer(Layer layer) throws IOException {
    // Only a BaseImageLayer is accepted; null or any other layer raises IllegalArgumentException
    // before anything is set.
    if ((layer == null) || ((layer instanceof BaseImageLayer) == false))
      throw new IllegalArgumentException();

    ((BaseImageLayer)layer).setDataset(getDataset());
    super.configureLayer(layer);
  }
  
//=================================================================
//
// Private Part
//
//=================================================================
  
  private void attachImageLayer() throws IOException {
    configureLayer(new BaseImageLayer());
  }
  
  private BaseImageClassProxy createImageDataset() throws AIMSException {
    // Without an extent in the AXL, the proxy is made from the layer id alone.
    if (_axl.getExtent() == null)
      return new BaseImageClassProxy(getLayerId());
    
    return 
      new BaseImageClassProxy(getLayerId(), _axl.getExtent().createEnvelope());
  }
  
//=================================================================
//
// Constructor
//
//=================================================================
  
  FeatureLayerInfo(LayerInfoElement layerInfo, ServerProxy source)
    throws IOException {
    
    super(layerInfo, source);
    setDataset(createImageDataset());
    attachImageLayer();
  }
  
}
