package com.esri.aims.sdk.map.dpy;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
 * An extension is looked up on its layer by getID. The string constants name the known ids. toAXL
 * writes the attributes that fromAXL reads, and getLayer reports the layer set by setLayer.
 */
public interface LayerExtension{

	/**
	* Stored query identifying string.
	*/
	static final String STOREDQUERY = "StoredQuery";

	/**
	* Extract identifying string.
	*/
	static final String EXTRACT = "Extract";

	/**
	* Geocode identifying string.
	*/
	static final String GEOCODE = "Geocode";

	/**
	* Identifies the available layer capability.
	*/
	boolean getLayerCapabilityAvailable();

	/**
	* Identifies the layer capability type.
	*/
	int getLayerCapabilityType();

	/**
	* Returns the layer the extension is currently bound to.
	* @return the layer the extension is currently bound to
	*/
	Layer getLayer();

	/**
	* Binds the extension to a layer.
	* @param layer the reference to the layer to be bound
	*/
	void setLayer(Layer layer);

	/**
	* Identifies the extension. The names are user-defined and not 
	* subject to be standardized.
	*/
	String getID();

	/**
	* Reads attributes out of the passed document object model node and 
	* assigns them to the attributes of the LayerExtension implementation.
	* @param node the dom node to read from
	*/
	void fromAXL(ElementNode node) throws IOException;

	/**
	* Writes the extension's attributes to a document object.
	* @param document object to write to
	*/
	ElementNode toAXL(XmlDocument document) throws IOException;
}
