package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.map.draw.ColorScheme;

/**
 * Adds the color scheme and the workspace that layersets are built from.
 */
public interface WorkspaceLayerSource extends LayerSource{

	/**
	* Color scheme associated with the layer source.
	*/
	ColorScheme getColorScheme();

	/**
	* Color scheme associated with the layer source.
	*/
	void setColorScheme(ColorScheme value);

	/**
	* Returns the workspace used to build layersets from.
	* @returns the workspace 
	*/
	Workspace getWorkspace();
}
