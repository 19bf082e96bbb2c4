package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.FeatureLayer;

import java.io.IOException;

/**
 * <code>RendererHandler</code> is an interface that allows custom editing using third-party objects. 
 * Example objects include XML-based renderers or layer descriptors from databases.
 * @see LayerHandler
 */
public interface RendererHandler
{
	/**
	 * Display name of this handler.
	 */
	String getName();

	/**
	 * Component used to enter the descriptor passed to setRenderer.
	 */
	javax.swing.JComponent getCustomEditor();

	/**
	 * Failures applying the descriptor to the layer are reported as IOException.
	 */
	void setRenderer(FeatureLayer layer, String descriptor)
		throws IOException;
}
