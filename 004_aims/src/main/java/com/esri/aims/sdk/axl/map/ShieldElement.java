/*
 * Wraps a SHIELD element: a value attribute plus a shield symbol child, which the getter finds as
 * the first child tagged SHIELDSYMBOL.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 * <code>ShieldElement</code>
 *
 */
public class ShieldElement extends ElementNode {

	public static final String TagName = "SHIELD";

	public ShieldSymbolElement getShieldSymbol() {
		return (ShieldSymbolElement) Util.getFirstChildNodeByTagName(this,
				ShieldSymbolElement.TagName);
	}

	/**
	 * Swaps the current first SHIELDSYMBOL child, found through getShieldSymbol, for the given one
	 * via Util.replaceChild.
	 */
	public void setShieldSymbol(ShieldSymbolElement shieldSymbol) {
		Util.replaceChild(this, shieldSymbol,
				getShieldSymbol());
	}

	public String getValue() {
		return getAttribute("value");
	}

	public void setValue(String value) {
		setAttribute("value", value);
	}
}
