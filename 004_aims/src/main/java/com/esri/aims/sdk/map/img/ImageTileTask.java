package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.util.LRUObject;

import java.awt.Dimension;

/**
 * 	An internal task that retrieves image sub-parts
 * (tiles) from a server.
 */
class ImageTileTask implements Runnable, LRUObject, Tile
{
	/**
	 * 	The proposed image, created from the requested extent and size.
	 */
	private BaseServerImage proposedImage;

	/**
	 * 	A server image.
	 */
	private ServerImage image;

	/**
	 * 	A back reference to the tile-cache.
	 */
	private BaseCache cache;

	/**
	 * 	Whether the tile has already been deprecated.
	 */
	private boolean deprecated;

	/**
	 * 	Returns <code>true</code> since tiles are always deprecatable.
	 */
	@Override
	public boolean isDeprecatable()
	{
		return true;
	}

	/**
	 * 	Flushes the images and removes the tile from the cache, once.
	 */
	@Override
	public void deprecate()
	{
		if (!deprecated) {
			proposedImage.flush();
			// Both fields start as the same object, so the separate image is flushed only after
			// setImage has replaced it; this avoids flushing one image twice.
			if (proposedImage != image) {
				image.flush();
			}
			cache.remove(this);
			// Set only after removal from the cache, so later calls from deprecate or cancel do
			// nothing.
			deprecated = true;
		}
	}

	@Override
	public void cancel()
	{
		deprecate();
	}

	/**
	 * 	Retrieves the tile and adds it to the cache, or deprecates
	 * the tile if the retrieval fails.
	 */
	@Override
	public void run()
	{
		try {					
			cache.getImageServer().retrieve(this);
			// A tile deprecated during retrieval, for example by cancel, is not added to the LRU.
			if (!deprecated) {
				cache.getLru().put(this);
			}
		} catch (Exception e) {
			// Any failure during retrieval or LRU insertion deprecates the tile, which also
			// removes it from the cache.
			deprecate();
		}
	}

	public void setImage(ServerImage image)
	{
		if (null == image) {
			throw new IllegalArgumentException();
		}
		this.image = image;
	}

	/**
	 * 	Returns the image equivalent of this tile.
	 */
	@Override
	public ServerImage getImage()
	{
		return image; 
	}

	/**
	 * 	Returns the proposed image.
	 */
	@Override
	public ServerImage getProposedImage()
	{
		return proposedImage; 
	}
		
	ImageTileTask(BaseCache cache,
		SubLayerSnapshot layerCopy,
		Envelope ext,
		Dimension dim)
	{
		this.cache = cache;
		proposedImage = new BaseServerImage(layerCopy, ext, dim);
		// Both references stay identical until setImage supplies a different image.
		image = proposedImage;
	}

}

/* end of source */
