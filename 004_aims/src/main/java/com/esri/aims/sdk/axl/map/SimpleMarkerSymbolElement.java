/*
 * Maps a SIMPLEMARKERSYMBOL element's attributes to typed values, with getters that fall back to
 * defaults for missing or bad text.
 */
package com.esri.aims.sdk.axl.map;

import java.awt.Color;

public class SimpleMarkerSymbolElement extends SymbolElement {
	public static final String TagName = "SIMPLEMARKERSYMBOL";

	/**
	 * Only the text true, in any case, reads as true.
	 */
	public boolean getUseCentroid() {
		try {
			return (new Boolean(getAttribute("usecentroid"))).booleanValue();
		} catch (Exception ex) {
		}

		return false;
	}

	public void setUseCentroid(boolean b) {
		setAttribute("usecentroid", (new Boolean(b)).toString());
	}

	/**
	 * Util.stringToDouble gets 3 as its default; a result below 0 or above 100, or an exception,
	 * also gives 3, so 0 and 100 are kept but 120 reads as 3.
	 */
	public double getWidth() {
		try {
			double w = Util
					.stringToDouble(getAttribute("width"), 3.0);

			if (w < 0. || w > 100.)
				w = 3.0;

			return w;
		} catch (Exception ex) {
		}

		return 3.;
	}

	/**
	 * Only whole numbers are written, though getWidth can read a fractional width.
	 */
	public void setWidth(int nWidth) {
		setAttribute("width", (new Integer(nWidth)).toString());
	}

	public String getType() {
		return getAttribute("type");
	}

	public void setType(String s) {
		setAttribute("type", s);
	}

	public Color getColor() {
		String color = getAttribute("color");
		return Util.getColor(color, Color.black);
	}

	public void setColor(Color c) {
		setAttribute("color", Util.setColor(c.getRed(), c.getGreen(), c
				.getBlue(), c.getAlpha()));
	}
}
