package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 * Represents a LAYERDEF element inside an AXL Layerlist
 * This object defines a layer in the legend/table 
 * of contents. 
 */

public class LayerDefElement extends ElementNode {

	private String id;
	private String name;
	static public final String TagName = "LAYERDEF";
	
	/**
	 * Gets the ID of this layer
	 */
	public String getId() {
		return this.getAttribute("id");
	}

	/**
	 * Sets the ID of this layer.
	 */
	public void setId(String id) {
		this.setAttribute("id", id);
	}

	/**
	 * Gets the name of this layer
	 */
	public String getName() {
		return this.getAttribute("name");
	}

	/**
	 * Sets the name of this layer definition.
	 */
	public void setName(String name) {
		this.setAttribute("name", name);
	}

	/**
	 * Gets a value indicating whether this layer is visible.
	 */
	public boolean getVisible() {
		// Exact, case-sensitive comparison: "TRUE" reads as false here, whereas
		// LayerAttributesElement.getVisible accepts any case.
		return (this.getAttribute("visible").equals("true") ? true : false);
	}

	/**
	 * Sets a value determining whether this layer is visible.
	 */
	public void setVisible(boolean visible) {
		// Writes lower-case "true"/"false", the only spelling getVisible accepts as true.
		this.setAttribute("visible", (visible ? "true" : "false"));
	}
}
