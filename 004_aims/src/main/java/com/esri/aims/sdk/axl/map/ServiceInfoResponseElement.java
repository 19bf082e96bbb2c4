package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 * <code>ServiceInfoResponseElement</code>
 *
 */
public class ServiceInfoResponseElement extends ElementNode {
	/**
	 * These fields are never read here. The getters read the child nodes instead, so the fields do
	 * not reflect the element's content.
	 */
	private EnvironmentElement environment;
	private PropertiesElement properties;
	private LayerInfoElement[] layerInfos;

	public static final String TagName = "SERVICEINFO";

	public ServiceInfoResponseElement() {
		super();
	}

	/**
	 * Gets the <code>LayerInfoElement[]</code> associated with this object.
	 *
	 * @return The <code>LayerInfoElement[]</code> associated with this object.
	 */
	public LayerInfoElement[] getLayerInfo() {
		// Entries are returned in child order, and each one is cast to LayerInfoElement, so any
		// LAYERINFO child of another class throws ClassCastException.
		ElementNode[] elemNodes = Util.getChildNodesByTagName(this,
				"LAYERINFO");

		// entries of type 1 are left out of the result
		int nNumOfFolder = 0;
		for (int i = 0; i < elemNodes.length; i++) {
			if (((LayerInfoElement) elemNodes[i]).getType() == LayerInfoElement.ACETATE)
				nNumOfFolder++;
		}

		// The array is sized to exclude type 1 entries. If none are present the result is empty,
		// never null.
		LayerInfoElement[] r = new LayerInfoElement[elemNodes.length
				- nNumOfFolder];
		// j advances only on kept entries, so the kept entries stay in document order with no
		// gaps.
		for (int i = 0, j = 0; i < elemNodes.length; i++)
			if (((LayerInfoElement) elemNodes[i]).getType() != LayerInfoElement.ACETATE) {
				r[j] = (LayerInfoElement) elemNodes[i];
				j++;
			}

		return r;
	}

	/**
	 * Adds a <code>LayerInfoElement</code> to the end of the list of child
	 * nodes.
	 * <p>
	 * Makes the <code>Element</code> parentage correct.
	 *
	 * @param layerInfo
	 *            The <code>LayerInfoElement</code> to add.
	 */
	public void addLayerInfo(LayerInfoElement layerInfo) {
		Util.appendChild(this, layerInfo);
	}

	/**
	 * Gets the <code>PropertiesElement</code> associated with this object.
	 *
	 * @return The <code>PropertiesElement</code> associated with this object.
	 */
	public PropertiesElement getProperties() {
		return (PropertiesElement) Util.getFirstChildNodeByTagName(this,
				"PROPERTIES");
	}

	/**
	 * Sets the <code>PropertiesElement</code> associated with this object.
	 *
	 * @param properties
	 *            The <code>PropertiesElement</code> associated with this object.
	 */
	public void setProperties(PropertiesElement properties) {
		// The current PROPERTIES child is looked up just before replacement, so a set always swaps
		// out the first existing child rather than adding a second one.
		Util
				.replaceChild(this, properties,
						getProperties());
	}

	/**
	 * Gets the <code>EnvironmentElement</code> associated with this object.
	 *
	 * @return The <code>EnvironmentElement</code> associated with this object.
	 */
	public EnvironmentElement getEnvironment() {
		return (EnvironmentElement) Util.getFirstChildNodeByTagName(this,
				"ENVIRONMENT");
	}

	/**
	 * Sets the <code>EnvironmentElement</code> associated with this object.
	 *
	 * @param environment
	 *            The <code>EnvironmentElement</code> associated with this object.
	 */
	public void setEnvironment(EnvironmentElement environment) {
		// As with properties, the first ENVIRONMENT child is the one replaced.
		Util.replaceChild(this, environment,
				getEnvironment());
	}
}
