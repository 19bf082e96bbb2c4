package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseCursor;
import com.esri.aims.sdk.data.feat.BaseMapDataset;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.DataEvent;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.map.dpy.DisplayArea;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.Dimension;
import java.net.URL;

/**
 * Capable of retrieving images for a given area of interest.
 */
public abstract class BaseImageServer extends BaseMapDataset implements ImageServer {
	/**
	 * Used when the caller gives no limit or a limit that is not positive.
	 */
	public static final int DEFAULT_CACHE_LIMIT = 5;

	private Cache cache;
	private ImageLayerSource layerSource;
	private Envelope currentEnvelope;

	/**
	 * Dispatches the extent events of the given image server.
	 *
	 * @param imageServer the image server to dispatch the events from
	 * @param newExtent the extent the events are for
	 */
	static void notifyExtentChanged(BaseImageServer imageServer, Envelope newExtent) {
		imageServer.dispatchExtentEvents(newExtent);
	}

	/**
	 * Dispatches the two extent events for the given envelope.
	 *
	 * @param newEnvelope new envelope notification is for
	 */
	private final void dispatchExtentEvents(Envelope newEnvelope) {
		// Two events with codes 2 and 5 are sent for the same envelope, in that order.
		dispatchEvent(new DataEvent(this, 2, newEnvelope));
		dispatchEvent(new DataEvent(this, 5, newEnvelope));
	}

	/**
	 * Log an error to the MessageCentre.
	 *
	 * @param exception the exception that was caught.
	 */
	private final void logError(Exception exception) {
		MessageCentre.get().log(this, exception);
	}

	/**
	 * Dispatches the given status.
	 *
	 * @param status int the status to dispatch as an event.
	 */
	private final void dispatchStatus(int status) {
		DataEvent dataEvent = new DataEvent(this, status);
		this.dispatchEvent(dataEvent);
	}

	/**
	 * Retrieves the image associated with the Tile and hands it to the Tile.
	 * Retrieval is likely to be an expensive operation.
	 *
	 * @param tile Tile to store image in
	 */
	public void retrieve(Tile tile) {
		// Status 1 is sent before retrieval and 3 after it, whatever the outcome. Status 4 is sent
		// only for a NullPointerException.
		dispatchStatus(1);

		try {
			URL imageURL = getImageLayerSource().getImageURL(tile);
			ServerImage image = tile.getImage();
			ImageRequest imageListener = new ImageRequest(this, image, true);

			image.load(imageURL, imageListener);

			// A failed load is turned into an exception, so it takes the general path: the tile is
			// cancelled and the error is logged.
			if (imageListener.hasFailed()) {
				throw new ImageRetrievalException();
			}
		} catch (NullPointerException e) {
			// A NullPointerException cancels the tile and sends status 4 without logging.
			tile.cancel();
			dispatchStatus(4);
		} catch (Exception e) {
			tile.cancel();
			logError(e);
		}

		dispatchStatus(3);
	}

	/**
	 * Returns a new Tile for the given query parameters. Subclasses of
	 * BaseImageServer can override this method to specialize the Tile subclass
	 * that is returned.
	 *
	 * @param extent The geographic area the tile must cover
	 * @param tilePixelSize The number of pixels the tile should have in the
	 *        horizontal and vertical directions
	 * @param snapshot The SubLayerSnapshot indicating the sub layers to use
	 *
	 * @return Tile created for the given parameters
	 */
	public Tile queryTile(Envelope extent, Dimension tilePixelSize, SubLayerSnapshot snapshot) {
		if (extent == null || tilePixelSize == null || snapshot == null) {
			throw new IllegalArgumentException();
		}

		// Subclasses may override this to return another Tile type.
		return new ImageTileTask(null, snapshot, extent, tilePixelSize);
	}

