package com.esri.aims.sdk.ui.bean;

import java.io.IOException;

import javax.swing.JComponent;

/**
 * Interface for a class that can read a layer (dataset) based on a dataset key. 
 * Implementors need to register themselves with the bean class using 
 * <code>Layer.addLayerHandler</code>.
 * 
 */
public interface LayerHandler {
  
	/**
	 * Return the internal layer representation based on the dataset key. Throw
   * an <code>IOException</code> if the layer could not be located or read.
	 */
	public com.esri.aims.sdk.map.dpy.Layer getLayer(String key) 
    throws IOException;

	/**
	 * Return the name of the handler. The preferred name describes the
   * kind of keys associated with the handler.
	 */
	public String getName();

	/**
	 * Get the custom dataset editor that is shown when the user sets the
   * dataset property. A <code>null</code> value may be returned to indicate
   * that no custom editor is needed.
	 */
	public JComponent getCustomDatasetEditor();
  
}
