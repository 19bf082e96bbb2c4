package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;

/**
* This layer type defines operations that allows the user to query on selections.
*/
public interface SelectableLayer extends Layer{

	/**
	* Finds features for the given filter and displays them with the selection symbol.
	* @param filter the filter object to search for features
	* @return the result selection set
	*/
	SelectionSet select(QueryFilter filter);

	/**
	* Gets the selectable dataset of this layer.
	*/
	Selectable getSelectableDataset();

	/**
	* Clears all selection of the layer.
	*/
	void clear() throws NotSelectableException;

	/**
	* Selects features and draws them with the selection symbol.
	*/
	void setSelectedFeatures(QueryFilter filter) throws NotSelectableException;

	/**
	* Gets the selectionset stored in the dataset of the layer.
	* @return the selection set
	*/
	SelectionSet getSelectionSet();

	/**
	* Sets the selectionset stored in the dataset of the layer.
	* @param selSet the selection set
	*/
	void setSelectionSet(SelectionSet selSet) throws NotSelectableException;

	/**
	* Indicates whether the layer can be selected (returned in select statement, should be highlighted
	* from outside, select tool etc.).
	* @see LayerCapabilities
	* @see com.esri.aims.sdk.util.Capabilities
	* @return the boolean value
	*/
	boolean isSelectable();

	/**
	* Sets the state of the layer to selectable property. 
	* @param isSelectable the value to set
	*/
	void setSelectable(boolean isSelectable);
}
