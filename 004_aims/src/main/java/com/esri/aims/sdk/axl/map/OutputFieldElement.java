/*
 * Wraps an OUTPUTFIELD element whose name and alias attributes describe an output field.
 * createFromAXL copies both current attribute values into a new OutputField.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.map.ext.OutputField;
import org.apache.crimson.tree.ElementNode;

public class OutputFieldElement extends ElementNode {
	public static final String TagName = "OUTPUTFIELD";
	private String name;
	private String alias;

	public OutputField createFromAXL() {
		return new OutputField(getName(), getAlias());
	}

	public String getName() {
		return getAttribute("name");
	}

	public void setName(String name) {
		setAttribute("name", name);
	}

	public String getAlias() {
		return getAttribute("alias");
	}

	public void setAlias(String alias) {
		setAttribute("alias", alias);
	}
}
