/*
 * Wraps a MARKUP element that holds MARKUPLAYER children and a WORKSPACES child. Layers are
 * appended, while setWorkspaces passes the current WORKSPACES child found by getWorkspaces to
 * Util.replaceChild.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class MarkupElement extends ElementNode {
	public static final String TagName = "MARKUP";

	public MarkupLayerElement[] getMarkupLayers() {
		// Each matching child is cast, so a MARKUPLAYER node that is not a MarkupLayerElement
		// throws ClassCastException.
		ElementNode[] tmp = Util.getChildNodesByTagName(this, MarkupLayerElement.TagName);
		MarkupLayerElement[] marrs = new MarkupLayerElement[tmp.length];

		for (int i = 0; i < marrs.length; i++) {
			marrs[i] = (MarkupLayerElement) tmp[i];
		}

		return marrs;
	}

	public void addMarkupLayer(MarkupLayerElement node) {
		Util.appendChild(this, node);
	}

	public WorkspacesElement getWorkspaces() {
		return (WorkspacesElement) Util.getFirstChildNodeByTagName(this, "WORKSPACES");
	}

	public void setWorkspaces(WorkspacesElement w) {
		Util.replaceChild(this, w, getWorkspaces());
	}
}
