/*
 * Extends the dataset's layer info with editable, selectable and visible flags and a renderer
 * field, which RendererComponent fills in after the layer is added.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.map.dpy.BaseLayerInfo;
import com.esri.aims.sdk.map.draw.Renderer;

final class ImsLayerInfo extends BaseLayerInfo {
  private final ArcViewIMS ims;
  boolean editable;
  boolean selectable;
  boolean visible;
  Renderer renderer;

  ImsLayerInfo(ArcViewIMS _ims, MapDataset dataset, boolean _editable, boolean _selectable, boolean _visible) {
    super(dataset);
    ims = _ims;
    editable = _editable;
    selectable = _selectable;
    visible = _visible;
  }
}
