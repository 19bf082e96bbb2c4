package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.map.dpy.BaseLayerInfo;

/**
 * 	A layer information for an image layer source.
 */
final class ImageLayerInfo extends BaseLayerInfo
{
	/**
	 * 	A back reference to a source.
	 */
	private final BaseImageLayerSource source;

	/**
	 * 	Level <code>0</code> is always available.
	 */
	public boolean isAvailable(int level)
	{
		boolean available = super.isAvailable(level);
		// Level 0 is reported available whatever the superclass says; every other level keeps the
		// superclass answer.
		if (0 == level) {
			available = true;
		}
		return available;
	}

	/**
	 * 	Constructor for <code>ImageLayerInfo</code>.
	 * 
	 * 	@param src A back reference to a server image layer source.
	 * 	@param cs An extent image server.
	 */
	ImageLayerInfo(BaseImageLayerSource src, ExtentImageServer cs)
	{
		super(cs);
		this.source = src;
	}

}

/* end of source */
