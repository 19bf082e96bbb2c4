package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.cs.geom.Envelope;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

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
 * BaseLayerSource is the base implementation for LayerSource.
 * To create a new data source, developers should
 * implement the LayerSource, HierarchicalLayerSource or
 * WorkspaceLayerSource interfaces.
 *
 */

public abstract class BaseLayerSource implements LayerSource
{
  /**
   * Connection object used by findLayerSource to match a registered source; it must be set before
   * the source is looked up, because the lookup calls equals on it.
   */
  private Object connection;
  /**
   * Registry of live sources held as weak keys with null values, so a source that is no longer
   * referenced elsewhere drops out without being removed explicitly.
   */
  private static WeakHashMap layerSources = new WeakHashMap();
  private Envelope preferredExtent;
  private Envelope fullExtent;
  /**
   * Holds LayerInfo entries in source order. It is null until clearLayerInfo runs, so size,
   * getLayers and the lookups need a refresh or clear first.
   */
  private List layerInfos;

  public abstract void refresh() throws IOException;
  public abstract WorkspaceElement toAXL(XmlDocument document) throws IOException;

  private final void setCapabilityEnablingAllowed(Layer layer,
                                                  String name,
                                                  boolean enable)
    {
    layer.getCapabilities().allowEnabling(name,enable);
    }

  private final void setCapabilityEnabled(Layer layer,
                                          String name,
                                          boolean enable)
    {
    layer.getCapabilities().getCapability(name).setEnabled(enable);
    }

  private final void setCapabilityAvailable(Layer layer,
                                            String name,
                                            boolean available)
    {
    layer.getCapabilities().markAvailable(name,available);
    }

  /**
   * Binds the layer to this source and copies every capability state from the LayerInfo, indexed
   * by capability position.
   */
  protected final void setupLayer(Layer layer, LayerInfo li)
    {
    layer.setLayerSource(this);
    layer.setLayerInfo(li);


    for (int i = 0, last = layer.getCapabilities().size(); i < last; i++)
      {
      String name = LayerCapabilities.getCapabilityName(i);
      setCapabilityAvailable(layer,name,li.isAvailable(i));
      // Enabling is allowed before setEnabled and restricted again afterwards, so a capability
      // whose enabling is disallowed can still receive its stored enabled state.
      setCapabilityEnablingAllowed(layer,name,true);  // allow enabling first so the enabled state can be set
      setCapabilityEnabled(layer,name,li.isEnabled(i));
      setCapabilityEnablingAllowed(layer,name,li.isEnablingAllowed(i));
      }
    }

  /**
   * Creates the Layer that corresponds to a populated LayerInfo structure;
   * the layer is then connected to this LayerSource by <code> makeLayer </code>.
   *
   * @param li the LayerInfo structure correspondent to the generated layer
   * @return the default layer shape of this LayerSource object
   */
  protected abstract Layer createLayer(LayerInfo li);

  /**
   * Every layer handed out is built fresh and set up, so repeated calls return distinct Layer
   * objects for the same LayerInfo.
   */
  protected final Layer makeLayer(LayerInfo li)
    {
    Layer layer = createLayer(li);
    setupLayer(layer,li);
    return layer;
    }

  /**
  * returns a layer for the LayerInfo with the given name
  * @param layerName name of the LayerInfo object from the array
  * @param layerIndex index of LayerInfo object with layerName if there
  * are two objects with the same name found in LayerSource
  * @return the layer created for the matching LayerInfo object
  */
  public Layer getLayer(String layerName, int layerIndex)
    {
    // A name with no match gives a null LayerInfo, which is passed on to createLayer.
    return makeLayer(findLayerInfo(layerName, layerIndex));
    }

  /**
  * returns a layer for the given LayerInfo
  * @param li LayerInfo corresponding to layer to be created
  * @return the layer created for the LayerInfo object
  */
  public Layer getLayer(LayerInfo li)
    {
    return makeLayer(li);
    }

  /**
  * returns a layer for each LayerInfo
  * @return a Layer objects array
  */
  public Layer[] getLayers()
    {
    // The array is sized from the list and filled in list order, one new layer per entry.
    Layer[] layers = new Layer[size()];
    int i = 0;

    for (Iterator it = layerInfos.iterator(); it.hasNext(); i++)
      layers[i] = makeLayer((LayerInfo) it.next());

    return layers;
    }

  /*-----------------------------------------------------------------*/

  /**
  * reverse the current LayerInfo array
  */
  protected void reverseLayerInfo()
    {
    // Works on a copy and then swaps ends inward; with 0 or 1 entries nothing moves.
    LayerInfo[] lv = new LayerInfo[layerInfos.size()];
    layerInfos.toArray(lv);

    for (int i = 0, j = lv.length - 1; i < j; i++, j--)
      {
      LayerInfo tmp = lv[i];
      lv[i] = lv[j];
      lv[j] = tmp;
      }

    // The list now wraps a fixed-size array, so addLayerInfo after a reverse fails until
    // clearLayerInfo installs a fresh ArrayList.
    layerInfos =  Arrays.asList(lv);
    }

