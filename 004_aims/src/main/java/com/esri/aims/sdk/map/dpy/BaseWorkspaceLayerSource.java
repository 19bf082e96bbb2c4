package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.Dataset;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.ColorScheme;
import com.esri.aims.sdk.map.draw.SampleColorSchemes;

import java.io.IOException;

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
 * BaseWorkspaceLayerSource is the base implementation for WorkspaceLayerSource
 * For AIMS to function smoothly, if an LayerSource implementation is not
 * possible, at least the WorkspaceLayerSource interface should
 * be implemented for data source access.
 *
 */

public abstract class BaseWorkspaceLayerSource extends BaseLayerSource implements WorkspaceLayerSource
  {
  private ColorScheme colorScheme;

  public BaseWorkspaceLayerSource()
    {
    super();
    // Default colour scheme for the renderers created by createLayer; it can be replaced through
    // setColorScheme.
    colorScheme = new SampleColorSchemes();
    }

  protected Layer createLayer(LayerInfo li)
    {
    if (li == null)
      throw new IllegalArgumentException();

    // Assumes every dataset in this source is a FeatureClass; any other type throws
    // ClassCastException.
    FeatureClass fc = (FeatureClass) li.getDataset();
    int type = fc.getFeatureType();
    // The default renderer is chosen by feature type and drawn from the current colour scheme.
    BaseSimpleRenderer renderer = BaseSimpleRenderer.constructDefaultRenderer(colorScheme,type);
    return new BaseFeatureLayer(fc,renderer);
    }

  /**
  * refreshes this layer source, by filling its LayerInfo array list
  */
  public synchronized void refresh() throws IOException
    {
    Workspace workspace = getWorkspace();

    // Clearing first means the list is a growable ArrayList again, even after reverseLayerInfo.
    clearLayerInfo();

    if (workspace != null)
      {
      Dataset[] fc = workspace.getDatasets();

      for (int i = 0; i < fc.length; i++)
        addLayerInfo(new BaseLayerInfo((MapDataset) fc[i]));
      }

    // The extent is recomputed last so it reflects the new list.
    setFullExtent(calcFullExtent());
    }
  /**
  * @return the workspace object of this LayerSource
  */
  public abstract Workspace getWorkspace();

  public ColorScheme getColorScheme()
    {
    return colorScheme;
    }

  public void setColorScheme(ColorScheme colors)
    {
    this.colorScheme=colors;
    }
  }
