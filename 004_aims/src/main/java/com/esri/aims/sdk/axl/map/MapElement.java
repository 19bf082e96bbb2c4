package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.ui.FolderElement;
import org.apache.crimson.tree.ElementNode;

/**
 * Represents a MAP element inside an AXL document.
 */
public class MapElement extends ElementNode {
	static public final String TagName = "MAP"; 
	
	private LayerElement[] layers;
	private FolderElement[] folders;
	private WorkspacesElement workspaces;
	private PropertiesElement properties; 
	private IncludeElement[] includes;

	/**
	 * Gets the include elements in this AXL map.
	 */
	public IncludeElement[] getIncludes(){
		// Exact tag INCLUDE. The result is empty when there are none.
		ElementNode [] arrInlcNodes = 
		Util.getChildNodesByTagName(this, "INCLUDE");
		IncludeElement [] retval = new IncludeElement[arrInlcNodes.length];
		for(int i =0; i<retval.length;i++){
			retval[i] = (IncludeElement)arrInlcNodes[i];
		}
		return retval;
	}
	
	public void addInclude(IncludeElement includeElement){	
		Util.appendChild(this, includeElement);
	}
	
	/**
	 * Gets the workspaces defined in this element.
	 */
	public WorkspacesElement getWorkspaces() {
		return (WorkspacesElement) Util.getFirstChildNodeByTagName(this, "WORKSPACES");
	}
	
	/**
	 * Uses the given workspaces element in the AXL tree
	*/
	public void setWorkspaces(WorkspacesElement workspaces) {
		// The current WORKSPACES child is looked up so that Util.replaceChild swaps it for the new
		// one.
		Util.replaceChild (this, workspaces, this.getWorkspaces());
	}
	
	/**
	 * Gets the properties element that was loaded in the AXL.
	 */
	public PropertiesElement getProperties() {
		return (PropertiesElement) Util.getFirstChildNodeByTagName(this, "PROPERTIES");
	}

	/**
	 * Replaces the properties element associated with this map element.
	 */
	public void setProperties(PropertiesElement properties) {
		Util.replaceChild (this, properties, this.getProperties());
	}
	
	/**
	 * Children are matched by the FOLDER suffix. A matched child that is not a FolderElement
	 * throws ClassCastException.
	 */
	public FolderElement[] getFolders(){
		ElementNode [] arrFolder = 
			Util.getChildNodesByTagNameSuffix(this, "FOLDER");
		FolderElement [] retval = new FolderElement[arrFolder.length];
		for(int i =0; i<retval.length;i++){
			retval[i] = (FolderElement)arrFolder[i];
		}
		return retval;
	}
	
	public void addFolder(FolderElement folder){	
		Util.appendChild(this, folder);
	}

	public LayerElement[] getLayers() {
		// Suffix match on LayerElement.TagName. Every matched child is cast to LayerElement and
		// throws ClassCastException otherwise.
		ElementNode []  layerNodes =
			Util.getChildNodesByTagNameSuffix(this, LayerElement.TagName);
		LayerElement[] layers = new LayerElement[layerNodes.length];
		for(int i =0; i<layers.length;i++){
			layers[i] = (LayerElement)layerNodes[i];
		}
		return layers;
	}

	public void addLayer(LayerElement layer) {
		Util.appendChild(this, layer);
	}
	
	/**
	 * Returns the attribute specifying whether the Layer elements below this
	 * MapElement are in Dynamic Mode.
	 */
	public boolean getDynamic() {
		// An empty attribute gives false. Otherwise only "true" in any case gives true.
		boolean retval = false;
		if(Util.isEmptyAttribute(getAttribute("dynamic")))
			retval = false;
		else{	
			try {
					retval = new Boolean(getAttribute("dynamic")).booleanValue();
				}catch(Exception e) {
					retval = false;
				}
		}
		return retval;
	}

	/**
	 * Sets the attribute specifying whether the Layer elements below this
	 * MapElement are in Dynamic Mode.
	*/
	public void setDynamic(boolean dynamic){
		// Written as "true"/"false", which getDynamic reads back.
		setAttribute("dynamic", new Boolean(dynamic).toString());
	}



}
