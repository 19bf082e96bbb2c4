package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 * Represents an LAYERLIST element inside an AXL Map element. 
 */
public class LayerListElement extends ElementNode {
	static public final String TagName = "LAYERLIST";

	private LayerDefElement[] layerDefs;
	private boolean order;

	/**
	 * Compares layerID with each LAYERDEF's id attribute. The match is
	 * case-sensitive, the first match wins, and null means none matched.
	 */
	public LayerDefElement getLayerDefElement(String layerID) {
		LayerDefElement[] arrLayerDefElement = this.getLayerDefs();
		for (int i=0;i<arrLayerDefElement.length; i++) {
			if (arrLayerDefElement[i].getId().equals(layerID))
			{
				return arrLayerDefElement[i];
			}
		}
		return null;
	}

	/**
	 * Gets the layer definitions in the layerlist.
	 */
	public LayerDefElement[] getLayerDefs() {
		// Exact tag LAYERDEF, unlike the suffix matching used for layers and extensions.
		ElementNode[] arrLayerDefNodes = Util.getChildNodesByTagName(this, "LAYERDEF");
		LayerDefElement[] layerDefEls = new LayerDefElement[arrLayerDefNodes.length];
		for (int i=0; i<layerDefEls.length; i++) {
			layerDefEls[i] = (LayerDefElement)arrLayerDefNodes[i];
		}
		return layerDefEls;
	}

	/**
	 * Adds a new layer definition to the LayerList element.
	 */
	public void addLayerDef(LayerDefElement layerDef) {
		Util.appendChild(this, layerDef);
	}

	/**
	 * Gets a value indicating whether the layers are ordered in the LayerList element.
	 */
	public boolean getOrder() {
		// False unless the attribute is "true" in any case.
		return new Boolean(this.getAttribute("order")).booleanValue(); 
	}

	/**
	 * Sets a value indicating whether the layers are ordered in the LayerList element.
	 */
	public void setOrder(boolean order) {
		this.setAttribute("order", new Boolean(order).toString());
	}

}
