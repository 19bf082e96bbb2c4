package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.geom.EnvelopeElement;
import org.apache.crimson.tree.ElementNode;

/**
 * Represents an IMAGE element that represents a map response inside an AXL document. 
 */
public class MapResponseElement extends ElementNode {
	static public final String TagName = "IMAGE";

	private EnvelopeElement extent;
	private OutputElement output;


	/**
	 * Gets the extent element of this map response.
	 */
	public EnvelopeElement getExtent() {
		// The first child tagged exactly ENVELOPE. setExtent replaces this same child.
		return (EnvelopeElement) Util.getFirstChildNodeByTagName(this, "ENVELOPE");
	}

	public void setExtent(EnvelopeElement extent) {
		Util.replaceChild (this, extent, this.getExtent());
	}

	/**
	 * Gets the output element of this map response.
	 */

	public OutputElement getOutput() {
		// The first child tagged exactly OUTPUT. setOutput swaps it for the new one through
		// Util.replaceChild.
		return (OutputElement) Util.getFirstChildNodeByTagName(this, "OUTPUT");
	}

	public void setOutput(OutputElement output) {
		Util.replaceChild (this, output, this.getOutput());
	}
}
