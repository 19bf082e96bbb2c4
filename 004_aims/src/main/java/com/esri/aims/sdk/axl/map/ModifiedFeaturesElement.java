/*
 * Wraps a MODIFIEDFEATURES element as a list of FEATURE children: addFeature appends one, and
 * getFeatures returns all current ones in a new typed array.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ModifiedFeaturesElement extends ElementNode {
	public static final String TagName = "MODIFIEDFEATURES";

	public void addFeature(FeatureElement fElement) {
		Util.appendChild(this, fElement);
	}

	public FeatureElement[] getFeatures() {
		ElementNode[] tmp = Util.getChildNodesByTagName(this, "FEATURE");
		FeatureElement[] farr = new FeatureElement[tmp.length];

		for (int i = 0; i < farr.length; i++) {
			farr[i] = (FeatureElement) tmp[i];
		}

		return farr;
	}
}
