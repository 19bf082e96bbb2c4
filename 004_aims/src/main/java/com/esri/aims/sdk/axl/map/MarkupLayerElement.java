/*
 * Wraps a MARKUPLAYER element. The layername and workspace attributes name the layer and its
 * workspace, and three child elements carry the modified, added and deleted features. Each setter
 * passes the new child and the current child of the same tag, found by the matching getter, to
 * Util.replaceChild.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class MarkupLayerElement extends ElementNode {
	public static final String TagName = "MARKUPLAYER";

	public ModifiedFeaturesElement getModifiedFeatures() {
		return (ModifiedFeaturesElement) Util.getFirstChildNodeByTagName(this,
			ModifiedFeaturesElement.TagName);
	}

	public void setModifiedFeatures(ModifiedFeaturesElement mfElem) {
		Util.replaceChild(this, mfElem, getModifiedFeatures());
	}

	public AddedFeaturesElement getAddedFeatures() {
		return (AddedFeaturesElement) Util.getFirstChildNodeByTagName(this,
			"ADDEDFEATURES");
	}

	public void setAddedFeatures(AddedFeaturesElement mfElem) {
		Util.replaceChild(this, mfElem, getAddedFeatures());
	}

	public DeletedFeaturesElement getDeletedFeatures() {
		return (DeletedFeaturesElement) Util.getFirstChildNodeByTagName(this,
			"DELETEDFEATURES");
	}

	public void setDeletedFeatures(DeletedFeaturesElement mfElem) {
		Util.replaceChild(this, mfElem, getDeletedFeatures());
	}

	public String getLayerName() {
		return getAttribute("layername");
	}

	public void setLayerName(String name) {
		setAttribute("layername", name);
	}

	/**
	 * Returns the workspace name as text, not a WorkspaceElement.
	 */
	public String getWorkspace() {
		return getAttribute("workspace");
	}

	public void setWorkspace(String wsName) {
		setAttribute("workspace", wsName);
	}
}
