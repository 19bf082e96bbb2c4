/*
 * Wraps a SHIELDRENDERER element whose shield child and labelfield and lookupfield attributes live
 * on the DOM node itself; the accessors read and write that node directly.
 */
package com.esri.aims.sdk.axl.map;

/**
 *
 * <code>ShieldRendererElement</code>
 *
 */
public class ShieldRendererElement extends RendererElement {
	private ShieldElement shield;
	private String labelField;
	private String lookUpField;

	public static final String TagName = "SHIELDRENDERER";

	public ShieldElement getShield() {
		return (ShieldElement) Util.getFirstChildNodeByTagName(this,
				ShieldElement.TagName);
	}

	/**
	 * Replaces the first SHIELD child, as found by getShield, with the given one.
	 */
	public void setShield(ShieldElement shield) {
		Util.replaceChild(this, shield, getShield());
	}

	public String getLabelField() {
		return getAttribute("labelfield");
	}

	public void setLabelField(String s) {
		setAttribute("labelfield", s);
	}

	public String getLookUpField() {
		return getAttribute("lookupfield");
	}

	public void setLookUpField(String s) {
		setAttribute("lookupfield", s);
	}
}
