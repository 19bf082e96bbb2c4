package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.cs.geom.Envelope;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
 * getPreferredExtent is in device coordinates and getFullExtent covers the source and its layers,
 * so the two need not match.
 */
public interface LayerSource{

	/**
	 * Writes this source as a workspace element created in the given document.
	 */
	WorkspaceElement toAXL(XmlDocument document) throws IOException ;

	/**
	* Extent the datasource prefers in absolute device coordinates
	*/
	Envelope getPreferredExtent();

	/**
	* Full extent of the source and its layers.
	* @return the full extent
	*/
	Envelope getFullExtent();

	/**
	* Number of layers in this source
	* @return the number of layers
	*/
	int size();

	/**
	* Returns the layer within this source with the given layerinfo.
	* @param info the layer info to look for
	* @return the layer
	*/
	Layer getLayer(LayerInfo info);

	/**
	* Returns the layer within this source with the given name and features from the given featuresource
	* @param name of the layer to look for
	* @param features source to look for
	* @return the layer
	*/
	Layer getLayer(String name,int features);

	/**
	* Returns an array with references to each of the structural elements
	* @return structural elements
	*/
	Layer[] getLayers();

	/**
	* Returns an array of descriptive LayerInfo objects for each layer in the source from 
	* the map section.
	* @return descriptive LayerInfo objects for each layer in the source from the map section
	*/
	LayerInfo[] getLayerInfo();

	/**
	* Repopulates the layerset with the layers.
	*/
	void refresh() throws IOException;
}
