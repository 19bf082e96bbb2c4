/*
 * Layer source that rebuilds a layer from a sublayer snapshot and resolves each tile's image URL.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.map.dpy.LayerSource;

import java.io.IOException;
import java.net.URL;

public interface ImageLayerSource
extends LayerSource {
   
   void reconstructLayer(SubLayerSnapshot layerInfo);
   
   URL getImageURL(Tile tile)
   throws IOException;
}
