package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Transform;

/**
 * <code>RubberBand</code> is an interface for users wishing to create their own objects
 * which draw rubberband graphics on the screen.
 */
public interface RubberBand
{
	/**
	 * Renderer used when drawing the band.
	 */
	com.esri.aims.sdk.map.draw.Renderer getRenderer();

	/**
	 * The band's shape converted from screen pixels through the given transform.
	 */
	com.esri.aims.sdk.cs.geom.FeatureGeometry getGeometry(Transform transform);

	/**
	 * RubberBandTool grows the returned rectangle in place, so return a fresh one, not internal
	 * state.
	 */
	java.awt.Rectangle getBounds();

	void setRenderer(com.esri.aims.sdk.map.draw.Renderer renderer);

	void mouseDragged(java.awt.event.MouseEvent e);

	void mouseMoved(java.awt.event.MouseEvent e);

	/**
	 * Return true to keep the band active for more input, or false when it is complete.
	 */
	boolean mouseReleased(java.awt.event.MouseEvent e);

	void mousePressed(java.awt.event.MouseEvent e);

	void paint(java.awt.Graphics g);
}
