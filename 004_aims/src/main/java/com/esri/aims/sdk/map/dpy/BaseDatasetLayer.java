package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.data.feat.Table;
import com.esri.aims.sdk.util.EmptyCursor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Layer backed by a MapDataset; every search and fetch is gated by capability flags 0 (cache), 1
 * (non-spatial search) and 2 (spatial use).
 */
public abstract class BaseDatasetLayer extends BaseLayer implements DatasetLayer
{

  protected MapDataset _dset;

  /**
   * Sets the DatasetLayer to need redraw based on opacity.
   */
  static void refreshRedraw(BaseDatasetLayer layer)
  {
    layer.setRedrawByOpacity();
  }

  /**
   * @see DatasetLayer#isOpaque
   */
  public abstract boolean isOpaque();

  /**
   * Draws the layer.
   *
   * @param geoFilter the geo filter used to fetch the features to draw
   * @param graphics the graphics context
   * @param drawPhase the draw phase
   */
  protected abstract void drawFilter(BaseSpatialFilter geoFilter, Graphics2D graphics,  int	drawPhase) throws InterruptedException;

  /**
   * drawWithinScale
   *
   *@param  displayArea the DisplayArea to draw into
   *@param  drawPhase the draw phase
   */
  public void drawWithinScale(DisplayArea displayArea, int  drawPhase) throws InterruptedException
  {
    // Nothing is drawn unless capability 2 allows it and the display extent overlaps the layer
    // extent.
    if(getCapabilities().getCapability(2).isOkToUse())
    {
      if (displayArea.getExtent().
          clem_disjointEnvelope(getExtent()) == false)
      {
        drawFilter(createMapFilter(displayArea),
                 displayArea.getGraphics(), drawPhase);
      }
    }
  }

 /**
  * Creates a MapFilter.
  * The extent of the filter is the intersection of the
  * Layer extent and the visible extent of the given DisplayArea.
  *
  * @param da DisplayArea
  * @return new MapFilter
  */
 protected BaseMapFilter createMapFilter(DisplayArea da)
 {
   BaseMapFilter 	mf = new BaseMapFilter();
   
   mf.setDisplayArea(da);
   Envelope 	clipEnv = new Envelope();
   // The filter geometry is the overlap of the display extent and the layer extent, so features
   // outside either are not requested.
   Rectangle2D.intersect(da.getExtent(), getExtent(), clipEnv);
   mf.setSpatialRelation(0);
   mf.setGeometry(clipEnv);
   mf.setUseCache(getCapabilities().getCapability(0).isOkToUse());
   return mf;
 }

 /**
  * Creates a feature filter.
  *
  * @param fields the fields to be returned
  * @param geometry the geometry to search
  * @return a new feature filter with the given fields and geometry
  */
  public BaseSpatialFilter createSpatialSearchFilter(FeatureGeometry geometry, Fields fields)
  {
    BaseSpatialFilter 	filter = new BaseSpatialFilter();
    
    // A null fields argument is replaced by all Table fields only when the dataset is a Table;
    // otherwise null is passed on.
    if (fields == null && getDataset() instanceof Table)
    {
      fields = ((Table) getDataset()).getFields();
    }
    filter.setSubFields(fields);
    filter.setScale(getMapScale());
    filter.setGeometry(geometry);
    filter.setSpatialRelation(1);
    filter.setUseCache(getCapabilities().getCapability(0).isOkToUse());
    return filter;
  }

 /**
  * Method to search the Dataset for features
  * in the given extent.
  * If the fields argument is null and the Dataset
  * is a Table, then the Table's Fields are used.
  *
  * @param extent requested extent
  * @param fields SubField to query
  * @return Cursor either EmptyCursor or Dataset's Cursor
  * @see SpatialFilter
  * @see Cursor
  * @see EmptyCursor
  */
  public Cursor search(Envelope extent, Fields fields)
  {
    /**
     * Return an empty Cursor if Layer does not
     * have an Extent that Intersects the given Extent
     */
    Cursor  cursor;
    // Disjoint extents give an EmptyCursor without asking the dataset.
    if(getExtent().clem_disjointEnvelope(extent))
    {
      cursor = new EmptyCursor();
    }
    else
    {
      /**
       * Clip the given extent to the Extent of the Dataset.
       */
      Envelope 	env = new Envelope();
      // The search envelope is clipped to the dataset extent before building the filter.
      Rectangle2D.intersect(extent, getDataset().getExtent(), env);
      cursor = search(createSpatialSearchFilter(env, fields));
    }
    return cursor;
  }

