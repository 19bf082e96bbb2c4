package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.map.dpy.BaseFeatureLayer;
import com.esri.aims.sdk.map.dpy.BaseLayerInfo;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.LayerInfo;

import java.io.IOException;
import java.net.URL;

/**
 * Layer source that reads image data from an image server.
 */
public abstract class BaseImageLayerSource extends BaseLayerSource implements ImageLayerSource {
	// smallest allowed cache limit
	private static final int INITIAL_STATE = 1;

	public static final int DEFAULT_CACHE_LIMIT = 5;

	private ExtentImageServer dataset;
	private ImageLayerInfo layerInfo;
	private int cacheLimit;

	/**
	 * Requests a redraw of the layer's parent if the layer's visibility has
	 * changed.
	 *
	 * @param server layer source the layer belongs to
	 * @param serverLayer layer whose visibility is checked
	 * @param isVisible previous visibility of the layer
	 */
	static void notifyVisibilityChanged(BaseImageLayerSource server, Layer serverLayer, boolean isVisible) {
		// Static entry point so other classes in the package can reach the private check.
		server.redrawIfVisibilityChanged(serverLayer, isVisible);
	}

	/**
	 * Returns the URL where the image can be found that covers the given grid
	 * tile.
	 *
	 * @param tile Indicates the portion of the image to retrieve
	 * @return URL where image file can be downloaded
	 */
	public abstract URL getImageURL(Tile tile) throws IOException;

	/**
	 * Requests a redraw of the shown parent layer if the visibility of the
	 * target layer differs from the given value.
	 *
	 * @param target layer whose visibility is checked
	 * @param isVisible previous visibility of the layer
	 */
	private final void redrawIfVisibilityChanged(Layer target, boolean isVisible) {
		// A redraw is requested only when visibility actually changed and the parent exists and is
		// shown.
		if (isVisible != target.isVisible()) {
			Layer p = target.getParent();
			if (p != null && p.isShown()) {
				p.setNeedsRedraw(Layer.DRAW_FEATURE, Layer.REDRAW_PARTIAL);
			}
		}
	}

	/**
	 * Sets the default extent to the given envelope. If there is more than one
	 * image layer that uses this server, then the default extents of all those
	 * layers are changed.
	 *
	 * @param newExtent the new default extent
	 * @throws MissingSubLayersException if no layers available from server
	 */
	protected void applyDefaultExtent(Envelope newExtent) throws MissingSubLayersException {
		// Fails before any proxy or the server dataset is changed.
		final int numSubLayers = getNumSubLayers();

		if (numSubLayers == 0) {
			throw new MissingSubLayersException();
		}

		for (int z = 0; z < numSubLayers; z++) {
			MapDataset sublayerDataset = getSubLayerInfo(z).getDataset();

			// Only feature and image class proxies receive the new extent; other dataset types are
			// left unchanged.
			if (sublayerDataset instanceof BaseFeatureClassProxy) {
				((BaseFeatureClassProxy) sublayerDataset).setDefaultExtent(newExtent.getEnvelope());
			} else
			if (sublayerDataset instanceof BaseImageClassProxy) {
				((BaseImageClassProxy) sublayerDataset).setDefaultExtent(newExtent.getEnvelope());
			}
		}

		// The server dataset is updated after all sub layer proxies.
		dataset.updateExtent(newExtent.getEnvelope());
	}

	/**
	 * Returns an ImageLayer object to draw data from the given layer
	 * information.
	 *
	 * @param info LayerInfo object that represents the server's node
	 * @return ImageLayer object created for the given layer info
	 */
	protected ImageLayer createImageLayer(LayerInfo info) {
		// return base image layer with dataset assigned to layer of this
		// source
		BaseImageLayer imageLayer = new ImageLayer2(this, null);
		// setDataset throws unless the dataset is an ImageClass. createLayer checks this before
		// calling here.
		imageLayer.setDataset(info.getDataset());
		return imageLayer;
	}

	/**
	 * Returns an FeatureLayer object to draw data from the given layer
	 * information.
	 *
	 * @param info LayerInfo object that represents the server's node
	 * @return FeatureLayer object created for the given layer info
	 */
	protected FeatureLayer createFeatureLayer(LayerInfo info) {
		// return base feature layer with dataset/renderer of data that draws
		// itself
		BaseFeatureLayer featureLayer = new ImageFeatureLayer(this, null);
		featureLayer.setDataset(info.getDataset());
		// The renderer is bound to this source, as the layer is.
		featureLayer.setRenderer(new SourceRenderer(this, null));
		return featureLayer;
	}

	/**
	 * Returns the maximum number of images that are kept in the cache.
	 *
	 * @return int -- the maximum number of images that are kept in memory
	 */
	public int getCacheLimit() {
		return cacheLimit;
	}

	/**
	 * Creates a layer filled with data from the source represented by the given
	 * layer information object.
	 *
	 * @param info LayerInfo that would be used by the layer
	 * @return Layer instance that uses the given info
	 */
	protected Layer createLayer(LayerInfo info) {
		// create an empty layer that uses the info's dataset
		if (info == null) {
			throw new IllegalArgumentException();
		}

		Layer layer;
		// FeatureClass is tested first, so a dataset that is both a FeatureClass and an ImageClass
		// becomes a feature layer. Any other type, including null, is rejected.
		final MapDataset dataset = info.getDataset();

		if (dataset instanceof FeatureClass) {
			layer = createFeatureLayer(info);
		} else
		if (dataset instanceof ImageClass) {
			layer = createImageLayer(info);
		} else {
			throw new IllegalArgumentException();
		}

		return layer;
	}

