package com.esri.aims.sdk.data.feat;

/**
 * Object which allows unique labeling of the source data that it contains.
 * @see com.esri.aims.sdk.data.feat.DataID
 */
public interface Selectable {

	/**
	 * Retrieves the data for the data ID.
	 * @return Source data.
	 * @see com.esri.aims.sdk.data.feat.Identifiable
	 */
	public Identifiable getData(Comparable id);
	/**
	 * Returns a new selection on this target made of the data that matches the filter.
	 */
	public SelectionSet select(QueryFilter filter);
	/**
	 * The selection passed in should belong to this same target.
	 */
	public Cursor getSelectedData(SelectionSet selection);
}
