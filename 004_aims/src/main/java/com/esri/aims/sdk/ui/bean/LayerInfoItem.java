/*
 * Wraps a LayerInfo so a list or combo shows the layer's name, and turns its numeric type into a
 * word.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.LayerInfo;

final class LayerInfoItem{

  LayerInfo info;

  String typeName() {
    // Codes 0 to 3 map to point, line, polygon and image; any other code gives the empty string.
    switch (this.info.getType()) {
      case 0: return "point";
      case 1: return "line";
      case 2: return "polygon";
      case 3: return "image";
    }

    return "";
  }

  public String toString() {
    return this.info.getName();
  }

  LayerInfoItem(LayerInfo info){
    this.info = info;
  }
}
