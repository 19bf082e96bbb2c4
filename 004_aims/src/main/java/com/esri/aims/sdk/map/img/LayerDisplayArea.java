package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.dpy.DisplayArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * 	A display area that only provides a size and an extent.
 */
final class LayerDisplayArea implements DisplayArea
{
	/**
	 * 	A back reference to a layer.
	 */
	private final BaseImageServerLayer layer;

	private Dimension size;

	private Envelope extent;

	/**
	 * 	This is a dummy implementation.
	 */
	public void clear()
	{
		// nothing in particular
	}

	/**
	 * 	This is a dummy implementation, returning <code>null</code>.
	 */
	public Transform getInverseTransform()
	{
		// Transforms, graphics, bounds and background are all null, so callers must not draw
		// through this area.
		return null;
	}

	/**
	 * 	This is a dummy implementation, returning <code>null</code>.
	 */
	public Transform getTransform()
	{
		return null;
	}

	/**
	 * 	This is a dummy implementation.
	 */
	public void dispose()
	{
		// nothing in particular
	}

	/**
	 * 	This is a dummy implementation, returning <code>null</code>.
	 */
	public Graphics2D getGraphics()
	{
		return null;
	}

	/**
	 * 	This is a dummy implementation, returning <code>null</code>.
	 */
	public Rectangle getBounds()
	{
		return null;
	}

	public Dimension getSize()
	{
		// Only the size and the extent carry state.
		return size;
	}

	/**
	 * 	This is a dummy implementation, returning <code>null</code>.
	 */
	public Color getBackground()
	{
		return null;
	}

	/**
	 * 	This is a dummy implementation, returning <code>null</code>.
	 */
	public Envelope getEnvelope()
	{
		// The envelope stays null even though an extent is set; callers needing the area must use
		// getExtent.
		return null;
	}

	public Envelope getExtent()
	{
		return extent;
	}

	/**
	 * 	This is a dummy implementation, returning <code>null</code>.
	 */
	public Envelope getArea()
	{
		return null;
	}

	/**
	 * 	Constructor of <code>LayerDisplayArea</code>.
	 * 
	 * 	@param layer A back reference to a layer.
	 * 	@param ext An extent.
	 * 	@param size A size.
	 */
	LayerDisplayArea(BaseImageServerLayer layer, Envelope ext, Dimension size)
	{
		super();
		// The layer is stored but not read by this class.
		this.layer = layer;
		this.extent = ext;
		// Size and extent are kept by reference, so later changes by the caller to these objects
		// show through here.
		this.size = size;
	}

}

/* end of source */
