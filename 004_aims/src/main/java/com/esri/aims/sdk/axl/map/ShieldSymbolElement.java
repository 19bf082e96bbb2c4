/*
 * Wraps a SHIELDSYMBOL element and converts its size and threed attributes between text and Java
 * types, while type and font pass through as text; the Type_ constants name the shield type
 * values.
 */
package com.esri.aims.sdk.axl.map;

public class ShieldSymbolElement extends SymbolElement {
	public static final String Type_Mexican = "Mexican";
	public static final String Type_Oval = "Oval";
	public static final String Type_Rect = "Rect";
	public static final String Type_USRoad = "USRoad";
	public static final String Type_Interstate = "Interstate";

	public static final String TagName = "SHIELDSYMBOL";

	/**
	 * Integer.parseInt throws NumberFormatException when size is missing or not a whole number; no
	 * default is applied.
	 */
	public int getSize() {
		return Integer.parseInt(getAttribute("size"));
	}

	public void setSize(int size) {
		setAttribute("size", (new Integer(size)).toString());
	}

	public String getType() {
		return getAttribute("type");
	}

	public void setType(String s) {
		setAttribute("type", s);
	}

	public String getFont() {
		return getAttribute("font");
	}

	public void setFont(String s) {
		setAttribute("font", s);
	}

	/**
	 * Only the text true, in any case, reads as true; a missing attribute or any other text gives
	 * false.
	 */
	public boolean getThreeD() {
		return (new Boolean(getAttribute("threed"))).booleanValue();
	}

	public void setThreeD(boolean b) {
		setAttribute("threed", (new Boolean(b)).toString());
	}
}