	/**
	 * Returns a new Tile for the display area and sub layers of the given
	 * filter.
	 *
	 * @param baseMapImageFilter The filter holding the display area and the
	 *        sub layer snapshot
	 * @return Tile created for the filter
	 */
	private final Tile tileForFilter(BaseMapImageFilter baseMapImageFilter) {
		DisplayArea drawArea = baseMapImageFilter.getDisplayArea();
		Dimension displaySize = drawArea.getSize();
		Tile tile = queryTile(drawArea.getExtent(), displaySize, baseMapImageFilter.getSubLayerSnapshot());

		return tile;
	}

	/** Search the image server directly without using the cache
	 * @param filter the filter to apply
	 * @return a cursor over the results
	 */
	public Cursor searchDirect(final QueryFilter filter) {
		// A filter that is not a BaseMapImageFilter gives an empty cursor without any status
		// events. Any failure also leaves the cursor empty.
		BaseCursor emptyOrResultCursor = new EmptyCursor();

		if (filter instanceof BaseMapImageFilter) {
			BaseMapImageFilter baseMapImageFilter = (BaseMapImageFilter) filter;

			dispatchStatus(1);

			try {
				Tile tile = tileForFilter(baseMapImageFilter);
				URL imageURL = getImageLayerSource().getImageURL(tile);
				ServerImage image = tile.getImage();
				ImageRequest imageListener = new ImageRequest(this, image, false);

				image.load(imageURL, imageListener);

				if (imageListener.hasFailed()) {
					throw new ImageRetrievalException();
				}

				emptyOrResultCursor = new TileCursor(this, tile);
			} catch (NullPointerException e) {
				dispatchStatus(4);
			} catch (Exception e) {
				logError(e);
			}

			dispatchStatus(3);
		}

		return emptyOrResultCursor;
	}

	/**
	 * Sets the ImageLayerSource used by this image server.
	 *
	 * @param baseImageLayerSource used by this image server
	 */
	public void setImageLayerSource(ImageLayerSource baseImageLayerSource) {
		layerSource = baseImageLayerSource;
	}

	/**
	 * Returns the ImageLayerSource used by this image server.
	 *
	 * @return the layer source of the layer using this image server
	 */
	public ImageLayerSource getImageLayerSource() {
		return layerSource;
	}

	/**
	 * Returns a Cursor of Images that are within the query. If the filter uses
	 * the cache, the cache is searched, otherwise the server is searched
	 * directly.
	 *
	 * @param queryFilter A QueryFilter subclass that is used to define the
	 *        images desired
	 * @return Cursor a Cursor of Image instances that are within the query
	 * @see com.esri.aims.sdk.data.feat.QueryFilter
	 * @see com.esri.aims.sdk.data.feat.Cursor
	 */
	public Cursor search(QueryFilter queryFilter) {
		Cursor resultCursor = null;

		// The filter decides whether the cache answers or the server is queried directly.
		if (queryFilter.getUseCache()) {
			resultCursor = cache.search(queryFilter);
		} else {
			resultCursor = searchDirect(queryFilter);
		}

		return resultCursor;
	}

	/**
	 * Returns the Cache used by this image server.
	 *
	 * @return Cache of this image server
	 */
	public Cache getCache() {
		return cache;
	}

	/**
	 * Constructs the image server with the given layer source, name and cache
	 * size. If the cache limit is not positive, a default of 5 is used.
	 *
	 * @param layerSource image layer source used by this server
	 * @param basePath name of this dataset
	 * @param limit Number of images to store for cache
	 */
	public BaseImageServer(ImageLayerSource layerSource, String basePath, int limit) {
		if (layerSource == null || basePath == null) {
			throw new IllegalArgumentException();
		}

		// A limit of zero or below is replaced by DEFAULT_CACHE_LIMIT (5) before the cache is
		// built.
		if (limit <= 0) {
			limit = DEFAULT_CACHE_LIMIT;
		}

		setImageLayerSource(layerSource);
		setName(basePath);
		cache = new BaseCache(this, limit);
	}

	/**
	 * Constructs an image server with the default cache size
	 *
	 * @param layerSource image layer source used by this server
	 * @param baseName name of this dataset
	 */
	public BaseImageServer(ImageLayerSource layerSource, String baseName) {
		this(layerSource, baseName, DEFAULT_CACHE_LIMIT);
	}
}
