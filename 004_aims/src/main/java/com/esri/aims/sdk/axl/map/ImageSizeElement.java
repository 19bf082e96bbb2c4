/*
 * Reads and writes image width, height and dpi directly as attributes of an IMAGESIZE node,
 * parsing the text again on every get.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ImageSizeElement extends ElementNode {

	private int width;
	private int height;

	static public final String TagName = "IMAGESIZE";

	public int getHeight() {
		// Integer.parseInt throws NumberFormatException when the attribute text is not an integer;
		// getWidth behaves the same way.
		return Integer.parseInt(getAttribute("height"));
	}

	public void setHeight(int i) {
		setAttribute("height", new Integer(i).toString());
	}

	public int getWidth() {
		return Integer.parseInt(getAttribute("width"));
	}

	public void setWidth(int i) {
		setAttribute("width", new Integer(i).toString());
	}

	public void set(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public int getDpi() {
		int retval = 96;
		retval = Util.getInteger(getAttribute("dpi"), 96);
		// A zero or negative dpi, such as "-5", also falls back to 96.
		if (retval <= 0)
			retval = 96;
		return retval;
	}

	public void setDpi(int dpi) {
		setAttribute("dpi", new Integer(dpi).toString());
	}

}
