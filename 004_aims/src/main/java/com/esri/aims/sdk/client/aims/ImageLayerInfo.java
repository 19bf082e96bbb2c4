/*
 * Same as FeatureLayerInfo2 except that createFClass, which the parent constructor calls, builds a
 * QueryFeatureClass, so the layer's dataset checks the tile cache before each spatial search.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.LayerInfoElement;

import java.io.IOException;

/** @exclude */
final class ImageLayerInfo extends FeatureLayerInfo2 {
  
//=================================================================
//
// Override
//
//=================================================================
  
  public EsrimapFeatureClass createFClass() {
    return new QueryFeatureClass(
      getLayerId(), _axl.getFClass().getType(),
      _axl.getFClass().getExtent().createEnvelope(),
      _source.getService()
    );
  }
  
//=================================================================
//
// Constructor
//
//=================================================================
  
  ImageLayerInfo(LayerInfoElement layerInfo, ServerProxy source) 
    throws IOException {
    
    super(layerInfo, source);
  }
  
}
