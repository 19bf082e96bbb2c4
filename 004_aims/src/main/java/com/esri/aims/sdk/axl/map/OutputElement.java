/*
 * Wraps an OUTPUT element, converting its url attribute to and from java.net.URL and its width and
 * height to and from int.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

import java.net.MalformedURLException;
import java.net.URL;

public class OutputElement extends ElementNode {
	public static final String TagName = "OUTPUT";
	private URL url;
	private String label;

	/**
	 * Parses on each call, so a url attribute that cannot be parsed surfaces as
	 * MalformedURLException.
	 */
	public URL getURL() throws MalformedURLException {
		return new URL(getAttribute("url"));
	}

	public void setURL(URL url) {
		setAttribute("url", url.toString());
	}

	/**
	 * Passes 0 as the default to Util.getInteger, used when the height attribute gives no integer.
	 */
	public int getHeight() {
		return Util.getInteger(getAttribute("height"), 0);
	}

	public void setHeight(int height) {
		setAttribute("height", (new Integer(height)).toString());
	}

	public int getWidth() {
		return Util.getInteger(getAttribute("width"), 0);
	}

	public void setWidth(int width) {
		setAttribute("width", (new Integer(width)).toString());
	}

	public String getName() {
		return getAttribute("name");
	}

	public void setName(String name) {
		setAttribute("name", name);
	}
}
