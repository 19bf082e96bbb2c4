/*
 * Wraps a PROJECTION element with a text projstring attribute and an integer projid attribute.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ProjectionElement extends ElementNode {
	public static String TagName = "PROJECTION";

	public String getProjString() {
		return getAttribute("projstring");
	}

	public void setProjString(String proj) {
		setAttribute("projstring", proj);
	}

	public int getProjId() {
		// Integer.parseInt throws NumberFormatException when projid is absent or not numeric,
		// because no default is applied.
		return Integer.parseInt(getAttribute("projid"));
	}

	public void setProjId(int id) {
		setAttribute("projid", (new Integer(id)).toString());
	}
}
