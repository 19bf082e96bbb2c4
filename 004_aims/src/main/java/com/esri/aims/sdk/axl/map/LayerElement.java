/*
 * Gives typed access to the children of a LAYER element: each getter returns the first matching
 * child cast to its element class, and each setter puts a new child in place of the one the getter
 * finds, so the DOM tree holds all the state. It also resolves the layer's workspace by following
 * the dataset's workspace name up to the document's WORKSPACES list.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.geod.CoordSysElement;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

/**
 * Represents a LAYER element inside an AXL Map element.
 */
public class LayerElement extends LayerAttributesElement {
	
	private DatasetElement dataset;
	private QueryElement query;
	private ProjectionElement projection;
	static public final String TagName = "LAYER"; 

	public ObjectElement[] getObjects(){
		ElementNode [] arrObjects = 
		Util.getChildNodesByTagNameSuffix(this, "OBJECT");
		ObjectElement [] retval = new ObjectElement[arrObjects.length];
		for(int i =0; i<retval.length;i++){
			retval[i] = (ObjectElement)arrObjects[i];
		}
		return retval;
	}
	
	public void addObjectElement(ObjectElement objectElement){	
		Util.appendChild(this, objectElement);
	}
	
	public WorkspaceElement getWorkspaceElement(){
	
		String strWorkspace = this.getDataset().getWorkspace();
		
		// Get all workspaces
		WorkspacesElement workspaces = ((ArcXMLElement) ((XmlDocument) this.getOwnerDocument()).getDocumentElement()).getConfig().getMap().getWorkspaces();
		ElementNode [] arrWorseSp = Util.getChildNodesByTagNameSuffix(workspaces, "WORKSPACE");
		WorkspaceElement[] arrWorkspaces = new WorkspaceElement[arrWorseSp.length];
		for(int i =0; i<arrWorkspaces.length;i++){
			
			arrWorkspaces[i] = (WorkspaceElement)arrWorseSp[i];
			// Names are compared case-sensitively and the first match is returned; null means no
			// workspace carries the dataset's workspace name.
			if (arrWorkspaces[i].getName().equals(strWorkspace))
				return arrWorkspaces[i];
		}
		
		return null;
	}
	
	public ProjectionElement getProjection() {
		return (ProjectionElement) Util.getFirstChildNodeByTagName(this, ProjectionElement.TagName);
	}

	public void setProjection (ProjectionElement projection) {
		Util.replaceChild (this, projection, this.getProjection());
	}
	
	public QueryElement getSpatialQuery() {
		return (QueryElement) Util.getFirstChildNodeByTagName(this, "SPATIALQUERY");
	}

	public QueryElement getQuery() {
		return (QueryElement) Util.getFirstChildNodeByTagName(this, "QUERY");
	}

	public void setQuery(QueryElement q) {
		// A SpatialQueryElement replaces the SPATIALQUERY child and any other query replaces the
		// QUERY child, so the two kinds are kept in separate slots.
		if (q instanceof SpatialQueryElement) {
			Util.replaceChild (this, q , this.getSpatialQuery() );
		} else {
			Util.replaceChild (this, q , this.getQuery() );
		}
	}
	/**
	 * Gets ImageProperties element.
	 */
	public ImagePropertiesElement getImageProperites() {
		return (ImagePropertiesElement) Util.getFirstChildNodeByTagName(
					this, "IMAGEPROPERTIES");
	}
	
	public void setImageProperties(ImagePropertiesElement imgProperties) {
		Util.replaceChild(this, imgProperties, getImageProperites());
	}

	public DatasetElement getDataset() {
		return (DatasetElement) Util.getFirstChildNodeByTagName(this, "DATASET");
	}

	public void setDataset (DatasetElement dataset) {
		Util.replaceChild (this, dataset, this.getDataset());
	}
	
	public CoordSysElement getCoordSys(){
		return (CoordSysElement) Util.getFirstChildNodeByTagName(this, "COORDSYS");
	}
	
	public void setCoordSys(CoordSysElement coordSysElement){
		Util.replaceChild (this, coordSysElement, this.getCoordSys());
	}
}
