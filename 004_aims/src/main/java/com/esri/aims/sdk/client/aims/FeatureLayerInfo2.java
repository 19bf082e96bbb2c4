/*
 * Describes a server feature layer: the constructor creates the feature class through
 * createFClass, fills it with the fields from the layer's AXL, sets it as the dataset and builds a
 * BaseFeatureLayer from it. configureLayer gives a layer that dataset, the AXL renderer when
 * present and a stored-query extension before handing over to the superclass. createFClass is
 * overridable and runs during construction, so a subclass can supply a different feature class.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.FieldElement;
import com.esri.aims.sdk.axl.map.LayerAttributesElement;
import com.esri.aims.sdk.axl.map.LayerInfoElement;
import com.esri.aims.sdk.axl.map.RendererElement;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.map.dpy.BaseFeatureLayer;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.Layer;

import java.io.IOException;

/** @exclude */
class FeatureLayerInfo2 extends ServiceLayerInfo {
  
//=================================================================
//
// Public Interface
//
//=================================================================
  
  /** Attaches the dataset and renderer to the given layer. */
  void configureLayer(Layer layer) throws IOException {
    // Only a BaseFeatureLayer is accepted; null or any other layer raises
    // IllegalArgumentException.
    if ((layer == null) || ((layer instanceof BaseFeatureLayer) == false))
      throw new IllegalArgumentException();

    BaseFeatureLayer featureLayer = (BaseFeatureLayer)layer;
    featureLayer.setDataset(getDataset());
    // The cast requires this layer's AXL element to be a LayerAttributesElement.
    RendererElement rendererElement = 
      ((LayerAttributesElement)_axl).getRenderer();
    
    if (rendererElement != null)
      featureLayer.loadRendererFromAXL(rendererElement, 0, true);
    
    featureLayer.setExtension(
        new FeatureClassProxyImpl$StoredQueryExtension()
      );
    super.configureLayer(layer);
  }
  
  /**
   * Returns the configured layer; the constructor calls this and does not keep the result.
   */
  FeatureLayer createFeatureLayer() throws IOException {
    BaseFeatureLayer featureLayer = new BaseFeatureLayer();
    configureLayer(featureLayer);
    
    return featureLayer;
  }
  
//=================================================================
//
// Private Part
//
//=================================================================
  
  private final void populateFields(EsrimapFeatureClass eFClass) 
    throws AIMSException {
    
    // Fields keep the order of the AXL field elements; only fields of type -99 are set aside as
    // the feature ID field.
    BaseFields fields = new BaseFields();
    
    FieldElement[] fieldElements =
      _axl.getFClass().getFields();
    
    for (int i = 0; i < fieldElements.length; i++) {
      Field field = fieldElements[i].createField();
      
      // Feature ID field is kept apart from the attribute fields.
      if (field.getType() == -99)
        eFClass.setFeatureIdField(field);
      else
        fields.addField(field);
    }
    
    eFClass.setFields(fields);
  }
  
//=================================================================
//
// Override
//
//=================================================================
  
  EsrimapFeatureClass createFClass() {
    // The AXL feature class must have an extent, since its envelope is taken without a null check.
    return new EsrimapFeatureClass(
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
  
  FeatureLayerInfo2(LayerInfoElement layerInfo, ServerProxy source)
    throws IOException {
    
    super(layerInfo, source);
    EsrimapFeatureClass fClass = createFClass();
    populateFields(fClass);
    setDataset(fClass);
    createFeatureLayer();
  }
  
}
