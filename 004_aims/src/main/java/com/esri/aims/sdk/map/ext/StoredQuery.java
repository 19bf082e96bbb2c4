package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.QueryFilter;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
 * An interface for a stored query. 
 */
public interface StoredQuery
{
	
	/**
	 * These markers enclose a parameter. Changing them changes which text in a stored filter is
	 * treated as a parameter.
	 */
	public final static String ParameterPrefix = "[%";
	public final static String ParameterSuffix = "%]";

/**
 *	Loads a stored query from an AXL dom tree
 *	@aml: The AML node that describes the stored query
 *	@fields: An array containing the layer feature class fields
 */
public void fromAXL(ElementNode aml, Fields field) throws IOException;

/**
 * Writes the stored query values into a dom document. 
 */
public ElementNode toAXL(XmlDocument doc) throws IOException;

/**
 * creates a query filter fetched from the store query
 * @param values The values/parameters array that will be fetched
 *	from the input of the store query user interface (GUI).
 *	The size of values  filter must be equal to 
 *	the number of parameter fields, i.e., size().
 */
public QueryFilter createFilter(String[] values);


/**
 * fetches a parameter field. Parameter fields must be found in
 *	parameterizedFilter and apear in the same order.
 * The return Field value is reference.
 */
public Field getParameterField(int index);



/**
 * Fetch the parameter substitution location within the 
 * parameterized filter. So write-values operations and 
 * others will know where to insert input values in the 
 * filter.
 */
public int getParameterLocation(int index);


/**
 * fetches a parameter name
 */
public String getParameterName(int index);



/**
 * The number of parameterized fields. The same as the 
 * same returned value by the parameterized filter
 */
public int size();


/**
 * Fetches a parameterized query filter. This object 
 * may not be modified just read. The parameterized 
 * filter values are substituted input values via the user 
 * interface.
 */
public QueryFilter getParameterizedFilter();


/**
 * Fetches the name of a stored query
 */
public String getName();


}
