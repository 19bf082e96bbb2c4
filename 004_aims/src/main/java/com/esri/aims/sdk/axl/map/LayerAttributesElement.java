package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.ui.MapTipFieldsElement;
import com.esri.aims.sdk.axl.ui.QueryFieldsElement;
import org.apache.crimson.tree.ElementNode;

/**
 * Represents a LAYERATTRIBUTES element inside the AXL Map element.
 * This is used as a base class to the LAYER element. 
 */
public class LayerAttributesElement extends ElementNode {

	private String id;
	private String name;
	private int type;
	private boolean editable;
	private QueryFieldsElement queryFields;
	private MapTipFieldsElement mapTipFields;
	private RendererElement renderer;
	private ExtensionElement[] extensions;

	// layer types
	public final static int FEATURECLASS=0, ACETATE=1, IMAGE=2;
	/**
	 * Each array index equals its type constant (FEATURECLASS=0, ACETATE=1, IMAGE=2). getType
	 * returns the index, and setType indexes by constant, so the order here must match.
	 */
	public final static String TypeNames[] = {
		"featureclass",
		"acetate",
		"image"
	};

	/**
	 * Return the QUERYFIELDS element for this ARCXML.
	 */
	public QueryFieldsElement getQueryFields() {
		// Matched by tag-name suffix, not exact name. The cast throws ClassCastException if the
		// matching child is not a QueryFieldsElement.
		return (QueryFieldsElement) Util.getFirstChildNodeByTagNameSuffix (this, "QUERYFIELDS");
	}

	public void setQueryFields(QueryFieldsElement queryFields) {
		// The current child is looked up first so that Util.replaceChild swaps it for the new one.
		// The same pattern is used by the other setters.
		Util.replaceChild (this, queryFields, getQueryFields());
	}

	/**
	 * Return the MAPTIPFIELDS element for this ARCXML.
	 */
	public MapTipFieldsElement getMapTipFields() {
		return (MapTipFieldsElement) Util.getFirstChildNodeByTagNameSuffix (this, "MAPTIPFIELDS");
		
	}

	public void setMapTipFields(MapTipFieldsElement mapTipFields) {
		Util.replaceChild (this, mapTipFields, getMapTipFields() );
	}

	/**
	 * Return the RENDERER element for this ARCXML.
	 */
	public RendererElement getRenderer() {
		return (RendererElement) Util.getFirstChildNodeByTagNameSuffix (this, "RENDERER" );
	}
	
	public void setRenderer(RendererElement renderer) {
		Util.replaceChild (this, renderer, getRenderer() );
	}

	/**
	 * One entry per child whose tag ends in EXTENSION, in the order Util returns them. Each is
	 * cast, so a child of another class throws ClassCastException.
	 */
	public ExtensionElement[] getExtensions() {
		ElementNode[] arrExtNodes = Util.getChildNodesByTagNameSuffix (this, "EXTENSION");
		ExtensionElement[] extensions = new ExtensionElement[arrExtNodes.length];
		for (int i=0; i<extensions.length; i++) {
			extensions[i] = (ExtensionElement)arrExtNodes[i];
		}
		return extensions;
	}
	
	// Appends the extension to this element. To remove it, call removeChild.
	public void addExtension(ExtensionElement extension) {
		Util.appendChild (this, extension);
	}

	/**
	 * Gets the maximum scale dependency for this layer attribute.
	 * This is just the string representation of the zoom level.
	 * The value is either empty or begins with "1:",
	 * followed by the scale number.
	 * Example: 1:12345
	 */
	public java.lang.String getMaxScale() {
		return getAttribute("maxscale");
	}

	/**
	 * Sets the maximum scale dependency for this layer attribute.
	 * This is just the string representation of the zoom level.
	 * The value begins with "1:", followed by the scale number.
	 * Example: 1:12345
	 */
	public void setMaxScale(long scale) {
		// Example: scale 12345 is stored as "1:12345". Negative values are not rejected: -5 gives
		// "1:-5".
		setAttribute("maxscale", new String("1:").concat(String.valueOf(scale)));
	}
	
