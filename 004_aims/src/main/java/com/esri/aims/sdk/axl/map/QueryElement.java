package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.geod.FeatureCoordSysElement;
import com.esri.aims.sdk.axl.geod.FilterCoordSysElement;

import java.util.StringTokenizer;

/**
 * Wraps a QUERY element; child elements and attributes are read from and written to the DOM node
 * directly, with nothing cached.
 */
public class QueryElement extends org.apache.crimson.tree.ElementNode {
	
	
	public static final String TagName = "QUERY";
	
	
	
	
	// constructors
	public QueryElement()
	{
		super();
        }
	
	
	
	
	public FilterCoordSysElement getFilterCoordSys() {
		return (FilterCoordSysElement) Util.getFirstChildNodeByTagName(this, "FILTERCOORDSYS");
	}
	
	public void setFilterCoordSys(FilterCoordSysElement filtercoordsys) {
		Util.replaceChild(this, filtercoordsys, getFilterCoordSys());
	}
	
	public FeatureCoordSysElement getFeatureCoordSys() {
		return (FeatureCoordSysElement) Util.getFirstChildNodeByTagName(this, "FEATURECOORDSYS");
	}
	
	public void setFeatureCoordSys(FeatureCoordSysElement featurecoordsys) {
		Util.replaceChild(this, featurecoordsys, getFeatureCoordSys());
	}
	
	
	/* Returns null if not set or #ALL# */
	/* field1, field2, field3, ... */
	public String getSubFields() {
		// Both an empty attribute and the "#ALL#" marker (any case) give null, so callers cannot
		// tell "not set" from "all fields".
		if (false == Util.isEmptyAttribute(getAttribute("subfields"))) {
			if (getAttribute("subfields").equalsIgnoreCase("#ALL#")) {
				return null;
			}
			else {
				return getAttribute("subfields");
			}
		}
		else {
			return null;
		}
	}
	
	/* field1, field2, field3, ...*/
	public void setSubFields(String subfields) {
		setAttribute("subfields", subfields);
	}
	
	
	
	
	
	public int getFeatureLimit() {
		// Throws NumberFormatException when featurelimit is absent or not an integer; there is no
		// default.
		return Integer.parseInt(getAttribute("featurelimit"));
	}
	
	public void setFeatureLimit(int feature_limit) {
		setAttribute("featurelimit", new Integer(feature_limit).toString());
	}
	
	
	

	// The value of table1,table2, ...
	// REVIEW: 
	// Is it possible to have zero tables?
	public String [] getJoinTables() {
		// Empty tokens are skipped, so "a,,b" gives two tables; an empty attribute gives a
		// zero-length array.
		StringTokenizer st = new StringTokenizer(getAttribute("jointables"), ",");
		String [] retval = new String[st.countTokens()];
		int count = 0;

		while (st.hasMoreTokens()) {			
			retval[count++] = st.nextToken();
		}
		
		return retval;
	}
	
	
	// Set the values of table1,table2,...
	// Nothing is set for an empty array.
	public void setJoinTables(String [] tables) {
		// An empty array leaves any earlier jointables value in place rather than clearing it.
		if (0 == tables.length) {
			return;
		}
		// Example: {"t1","t2"} is stored as "t1,t2" with no spaces.
		String assembled = tables[0];
		for(int loop = 1;loop < tables.length;loop++) {
			assembled = assembled+","+tables[loop];
		}
		setAttribute("jointables", assembled);
	}
	

	
	
	
	// Normally used when not doing joins and not using spatial filters.
	public String getWhere() {
		return getAttribute("where");
	}
	
	public void setWhere(String where) {
		setAttribute("where", where);
	}
	
	
	
}
