package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.map.dpy.BaseGroupLayer;
import com.esri.aims.sdk.map.dpy.DisplayArea;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.LayerNotFoundException;
import com.esri.aims.sdk.map.dpy.MapFilter;
import com.esri.aims.sdk.util.EmptyCursor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Group layer whose sublayers are drawn as server-rendered image tiles, fetched from an
 * ImageServer dataset; the sublayer list is guarded by the canChange flag.
 */
public class BaseImageServerLayer
extends BaseGroupLayer
implements ImageServerLayer {
   
   private MapDataset dataset;
   
   private double transparency;
   
   private Color transparentColor;
   
   private boolean canChangeOnScale;
   
   private boolean canChange = true;
   
   /**
    * Static entry point so other classes in this package can request a redraw of a layer without
    * going through a public method.
    */
   static void redrawLayer(BaseImageServerLayer layer) {
      layer.redrawIfShown();
   }
   
   /**
    * Returns the color to be treated as transparent when rendering this layer.
    * @return the color to be treated as transparent when displaying this layer.
    * <code>null</code> if no color should be treated as transparent.
    */
   public Color getTransparentColor() {
      return transparentColor;
   }
   
   /**
    * Sets the color to be treated as transparent when rendering this layer.
    * @param	transparentColor	the color to be treated as transparent when displaying this layer.
    * <code>null</code> means that no color should be treated as transparent.
    */
   public void setTransparentColor(Color transparentColor) {
      this.transparentColor = transparentColor;
   }
   
   /**
    * Returns the transparency value used in rendering this layer.
    * @return returns the transparency value (between 0 and 1).
    */
   public double getTransparency() {
      return transparency;
   }
   
   /**
    * Sets the transparency value this layer must use for rendering.
    * @param transparency transparency value (between 0 and 1).
    */
   public void setTransparency(double transparency) {
      this.transparency = transparency;
      setNeedsRedraw(REDRAW_FULL);
   }
   
   /**
    * Get the current MBR or extent rectangle of this map layer.
    * @return MBR or extent rectangle of this map layer.
    */
   public Envelope getExtent() {
      return getDataset().getExtent();
   }

   /**
    * Draws only the part of the layer that overlaps the display: the search geometry is the
    * intersection of the display extent and the layer extent.
    */
   private final void drawTiles(DisplayArea displayArea, int drawPhase)
      throws InterruptedException {          
      Envelope clippedExtent = new Envelope();
      Rectangle2D.intersect(displayArea.getExtent(), getExtent(), clippedExtent);
      BaseMapImageFilter filter = new BaseMapImageFilter();
      filter.setDisplayArea(displayArea);
      filter.setSpatialRelation(0);
      filter.setGeometry(clippedExtent);
      // The snapshot records which sublayers are visible now, so tiles can be matched to the
      // current sublayer state.
      filter.setSubLayerSnapshot(this.constructSubLayerSnapshot());

      Graphics2D g2d = displayArea.getGraphics();

      // This goes through search(QueryFilter), which returns an empty cursor when the search
      // capability is not usable; the null check covers overrides.
      Cursor cursor = search(filter);
      if (null == cursor) {
         return;
      }

      while (cursor.hasMore()) {
         Tile tile = (Tile)cursor.next();
         ServerImage serverImage = tile.getImage();
         // Every tile is drawn with the layer's transparency, so changing it on the layer affects
         // every tile at the next draw.
         serverImage.setTransparency(transparency);
         serverImage.draw(g2d, null, drawPhase);
      }
   }
   
   /**
    * Draw this layer on the display area.
    *
    * The Graphics object of the DisplayArea contains the target of the drawing.
    * @param displayArea the drawing area.
    * @param drawPhase the drawing phase.
    * @exception InterruptedException thrown if drawing was interrupted.
    */
   public void drawWithinScale(DisplayArea displayArea, int drawPhase)
      throws InterruptedException {

      // Nothing is drawn when the display and the layer extents do not intersect, and only phase 0
      // draws tiles.
      if (displayArea.getExtent().intersects(getExtent())) {
         switch(drawPhase) {
            case 0:
               drawTiles(displayArea, drawPhase);
               break;
         }
      }
   }
   
   /**
    * Draws a content layer.  Requires a display area, and the draw phase.
    * @param displayArea the display area of the Display object which this layer is drawn.
    * @param drawPhase phase of drawing that this layer is being drawn.
    * @exception InterruptedException thrown if drawing was interrupted.
    */
	public void draw(DisplayArea displayArea, int drawPhase)
      throws InterruptedException {
      // Clears the redraw request for this phase before drawing, so a redraw requested during
      // drawing is kept.
      setNeedsRedraw(drawPhase, REDRAW_NONE);
      if (isShown()) {
         drawWithinScale(displayArea, drawPhase);
      }
	}
   
   /**
    * Construct a subLayerSnapshot based on the rendered image.
    * @return new construct a subLayerSnapshot of the sublayers visibility.
    */
   public SubLayerSnapshot constructSubLayerSnapshot() {
      return new BaseSubLayerSnapshot(this);
   }
   
   /**
    * Move a layer within the parent layer's collection.
    *
    * @param index The index of the layer to be moved.
    * @param toIndex The index to move the layer to.
    * @exception ArrayIndexOutOfBoundsException Thrown if an invalid index.
    */
   public void moveLayer(int index, int toIndex) throws ArrayIndexOutOfBoundsException {
      // Changes to the sublayer list are silently ignored while canChange is false; the same guard
      // is on every mutator below.
      if (getCanChange()) {
         super.moveLayer(index, toIndex);
      }
   }
   
   /**
    * Remove a layer from the parent's collection.
    * @param index The index of the layer.
    * @exception ArrayIndexOutOfBoundsException Thrown if an invalid index.
    */
   public void removeLayerAt(int index) throws ArrayIndexOutOfBoundsException {
      if (getCanChange()) {
         super.removeLayerAt(index);
      }
   }
   
   /**
    * Remove a layer from the parent's collection.
    * @param layer The layer to be removed.
    * @exception LayerNotFoundException Thrown if the layer cannot be found.
    */
   public void removeLayer(Layer layer) throws LayerNotFoundException {
      if (getCanChange()) {
         super.removeLayer(layer);
      }
   }
   
   /**
    * Add a layer to the parent's collection.
    * @param layer The layer to be added.
    */
   public void addLayer(Layer layer) {
      if (getCanChange()) {
         super.addLayer(layer);
      }
   }
   
   /**
    * Remove all Layer objects.
    */
   public void clear() {
      if (getCanChange()) {
         super.clear();
      }            
   }   
   
   public boolean getCanChangeOnScale() {
      return this.canChangeOnScale;
   }
   
   public void setCanChangeOnScale(boolean b) {
      this.canChangeOnScale = b;
   }
   
   public boolean getCanChange() {
      return this.canChange;
   }
   
   public void setCanChange(boolean b) {
      this.canChange = b;
   }
   
   /**
    * Reverse the order of the layers within the parent layer's collection.
    */
   public synchronized void reverse() {
      // Opens the guard for the swap and restores its previous value afterwards.
      boolean previousCanChange = getCanChange();
      setCanChange(true);

      // Swaps from both ends toward the middle; for 5 layers it swaps 0↔4 and 1↔3 and leaves 2 in
      // place.
      for (int i = 0, j = getSize() - 1; i < j; i++, j--) {
         Layer x = layerAt(j);
         Layer y = layerAt(i);
         setLayerAt(i, x);
         setLayerAt(j, y);
      }
      setCanChange(previousCanChange);
   }  
      
	/**
	 * Create the spatial search filter for extracting a geometry.
	 * This is based on the current state of the object.  The class
	 * will be a subclass of QueryFilter based on the layer type.
	 * @param geometry geometry for extraction.
	 * @param subFields Sub fields or null.
	 * @return filter for extracting from this dataset.
	 */
	public BaseSpatialFilter createSpatialSearchFilter(FeatureGeometry geometry,
		Fields subFields) {
		BaseMapImageFilter filter = new BaseMapImageFilter();
		filter.setSubFields(subFields);
		filter.setScale(getMapScale());
		filter.setGeometry(geometry);
		filter.setDisplayArea(new LayerDisplayArea(this, geometry.getEnvelope(),
			getMapSize()));
      // Unlike drawTiles, which uses relation 0, extraction searches use relation 1.
      filter.setSpatialRelation(1);
      filter.setSubLayerSnapshot(this.constructSubLayerSnapshot());
		return filter;
	}
	
	/**
	 * Queries this MapDataset given several arguments.  Always returns an empty
	 * Cursor for this layer.
	 * @param extent MBR or extent.
	 * @param subFields Sub fields or null.
	 * @return an empty Cursor.
	 */
	public Cursor search(Envelope extent, Fields	subFields) {
		// Extent-only searches always return no rows for this layer; only QueryFilter searches
		// reach the image server.
		return new EmptyCursor();
	}
	
	public BaseImageServerLayer(){

		canChangeOnScale = false;

		// 1 means fully opaque, so draw() composites nothing until the transparency is set lower.
		transparency = 1d;

		transparentColor = null;
	}
   
   public void fetch(Envelope envelope, double scale, int width, int height) {
      // Prefetching into the cache is done only when capability 0 is usable, and is otherwise a
      // no-op.
      if (getCapabilities().getCapability(0).isOkToUse()) {
         ImageServer imageServer = (ImageServer)getDataset();
         Dimension size = new Dimension(width,height);
         imageServer.getCache().fetch(envelope, size, constructSubLayerSnapshot());
         return;
      }
   }

   /**
    * Queries the image server with a BaseMapImageFilter object.  Returns a Cursor which
    * contains the result rows.
    * @param filter MapFilter. A filter for searching.
    * @return Cursor contains the result rows.
    */
   public Cursor search(QueryFilter filter) {
      Cursor cursor = new EmptyCursor();
      if (filter instanceof MapFilter && getCapabilities().getCapability(2).isOkToUse()) {
      	// Any other MapFilter is copied into a BaseMapImageFilter so that the server gets a
      	// sublayer snapshot for the current state.
      	if (filter instanceof BaseMapImageFilter == false) {
	         MapFilter mapFilter = (MapFilter)filter;
	         BaseMapImageFilter baseMapImageFilter = new BaseMapImageFilter();
	         baseMapImageFilter.setDisplayArea(mapFilter.getDisplayArea());
	         baseMapImageFilter.setSpatialRelation(mapFilter.getSpatialRelation());
	         baseMapImageFilter.setGeometry(mapFilter.getGeometry());
	         baseMapImageFilter.setSubLayerSnapshot(this.constructSubLayerSnapshot());
	         filter = baseMapImageFilter;
         }
         
         // Capability 0 also governs cache use: without it, searches bypass the cache.
         if (getCapabilities().getCapability(0).isOkToUse() == false) {
         	filter.setUseCache(false);
         }
         // The cast holds because setDataset accepts only ImageServer instances.
         cursor = ((ImageServer)getDataset()).search(filter);
      }
      return cursor;
   }
   
   /**
    * Returns the MapDataset for this class.
    * @return Returns the MapDataset. 
    */
   public MapDataset getDataset() {
      return dataset;
   }
   
   private final void redrawIfShown() {
      if (isShown()) {
         setNeedsRedraw(DRAW_FEATURE, REDRAW_FULL);
      }
   }
   
   /**
    * Returns flag whether or not this layer is opaque.
    *
    * <TABLE><TR><TD VALIGN=TOP><B>Cautionary Note:</B></TD>
    * <TD>This implementation assumes that this layer is not drawn opaquely
    * when <CODE>isOpaque()</CODE> is called.
    * If a layer supports opaque drawing, this method
    * must be overridden to return <CODE>true</CODE> before that layer starts drawing.</TD></TR></TABLE>
    *        
    * @return <CODE>true</CODE> if layer is opaque; <CODE>false</CODE> otherwise.
    */
   public boolean isOpaque() {
      return false;
   }
   
   /**
    * Sets & associates a MapDataset instance to this layer.
    * @param dataset MapDataset instance to associate with this layer.
    */
   public void setDataset(MapDataset dataset) {
      // Only an ImageServer can be the dataset; the layer also registers as its data listener and
      // takes its name.
      if (dataset == null || (dataset instanceof ImageServer == false)) {
         throw (new IllegalArgumentException());
      }
      this.dataset = dataset;
      ((ImageServer)dataset).addDataListener(new LayerDataListener(this, null));
      setName(dataset.getName());
   }
   

}
