package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.axl.map.QueryElement;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
 * Query builder object defining the query search parameters.
 * The search parameters include a set of subfields to add to the returned data, a where clause,
 * and a flag to request caching of the data during the query.
 * @see com.esri.aims.sdk.data.feat.Table
 * @see com.esri.aims.sdk.data.feat.MapDataset
 */
public interface QueryFilter {

	/**
	 * Retrieves the user-defined SQL where clause of the query.
	 */
	public String getWhereClause();

	/**
	 * Retrieves the set of user-defined data to be retrieved and stored in the Cursor
	 * when executing the query.
	 * @return A subset of fields to return to the users.
	 * @see com.esri.aims.sdk.data.feat.Fields
	 */
	public Fields getSubFields();

	/**
	 * Sets the flag indicating if the results from the search should be cached for reuse.  Use caching
	 * if other objects will require this data in the near future, otherwise set it to false.
	 * @params cache if true the search results should be cached, otherwise do not cache them.
	 */
	public void setUseCache(boolean cache);

	/**
	 * Determines if the search results from the search should be cached for reuse.  Use caching
	 * if other objects will require this data in the near future; this flag determines if the results
	 * should be cached.
	 * @return True if the search results should be cached, otherwise no search retults are cached.
	 */
	public boolean getUseCache();

	/**
	 * The QueryFilter representation of self using AXL as an intermediary.  This is free of map space.
	 */
	public QueryElement toAXL(XmlDocument document) throws IOException;

	/**
	 * Retrieves a QueryFilter from QueryElement.
	 * @param queryElement AXL QueryElement with search parameters.
	 * @exception IOException
	 * @see com.esri.aims.sdk.axl.map.QueryElement
	 */
	public void fromAXL(QueryElement queryElement, Fields fields) throws IOException;
}
