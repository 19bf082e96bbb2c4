/*
 * Pairs a layer's dataset with the legend entry read from the service.
 */
package com.esri.aims.sdk.client.mo;

import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.map.dpy.BaseLayerInfo;

/**
 * An ArcWeb specific LayerInfo subclass. 
 */    
final class WebLayerInfo extends BaseLayerInfo
{
    private final AEWeb web;
    /**
     * AEWeb reads this directly for symbols, render type and visibility.
     */
    AELayerData layerData;
    
    WebLayerInfo(AEWeb web, MapDataset dataset, AELayerData layerData)
    {
        super(dataset);
        this.web = web;
        this.layerData = layerData;
    }
}
