package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;

/**
 * The search runs against this layer's dataset, and results come back through a cursor.
 */
public interface SearchableLayer extends Layer{

	/**
	* Searches the dataset of this layer.
	* @param filter the filter object to search for
	* @return a cursor for the results
	*/
	Cursor search(QueryFilter filter);
}
