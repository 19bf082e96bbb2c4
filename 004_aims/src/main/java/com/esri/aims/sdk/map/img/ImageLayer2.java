package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.map.dpy.DisplayArea;

/**
 * 	An image layer that optimizes out any draw and fetch
 * operations.
 *
 * 	@see BaseImageLayer
 */
final class ImageLayer2 extends BaseImageLayer
{
	/**
	 * 	A back reference to the source.
	 */
	private final BaseImageLayerSource source;
	
	/**
	 * 	Package-level constructor.
	 * 
	 * @param tag Unused.
	*/
	ImageLayer2(BaseImageLayerSource source, ConstructorTag1 tag)
	{
		this(source);
	}

	/**
	 * This layer fetches no data.
	 */
	@Override
	public void fetch(Envelope env, 
		double scale,
		int width, int height)
	{
		// nothing
	}

	/**
	 * 	Draws nothing; only updates the redraw state of the level.
	 * 
	 * 	@param dpy A display area.
	 * 	@param level A detail level.
	 * 
	 */
	@Override
	public void draw(DisplayArea dpy, int level)
		throws InterruptedException
	{
		// The level's redraw state is reset to 0 without drawing anything.
		setNeedsRedraw(level, REDRAW_NONE);

	}

	/**
	 * 	Updates any listener to indicate that a new layer
	 * is visible.
	 */
	@Override
	public void setVisible(boolean v)
	{	
		// Listeners are notified before the superclass call, and on every call, even when v is
		// unchanged.
		BaseImageLayerSource.notifyVisibilityChanged(source, this, v);
 		super.setVisible(v);
	}
	
	/**
	 *	Constructor of ImageLayer2.
	 *
	 * 	@param src A server image layer source.
	 */
	private ImageLayer2(BaseImageLayerSource src)
	{
		super();
		this.source = src;
	}
}

/* end of source */
