package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.draw.Renderer;
import org.apache.crimson.tree.ElementNode;

import java.awt.Color;
import java.io.IOException;

/*
 * AIMS, as its name indicates, is not meant for end-user use. Methods
 * and objects in AIMS are as generic as possible and are meant to
 * provide a general set of objects, that can be the building blocks
 * of developers doing geospatial applications.
 *
 * This interface provides a specialized interface
 * for drawable and searchable elements in a Map Dataset Layer.
 *
 * AIMS provides polymorphism at the interface level. The goal is
 * to integrate new data sources, data types, overlays, new tools,
 * etc. into the AIMS polymorphic hierarchy.
 *
 */

public interface FeatureLayer extends SelectableLayer, DatasetLayer
{
  /**
   * Creates a layer that shows only the given selection; the no-argument form uses the current
   * selection.
   */
  FeatureLayer createSelectionLayer(SelectionSet set);
  FeatureLayer createSelectionLayer();

  /**
   * Definition query restricting which features the layer shows.
   */
  QueryFilter getDefinitionQuery();
  void setDefinitionQuery(QueryFilter q);

  /**
   * Definition expressed as a selection set instead of a query.
   */
  SelectionSet getDefinition();
  void setDefinition(SelectionSet selection);

  /**
   * Field used as the feature's display name; the map tip field supplies hover text.
   */
  Field getDisplayField();
  void setDisplayField(Field displayField);

  Field getMapTipField();
  void setMapTipField(Field mapTipField);

  /**
   * Sets the selection highlight colour, an alternative to supplying a full selection renderer.
   */
  void setSelectionColor(Color color);
  void setSelectionRenderer(Renderer selRender);
  Renderer getSelectionRenderer();
  boolean hasSelection();
  boolean hasLabelling();

  void setLabelRenderer(Renderer labelRenderer);
  Renderer getLabelRenderer();
  void setRenderer(Renderer renderer);
  Renderer getRenderer();

  void setFeatureClass(FeatureClass fs);
  FeatureClass getFeatureClass();

  /**
   * Builds the renderer from an AXL element of the given feature type; useSymbology chooses
   * whether the AXL symbology is applied.
   */
  void loadRendererFromAXL(ElementNode axl, int type, boolean useSymbology) throws IOException;
}
