package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.StoredQueriesElement;
import com.esri.aims.sdk.axl.map.StoredQueryElement;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.map.dpy.BaseLayerExtension;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.ui.bean.BasePick;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A minimum implementation of StoredQueryExtension interface.
 */
public class BaseStoredQueryExtension extends BaseLayerExtension implements StoredQueryExtension
{
	private ArrayList queryList = new ArrayList();
	private StoredQuery[] queries;
	private BasePick pick;
/**
 *	Constructs a BaseStoredQueryExtension
 */
public BaseStoredQueryExtension()
{
	super();
	pick = new BasePick();
}
/**
 *	Reads StoredQueryExtension contents from an AXL document
 *	@param aml An AML node pointing to the extension data.
 */
public void fromAXL(ElementNode aml) throws IOException
{
	// Any node other than a StoredQueriesElement is rejected with IllegalArgumentException, and
	// nothing is added.
	if( aml instanceof StoredQueriesElement)
	{
		StoredQueryElement[] storedQueryElements = 
					((StoredQueriesElement)aml).getStoredQueries();
		for(int i = 0;i<storedQueryElements.length;i++)
		{
			StoredQuery storedQuery = new com.esri.aims.sdk.map.ext.BaseStoredQuery();
			// Each query is resolved against the fields of the layer's feature class, so the
			// extension must already be attached to a FeatureLayer; otherwise the cast fails.
			storedQuery.fromAXL(storedQueryElements[i], ((com.esri.aims.sdk.map.dpy.FeatureLayer)this.getLayer()).getFeatureClass().getFields());
			// Going through addStoredQuery means a query read with a null name is rejected here as
			// well.
			addStoredQuery(storedQuery);
		}
		
	}else throw new IllegalArgumentException();
	
	
}
/**
 *	Writes StoredQueryExtension contents to an AXL dom document
 *	@param doc The xml document that the StoredQueryExtension data will
 *		be written to (as an aml node).
 */
public ElementNode toAXL(XmlDocument doc) throws IOException
{
	if(doc==null) throw new IllegalArgumentException();
	
	StoredQueriesElement storedQueriesElement = 
				(StoredQueriesElement)doc.createElement("STOREDQUERIES");
				
	// A null element means the document could not create a STOREDQUERIES element.
	if(storedQueriesElement == null) throw new IncompleteDictionaryException();
	
	for(int i = 0;i<size();i++)
	{
		storedQueriesElement.addStoredQuery((StoredQueryElement)getStoredQuery(i).toAXL(doc));
	}

	return storedQueriesElement;
}
/**
 *	Implementation of StoredQueryExtension interface
 *	@param filter The query filter that contains the named store
 *		query and valid filter values.
 *	@exception IllegalArgumentException   :	Thrown if one or more arguments are
 *		null or invalid
 */
public Cursor query(QueryFilter filter) throws IOException
{
	if(filter==null) throw new IllegalArgumentException();

	return search(filter);
}
/**
 *	Searches the features of the extension's layer
 *	@param filter The query filter that will be used in the search.
 */
protected Cursor search(QueryFilter filter) throws IOException
{
	return ((com.esri.aims.sdk.map.dpy.FeatureLayer)getLayer()).search(filter);
}
/**
 *	Implementation of StoredQueryExtension interface
 *	@index:The zero-based index of the query to remove
 */
public void removeStoredQuery(int index)
{
	// An index outside 0..size()-1 throws IndexOutOfBoundsException from the list.
	queryList.remove(index);
}
/**
 *	Implementation of StoredQueryExtension interface
 *	@name The name of the stored query to remove
 */
public void removeStoredQuery(String name)
{
	int index = indexOfStoredQuery(name);
	// An unknown name is silently ignored.
	if(index!=-1)
		removeStoredQuery(index);
}
/**
 *	Implementation of StoredQueryExtension interface
 */
public void setStoredQuery(int index, StoredQuery query)
{
	// A name is required because lookups by name call getName().equalsIgnoreCase on every stored
	// query.
	if(query == null || query.getName() == null) throw new IllegalArgumentException();
	queryList.set(index,query);
}
/**
 *	Implementation of StoredQueryExtension interface
 */
public void addStoredQuery(StoredQuery query)
{
	if(query == null || query.getName() == null) throw new IllegalArgumentException();
	queryList.add(query);
}
/**
 *	Implementation of StoredQueryExtension interface
 */
public StoredQuery[] getStoredQueries()
{
	StoredQuery[] storedQueries = new StoredQuery[this.size()];
	// The array is sized exactly to size(), so toArray fills it in place. Changing the returned
	// array does not change the stored list.
	queryList.toArray(storedQueries);
	return storedQueries;
}
/**
 *	Locates a stored query in the collection by name using a linear search
 */
private int indexOfStoredQuery(String name)
{
	int size = this.size();
	for(int i = 0;i<size;i++)
	{
		StoredQuery storedQuery = getStoredQuery(i);
		// Matching ignores case and the first match wins, so with duplicate names only the
		// earliest is found or removed. A null name never matches and gives -1.
		if(storedQuery.getName().equalsIgnoreCase(name)) return i;
	}
	return -1;
}
/**
 *	Implementation of StoredQueryExtension interface
 */
public StoredQuery getStoredQuery(String name)
{
	int index = indexOfStoredQuery(name);
	if(index ==-1) return null;
	return getStoredQuery(index);
}
/**
 *	Implementation of StoredQueryExtension interface
 */
public StoredQuery getStoredQuery(int index)
{
	return (StoredQuery)queryList.get(index);
}
/**
 *	Implementation of StoredQueryExtension interface
 */
public int size()
{
	return queryList.size();
}
/**
 *	Implementation of LayerExtension interface
 */
public boolean getLayerCapabilityAvailable()
{
	// The capability is reported only while at least one query is stored.
	return (size()>0);
}
/**
 *	Implementation of LayerExtension interface
 */
public int getLayerCapabilityType()
{
	 return 4;
}
/**
 *	Fetches a short string that identifies the extension. Typically,
 *	the id is used by the Layer to register extension types, create
 *	the appropriate instances and initialize them.
 */
public String getID()
{
	return  "StoredQuery";
}
}
