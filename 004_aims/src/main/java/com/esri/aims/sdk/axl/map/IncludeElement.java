package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 * Represents an INCLUDE element inside an AXL Configuration. 
 */
public class IncludeElement extends ElementNode {
	
	private String name;
	static public final String TagName = "INCLUDE";
	
	/**
	 * The name lives only in the element's attribute, and getName reads it back from there.
	 */
	public void setName(String name) {
		this.setAttribute("name", name);
	}

	public String getName() {
		return this.getAttribute("name");
	}

}
