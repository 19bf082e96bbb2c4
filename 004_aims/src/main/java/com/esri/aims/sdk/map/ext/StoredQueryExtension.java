package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.map.dpy.LayerExtension;

import java.io.IOException;

/**
 * An abstraction for stored queries. The query
 * parameterized (not substituted) values are stored 
 * in an Axl document. The user interface will fetch 
 * the parameters to query the feature layer objects.
 */
public interface StoredQueryExtension extends LayerExtension
{	


/**
 *(Run a query)
 *@param filter It is fetched from the axl
 * document given a parameterized query name
 * and probably parameters substituted values.
 */
public Cursor query(QueryFilter filter) throws IOException;



/**
 *Removes a stored query from the store query table
 *@index:The zero-based index of the query to remove
 */
public void removeStoredQuery(int index);


/**
 *Replaces the stored query at the given index of the store query table
 */
public void setStoredQuery(int index, StoredQuery storedQuery);


/**
 *Adds a stored query in the store query table
 */
public void addStoredQuery(StoredQuery storedQuery);


/**
 *Removes a stored query from the store query table
 *@name The name of the stored query to remove
 */
public void removeStoredQuery(String queryName);


/**
 *Fetches the stored queries
 */
public StoredQuery[] getStoredQueries();


/**
 * Fetches a stored query
 */
public StoredQuery getStoredQuery(String queryName);
 
 
 /**
  * Fetches a stored query
  */
public StoredQuery getStoredQuery(int index);


/**
 * Fetches a size of a store query table
 */
public int size();



}