	/**
	 * Gets the minimum scale dependency for this layer attribute.
	 * This is just the string representation of the zoom level.
	 * The value is either empty or begins with "1:",
	 * followed by the scale number.
	 * Example: 1:12345
	 */
	public java.lang.String getMinScale() {
		return getAttribute("minscale");
	}

	/**
	 * Sets the minimum scale dependency for this layer attribute.
	 * This is just the string representation of the zoom level.
	 * The value begins with "1:", followed by the scale number.
	 * Example: 1:12345
	 */
	public void setMinScale(long scale) {
		// Same "1:" format as setMaxScale, e.g. 500 becomes "1:500".
		setAttribute("minscale", new String("1:").concat(String.valueOf(scale)));
	}

	/**
	 * Gets a value indicating whether this layer is visible
	 */
	public boolean getVisible() {
		// Boolean(String) is true only for "true" in any case. A missing, empty or other value
		// reads as false.
		return new Boolean(getAttribute("visible")).booleanValue(); 
	}

	/**
	 * Sets a value indicating whether this layer is visible
	 */
	public void setVisible(boolean visible) {
		setAttribute("visible", new Boolean(visible).toString());
	}

	/**
	 * Gets the ID associated with the layer
	*/
	public String getId() {
		return this.getAttribute("id");
	}

	/**
	 * Sets the ID of the layer in this element
	*/
	public void setId(String id) {
		this.setAttribute("id", id);
	}

	/**
	 * Gets the name used by the data source
	*/
	public String getName() {
		return this.getAttribute("name");
	}

	/**
	 * Sets the name used by the data source
	*/
	public void setName(String name) {
		this.setAttribute("name", name);
	}
	
	/**
	 * Gets the type of this layer element.
	 * @return  type of the layer element (FEATURECLASS, ACETATE or IMAGE)
	 * @throws IllegalArgumentException
	 */
	public int getType() {
		// Matched case-insensitively against TypeNames, so "Image" gives 2. Any other value,
		// including empty, throws IllegalArgumentException.
		String strType = this.getAttribute("type");
		for (int i=0; i < TypeNames.length; i++) {
			if (strType.equalsIgnoreCase(TypeNames[i])) {
				return i;
			}
		}
		
		throw new IllegalArgumentException();
	}

	/**
	 * Sets the layer type.
	 * @param type  The new type of the layer element(FEATURECLASS, ACETATE or IMAGE)
	 * @throws IllegalArgumentException
	 */
	public void setType(int type) {
		// Only 0, 1 and 2 are accepted. The type is written in lower case, which getType reads
		// back regardless of case.
		switch (type) {
			case FEATURECLASS: 
				this.setAttribute("type", TypeNames[FEATURECLASS]);
				break;
				
			case ACETATE:
				this.setAttribute("type", TypeNames[ACETATE]);
				break;
				
			case IMAGE: 
				this.setAttribute("type", TypeNames[IMAGE]);
				break;
				
			default:
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Gets a boolean determining whether the layer data is user editable.
	 * @return  true if editable, else false
	 */
	public boolean getEditable() {
		// As with getVisible, only "true" in any case gives true.
		return new Boolean(this.getAttribute("editable")).booleanValue();
	}

	/**
	 * Sets a boolean determining whether the layer data is user editable.
	 * @param editable  true if editable, else false
	 */
	public void setEditable(boolean editable) {
		this.setAttribute("editable", new Boolean(editable).toString());
	}
	
	/**
	 * Gets a boolean determining whether the layer data is user selectable.
	 * @return  true if selectable, else false
	 */
	public boolean getSelectable() {
		return new Boolean(this.getAttribute("selectable")).booleanValue();		
	}

	/**
	 * Sets a boolean determining whether the layer data is user selectable.
	 * @param selectable  true if selectable, else false
	 */
	public void setSelectable(boolean selectable) {
		this.setAttribute("selectable", new Boolean(selectable).toString());
	}
	
	/**
	 * Gets a user-friendly string that can be shown to users in place of the
	 * name attribute of this layer element.
	 * @return  the alias value
	 */
	public String getAlias() {
		return this.getAttribute("alias");
	}

	/**
	 * Sets a user-friendly string that is shown to users in place of the
	 * name attribute of this layer element.
	 * @param alias  The new alias value
	 */
	public void setAlias(String alias) {
		this.setAttribute("alias", alias);
	}
}
