/*
 * Maps a SIMPLEFILLSYMBOL element's attributes to typed values, with getters that fall back to
 * defaults instead of failing on missing or bad text.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.map.draw.SimpleFillSymbol;

import java.awt.Color;

public class SimpleFillSymbolElement extends SymbolElement {
	public static final String TagName = "SIMPLEFILLSYMBOL";

	public boolean getBoundary() {
		try {
			return (new Boolean(getAttribute("boundary"))).booleanValue();
		} catch (Exception ex) {
			return false;
		}
	}

	public void setBoundary(boolean b) {
		setAttribute("boundary", (new Boolean(b)).toString());
	}

	/**
	 * A value outside 3 to 100, or a parse that throws, gives 6; for example a stored 2 or 150
	 * reads as 6, while 50 is returned as is.
	 */
	public double getInterval() {
		try {
			double i = Util.stringToDouble(getAttribute("interval"), 6.0);

			if (i >= 3. && i <= 100.)
				return i;
		} catch (Exception ex) {
		}

		return 6.;
	}

	public void setInterval(int nInterval) {
		setAttribute("interval", (new Integer(nInterval)).toString());
	}

	public String getType() {
		return getAttribute("type");
	}

	public void setType(String s) {
		setAttribute("type", s);
	}

	/**
	 * SimpleFillSymbol.DEFAULT_SYMBOLCOLOR is passed to Util.getColor as the fallback.
	 */
	public Color getColor() {
		String color = getAttribute("color");
		return Util.getColor(color, SimpleFillSymbol.DEFAULT_SYMBOLCOLOR);
	}

	/**
	 * Alpha is stored along with red, green and blue; a null c throws NullPointerException.
	 */
	public void setColor(Color c) {
		setAttribute("color", Util.setColor(c.getRed(), c.getGreen(), c
				.getBlue(), c.getAlpha()));
	}
}
