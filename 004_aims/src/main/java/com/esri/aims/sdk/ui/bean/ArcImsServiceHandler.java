/*
 * Supplies the ArcIMS layer handler's display name and an editor component, and builds layers from
 * a spec string through the editor class's static parser.
 */
package com.esri.aims.sdk.ui.bean;

import java.io.IOException;

import javax.swing.JComponent;

/**
 * Handles layers that come from ArcIMS services.
 */
public class ArcImsServiceHandler implements LayerHandler {
	
	public String getName()
	{
		return "ArcIMS";
	}
		
	public JComponent getCustomDatasetEditor()
	{
		// The first call creates an editor. Later calls replace the stored editor with a clone of
		// it and return that clone.
		if(editor == null) {
			editor = new com.esri.aims.sdk.ui.bean.CustomArcImsServiceEditor();
		} else {
			editor = (CustomArcImsServiceEditor)editor.clone();
		}
		return editor;
	}
	
	public com.esri.aims.sdk.map.dpy.Layer getLayer(String layerInfo) throws IOException
	{
		return com.esri.aims.sdk.ui.bean.CustomArcImsServiceEditor.layerFromSpec(layerInfo);
	}

	////////////////////////////////////////////////////////////////
	
	private CustomArcImsServiceEditor editor;
}
