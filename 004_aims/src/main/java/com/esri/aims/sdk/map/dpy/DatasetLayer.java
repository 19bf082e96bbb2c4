package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.MapDataset;

/*
 * AIMS, as its name indicates, is not meant for end-user use. Methods
 * and objects in AIMS are as generic as possible and are meant to
 * provide a general set of objects, that can be the building blocks
 * of developers doing geospatial applications.
 *
 * AIMS provides polymorphism at the interface level. The goal is
 * to integrate new data sources, data types, overlays, new tools,
 * etc. into the AIMS polymorphic hierarchy.
 *
 * DatasetLayer layer add a dataset on the interface layers.
 * The DatasetLayer interface extends the SearchableLayer interface.
 *
 */
public interface DatasetLayer extends SearchableLayer
{
  /**
   * Builds a filter selecting features that intersect the given geometry, returning the requested
   * fields.
   */
  public BaseSpatialFilter createSpatialSearchFilter(FeatureGeometry featureGeometry, Fields fields);
  public Cursor search(Envelope env,Fields fields);
  /**
   * Loads data for an envelope at the given scale, with rows and cols giving the output grid size.
   */
  public void fetch(Envelope envelope,double scale, int rows, int cols);
  /**
   * Tells whether the layer fully covers what is drawn beneath it.
   */
  boolean isOpaque();
  void setDataset(MapDataset dataset);
  MapDataset getDataset();
}