  /**
   * Method to search the DatasetLayer entity
   * The scale of a spatial Filter is set to the current
   * scale of the DatasetLayer.
   *
   * @param filter the QueryFilter to use for the search
   * @return Cursor either a Cursor for the Entity or an EmptyCursor
   * @see Cursor
   * @see EmptyCursor
   */
  public Cursor search(QueryFilter 	filter)
  {
    Cursor  cursor;
    boolean isSpatial = (filter instanceof SpatialFilter);
    // Spatial filters need capability 2 and other filters need capability 1; without it an
    // EmptyCursor is returned.
    boolean 	okToUse = isSpatial 
                          ? getCapabilities().getCapability(2).isOkToUse()
                          : getCapabilities().getCapability(1).isOkToUse();
    if(okToUse)
    {
      if (isSpatial)
      {
        ((SpatialFilter) filter).setScale(getMapScale());
      }
      /**
       * Disable caching in the filter when the layer's
       * caching capability is not ok to use
       */
      if(getCapabilities().getCapability(0).isOkToUse() == false)
      {
        // Caching is only ever switched off here, never switched on.
        filter.setUseCache(false);
      }
      cursor = getDataset().search(filter);
    }
    else
    {
      cursor = new EmptyCursor();
    }
    return cursor;
  }

/**
* Method to fetch the Dataset
* Backing fetch if caching is turned on
*
* @param extent the extent requested
* @param scale the denominator of the scale at which the map will be viewed
* @param threshold the threshold passed on to the dataset
* @param factor the factor passed on to the dataset
* @see MapDataset#fetch
*/
  public void fetch(Envelope extent,
		      double scale,
		      int threshold,
                      int 	factor)
  {
    // A fetch only happens when both caching and spatial use are allowed.
    if(getCapabilities().getCapability(0).isOkToUse() &&
       getCapabilities().getCapability(2).isOkToUse())
    {
      getDataset().fetch(extent,scale,threshold,factor);
    }
  }

/**
 * Get the Dataset
 * @return MapDataset
 */
  public MapDataset getDataset()
  {
    return _dset;
  }

/**
 * Sets the needsRedraw flag. If <code>needsRedraw</code>
 * is immediate (1) and the {@link DatasetLayer} is not
 * opaque, it goes to cache only (2).
 *
 */
  public void setNeedsRedraw(int drawMode ,int needsRedraw) 
  {
     // A non-opaque layer is downgraded from immediate redraw to cache only.
     if (needsRedraw == 1 && !isOpaque())
     {
        needsRedraw = 2;
     }

     super.setNeedsRedraw(drawMode, needsRedraw);
  }

/**
 * Sets the visibility of the layer.
 * If the background redraw is immediate and the layer
 * is not opaque, it is set to cache only.
 *
 */
  public void setVisible(boolean isVisible) 
  {
     super.setVisible(isVisible);
     // Mode 0 is checked after the visibility change, and an immediate redraw is downgraded for a
     // non-opaque layer.
     if (REDRAW_PARTIAL == getNeedsRedraw(DRAW_FEATURE) && !isOpaque())
     {
        setNeedsRedraw(DRAW_FEATURE, REDRAW_FULL);
     }
  }

/**
 * Sets the needs redraw flag based on the opaque flag.
 * Immediate (1) if opaque and cache only (2) if not opaque
 * @see #isOpaque()
 * 
 */
  private final void setRedrawByOpacity()
  {
     this.setNeedsRedraw((isOpaque() ? 1 : 2));
  }

/**
 * Sets the Layer's MapDataset and takes over its name.
 * The DatasetLayer registers a listener for data events of the MapDataset.
 *
 * @param	dset a MapDataset
 */
  public void setDataset(MapDataset dset)
  {

   // A null dataset is rejected before any state changes.
   if (dset == null) throw new IllegalArgumentException();
   _dset = dset;	
    
   // sets the name
   this.setName(dset.getName());
    
   /**
    * adds a listener for this DatasetLayer to the dataset
    */
   dset.addDataListener(new LayerDataListener(this));
  }
    
/**
* Returns the extent of the Layer.
* @return Envelope extent
*/
  public Envelope getExtent()
  { 
     // Throws NullPointerException until setDataset has been called.
     return getDataset().getExtent();
  }


}//the end of BaseDatasetLayer
