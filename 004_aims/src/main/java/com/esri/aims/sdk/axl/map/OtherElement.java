/*
 * Wraps an OTHER element holding a label attribute and a symbol child. The symbol child is found
 * with Util.getFirstChildNodeByTagNameSuffix on SYMBOL rather than by an exact tag match.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class OtherElement extends ElementNode {
	public static final String TagName = "OTHER";

	public SymbolElement getSymbol() {
		return (SymbolElement) Util.getFirstChildNodeByTagNameSuffix(this,
			"SYMBOL");
	}

	public void setSymbol(SymbolElement symbol) {
		Util.replaceChild(this, symbol, getSymbol());
	}

	public String getLabel() {
		return getAttribute("label");
	}

	public void setLabel(String label) {
		setAttribute("label", label);
	}
}