	/**
	 * Creates a populated group layer for use internally or by a subclass.
	 *
	 * @return ImageServerLayer -- an ImageServerLayer object populated with all
	 *         available layers
	 */
	protected BaseImageServerLayer createGroupLayer() {
		BaseImageServerLayer fullLayer = new BaseImageServerLayer();

		// The group is opened for changes only while it is set up and filled, then locked again.
		fullLayer.setCanChange(true);
		setupLayer(fullLayer, layerInfo);
		populateGroupLayer(fullLayer);
		fullLayer.setCanChange(false);

		return fullLayer;
	}

	/**
	 * Called to fill out a group layer with layers generated from each sub layer
	 * in this server. It is used by createGroupLayer and is public so that it
	 * can be reused by a layer source.
	 *
	 * @param group ImageServerLayer to fill with the server's layers
	 */
	public void populateGroupLayer(ImageServerLayer group) {
		group.setDataset(dataset);

		final int numSubLayers = getNumSubLayers();
		for (int i = 0; i < numSubLayers; i++) {
			group.addLayer(makeLayer(getSubLayerInfo(i)));
		}
	}

	/**
	 * Called e.g. with layer snapshot list to reconstruct layers from sub layer
	 * info objects. Reuses layer that is provided.
	 *
	 * @param layerSnapshot SubLayerSnapshot holding the layer and the sub layer
	 *        infos to rebuild it from
	 */
	public void reconstructLayer(SubLayerSnapshot layerSnapshot) {
		// The snapshot's layer must belong to this source; anything else, including null, throws.
		// The layer's earlier canChange state is restored at the end.
		if (layerSnapshot != null && layerSnapshot.getLayer() != null &&
				layerSnapshot.getLayer().getLayerSource() == this) {
			ImageServerLayer groupLayer = layerSnapshot.getLayer();

			boolean originalLayerState = groupLayer.getCanChange();

			groupLayer.setCanChange(true);
			// Existing children are removed, so the rebuilt group holds exactly the snapshot's
			// infos, in snapshot order.
			groupLayer.clear();

			final int numInfos = layerSnapshot.size();

			for (int i = 0; i < numInfos; i++) {
				LayerInfo info = layerSnapshot.getLayerInfo(i);
				Layer layer = createLayer(info);
				layer.setLayerSource(this);
				layer.setLayerInfo(info);
				groupLayer.addLayer(layer);
			}

			groupLayer.setCanChange(originalLayerState);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Returns the information for a specific subLayer. This method is public to
	 * allow for subclasses to access this data.
	 *
	 * @param subLayerIndex int index of sub layer info to retrieve
	 */
	public LayerInfo getSubLayerInfo(int subLayerIndex) {
		// Goes to super because getLayerInfo() in this class returns only the single group info.
		return super.getLayerInfo(subLayerIndex);
	}

	/**
	 * Returns the number of sub layers within this server. This method is
	 * public to allow for access to number of sub layers.
	 *
	 * @return int -- number of sub layers in server
	 */
	public int getNumSubLayers() {
		// The sub layer count comes from super.size(), because size() in this class always reports
		// 1.
		return super.size();
	}

	/**
	 * Returns the number of layers and sub layers provided by this server.
	 *
	 * @return int -- number of individual layers and sub layers provided by
	 *         server
	 */
	public int size() {
		// The server presents itself as one group layer, whatever the number of sub layers.
		return 1;
	}

	/**
	 * Returns the LayerInfo objects that are known by this server.
	 *
	 * @return LayerInfo[] -- a list of LayerInfo objects provided by a server
	 */
	public LayerInfo[] getLayerInfo() {
		return (new LayerInfo[] { layerInfo });
	}

	/**
	 * Returns the group layer of this server if the given name and index
	 * address it.
	 *
	 * @param groupLayerName -- name of the layer to find
	 * @param overThisIndex -- top level layer to look under
	 * @return Layer -- a layer from the server or null
	 */
	public Layer getLayer(String groupLayerName, int overThisIndex) {
		BaseImageServerLayer returnLayer = null;

		// compare returns 0 on a match. A new group layer is built on every call; none is cached.
		if (0 == BaseLayerInfo.compare(layerInfo, groupLayerName, overThisIndex)) {
			returnLayer = createGroupLayer();
		}

		return returnLayer;
	}

	/**
	 * Returns a list holding the group layer that contains all sub layers from
	 * the server.
	 *
	 * @return Layer[] -- list of layers available from server
	 */
	public Layer[] getLayers() {
		// A new group layer is built on every call.
		return (new Layer[] {createGroupLayer()});
	}

	/**
	 * Constructs an image layer source for the given image server URL and
	 * caching limit.
	 *
	 * @param baseUrl String URL of image server to download images from
	 * @param cacheLimit number of images to store in memory cache
	 */
	public BaseImageLayerSource(String baseUrl, int cacheLimit) {
		super();

		// cacheLimit must be at least INITIAL_STATE (1), and baseUrl must not be null.
		if (baseUrl == null || cacheLimit < INITIAL_STATE) {
			throw new IllegalArgumentException();
		}

		this.cacheLimit = cacheLimit;

		// create the image server dataset and the layer info that wraps it
		this.dataset = new ExtentImageServer(this, baseUrl, this.cacheLimit);
		this.layerInfo = new ImageLayerInfo(this, this.dataset);
	}

	/**
	 * Constructs an image layer source with the given base URL and the
	 * default cache limit.
	 *
	 * @param baseUrl URL to server image dataset
	 */
	public BaseImageLayerSource(String baseUrl) {
		this(baseUrl, DEFAULT_CACHE_LIMIT);
	}
}
