package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.geom.Rectangle2D;

/**
 * 	An image server whose extent grows to the union of
 * all extents passed to it after the first one.
 */
final class ExtentImageServer extends BaseImageServer
{
	/**
	 * 	A back reference to the source.
	 */
	private final BaseImageLayerSource source;

	/**
	 * 	Whether no extent has been set yet.
	 */
	boolean firstExtent;

	void updateExtent(Envelope ext)
	{
		// The first extent is taken as given; each later one is unioned with the current extent,
		// e.g. x ranges 0..10 then 5..20 give 0..20.
		if (!firstExtent) {
			Envelope union = new Envelope();
			Rectangle2D.union(getExtent(), ext, union);
			ext = union;
		}
		setExtent(ext);
		// Cleared only after the first extent is set.
		firstExtent = false;
	}

/**
	 *  Constructor of <code>ExtentImageServer</code>.
	 */
	ExtentImageServer(BaseImageLayerSource source, String name, 
		int cacheSizeFactor)
    {
        super(source, name, cacheSizeFactor);
		this.source = source;
		firstExtent = true;
    }
}

/* end of source */
