package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.draw.Renderer;

/*
 * AIMS, as its name indicates, is not meant for end-user use. Methods
 * and objects in AIMS are as generic as possible and are meant to
 * provide a general set of objects, that can be the building blocks
 * of developers doing geospatial applications.
 *
 * This interface provides a specialized interface
 * for drawable and searchable feature elements in a Graphical Layer.
 *
 * AIMS provides polymorphism at the interface level. The goal is
 * to integrate new data sources, data types, overlays, new tools,
 * etc. into the AIMS polymorphic hierarchy.
 *
 */
public interface FeatureGraphicsLayer extends GraphicsLayer
{
  /**
   * Searches graphical Elements contained by the given feature layer
   * @param layer the enveloped layer which holds the found elements
   * @return the SelectionSet; if any
   */
  SelectionSet findElements(SelectableLayer layer);

  /**
   * Adds the whole SelectionSet features envelopes within the Graphical Layer
   * @param layer the SelectableLayer which holds the Graphical Element
   * @param features the SelectionSet which holds the Dataset Features info
   * @param style the Renderer which provides update for the layer's Symbol
   * @param highlightStyle a more attractive Renderer for findElements method
   */
  SelectionSet addFeatures(SelectableLayer layer, SelectionSet features, Renderer style, Renderer highlightStyle);
}
