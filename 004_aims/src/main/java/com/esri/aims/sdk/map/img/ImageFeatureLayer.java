package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.map.dpy.BaseFeatureLayer;
import com.esri.aims.sdk.map.dpy.DisplayArea;

/**
 * 	A feature layer of an image layer source that does not
 * fetch anything itself.
 */
final class ImageFeatureLayer extends BaseFeatureLayer
{
	/**
	 * 	A back reference to the source layer.
	 */
	private final BaseImageLayerSource source;

	/**
	 * 	Package-level constructor.
	 * 
	 * @param tag Unused.
	*/
	ImageFeatureLayer(BaseImageLayerSource source, ConstructorTag1 tag)
	{
		this(source);
	}

	/**
	 * This layer fetches no data itself.
	 */
	@Override
	public void fetch(Envelope env, 
		double scale,
		int width, int height)
	{
		// nothing
	}

	/**
	 * 	Updates the redraw state of the level and draws the
	 * layer within its scale on level <code>1</code> when shown.
	 * 
	 * 	@param dpy A display area.
	 * 	@param level A detail level.
	 * 
	 */
	@Override
	public void draw(DisplayArea dpy, int level)
		throws InterruptedException
	{
		// The redraw state is reset for every level, including levels that draw nothing.
		setNeedsRedraw(level, REDRAW_NONE);

		// Only level 1 draws, and only while the layer is shown; other levels just reset their
		// state.
		if (level == 1) {
			if (isShown()) {
				drawWithinScale(dpy, level);
			}
		}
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
	 *	Constructor of ImageFeatureLayer.
	 *
	 * 	@param src A server image layer source.
	 */
	private ImageFeatureLayer(BaseImageLayerSource src)
	{
		super();
		this.source = src;
	}
}

/* end of source */