  /**
  * returns a LayerInfo objects array
  * @return a LayerInfo objects array
  */
  public LayerInfo[] getLayerInfo()
    {
    LayerInfo[] li = new LayerInfo[size()];
    layerInfos.toArray(li);
    return li;
    }


  /**
  * returns the size of the LayerInfo objects list
  * @return the size of the LayerInfo objects array
  */
  public int size()
    {
    return layerInfos.size();
    }

  /**
  * returns the LayerInfo at the index position
  * @param index index of LayerInfo object in array
  * @return LayerInfo object at the corresponding index position in array
  */
  public LayerInfo getLayerInfo(int index)
    {
    return (LayerInfo) layerInfos.get(index);
    }

  /**
  * search the LayerInfo array for a LayerInfo object which has certain name
  * from the iteration number
  * @param name the name of the layer which is to be searched in the array
  * @param iteration the desired iteration of the search  result; used in the
  * cases when there are more then one layer with the same name in array
  * @return the layer at that iteration (or position) in the array list that
  * have the layer name
  */
   protected LayerInfo findLayerInfo(String name, int iteration)
    {
    // Returns the first entry for which BaseLayerInfo.compare yields 0, or null when none does.
    LayerInfo ret = null;
    int iter = 0;

    for (Iterator it = layerInfos.iterator(); it.hasNext();)
      {
      LayerInfo li = (LayerInfo) it.next();

      if (iter == BaseLayerInfo.compare(li, name, iteration))
        {
        ret = li;
        break;
        }
      }

    return ret;
    }

  /**
  * Add a LayerInfo object to the LayerInfo objects array
  */
  protected void addLayerInfo(LayerInfo li)
    {
    // Null entries are rejected so the casts and dataset lookups over the list can rely on
    // non-null elements.
    if (li == null)
      throw new IllegalArgumentException();

    layerInfos.add(li);
    }


  /**
  * set the LayerInfo array to empty
  */
  protected void clearLayerInfo()
    {
    layerInfos = new ArrayList();
    }

  /*-----------------------------------------------------------------*/

  /**
  * calculate the envelope of all LayerInfos enveloped datasets
  * @return the extent of this LayerSource, based on its layerInfos
  */
  protected Envelope calcFullExtent()
    {
    // Extents are merged into a copy of the first non-empty envelope found.
    Envelope envelope = null;

    for (int i = 0, last = layerInfos.size(); i < last; i++)
      {
      LayerInfo li = (LayerInfo) layerInfos.get(i);
      Envelope e = li.getDataset().getExtent();

      // Datasets with no extent or an empty one do not contribute.
      if (e == null || e.isEmpty())
        continue;

      if (envelope == null)
        envelope = new Envelope(e);
      else
        envelope.add(e);
      }

    // With no usable dataset extent, the preferred extent is used, and it falls back to the full
    // extent when no preferred one is set.
    if (envelope == null)
      envelope = getPreferredExtent();

    // Last resort is the whole-world box starting at (-180,-90), 360 wide and 180 high.
    if (envelope == null)
      envelope = new Envelope(-180d,-90d,360d,180d);

    return envelope;
    }

  /**
  * Set the preferred extent of the LayerSource data
  * @param extent the preferred extent object
  */
  protected void setPreferredExtent(Envelope extent)
    {
    preferredExtent = extent;
    }

  /**
  * Returns the preferred extent object
  * @return the preferred extent
  */
  public Envelope getPreferredExtent()
    {
    // Returns a copy via getEnvelope, so callers cannot alter the stored extent.
    return (preferredExtent == null) ? getFullExtent() : preferredExtent.getEnvelope();
    }

  /**
  * Set the full extent of the LayerSource data
  * @param extent the full extent object
  */
  protected void setFullExtent(Envelope extent)
    {
    fullExtent = extent;
    }

  /**
  * Returns the full extent object
  * @return the full extent
  */
  public Envelope getFullExtent()
    {
    // Returns a copy of the stored extent, or null when none is set.
    return fullExtent == null ? null : fullExtent.getEnvelope();
    }

  /*-----------------------------------------------------------------*/

  /**
  * Set the LayerSource connection object to the specified one
  * @param obj the connection object
  */
  protected void setConnection(Object obj)
    {
    connection = obj;
    }

  /**
  * Returns the LayerSource connection object
  * @return the connection object
  */
  public Object getConnection()
    {
    return connection;
    }

  /**
  * creates a register to keep track of LayerSource objects
  */
  protected synchronized static void insertLayerSource(BaseLayerSource ls)
    {
    // Only the key matters here; the null value is just a placeholder.
    layerSources.put(ls,null);
    }

  /**
  * search for the LayerSource object with the specified
  * LayerSource connection
  * @param conn the connection object
  */
  protected synchronized static BaseLayerSource findLayerSource(Object conn)
    {
    // Synchronized on the class because WeakHashMap is not thread-safe and may drop entries while
    // iterating.
    for (Iterator it = layerSources.keySet().iterator(); it.hasNext();)
      {
      BaseLayerSource ls = (BaseLayerSource) it.next();

      // A registered source with a null connection throws NullPointerException here.
      if (ls.getConnection().equals(conn))
        return ls;
      }
    return null;
    }

  }
