/*
 * Wraps an OUTPUTFILE element holding a file attribute and OUTPUTFIELD children. addOutputField
 * appends fields, and getOutputFields returns them in a new typed array.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class OutputFileElement extends ElementNode {
	public static final String TagName = "OUTPUTFILE";

	public OutputFieldElement[] getOutputFields() {
		// Children are matched by tag-name suffix rather than exact name, and each match is cast
		// to OutputFieldElement.
		ElementNode[] tmp = Util.getChildNodesByTagNameSuffix(this, OutputFieldElement.TagName);
		OutputFieldElement[] oarr = new OutputFieldElement[tmp.length];

		for (int i = 0; i < oarr.length; i++) {
			oarr[i] = (OutputFieldElement) tmp[i];
		}

		return oarr;
	}

	public void addOutputField(OutputFieldElement field) {
		Util.appendChild(this, field);
	}

	public String getFile() {
		return getAttribute("file");
	}

	public void setFile(String file) {
		setAttribute("file", file);
	}
}
