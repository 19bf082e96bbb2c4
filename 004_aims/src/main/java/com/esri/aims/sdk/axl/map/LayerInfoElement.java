/*
 * Adds an extent, read from the first ENVELOPE child, and a feature class, read from the first
 * FCLASS child, to the layer attributes of a LAYERINFO element; each setter replaces the child its
 * getter finds.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.geom.EnvelopeElement;

/**
 * Represents a LAYERINFO element inside the AXL MapResponse element.
 */

public class LayerInfoElement extends LayerAttributesElement {
	private EnvelopeElement extent;

	private FClassElement fClass;
	
	static public final String TagName = "LAYERINFO";
	
	public EnvelopeElement getExtent() {
		return (EnvelopeElement) Util.getFirstChildNodeByTagName(this, "ENVELOPE");
	}
	
	public void setExtent(EnvelopeElement extent) {
		Util.replaceChild (this, extent, this.getExtent());
	}

	public FClassElement getFClass() {
		return (FClassElement) Util.getFirstChildNodeByTagName(this, "FCLASS");
	}
	
	public void setFClass(FClassElement fClass) {
		Util.replaceChild (this, fClass, this.getFClass());
	}
}
