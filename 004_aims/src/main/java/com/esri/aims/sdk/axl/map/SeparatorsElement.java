/*
 * Wraps a SEPARATORS element with ts and cs attributes; the getters turn an empty attribute into
 * null, and the setters store the value as given.
 */
package com.esri.aims.sdk.axl.map;

public class SeparatorsElement extends org.apache.crimson.tree.ElementNode {
	
	

	public static final String TagName = "SEPARATORS";

	

	
	// constructors
	public SeparatorsElement() {
		super();
        }
	
	
	
	
	
	public String getTs() {
		String ts = getAttribute("ts");
		// Callers can test for null alone; the cs getter follows the same rule.
		if (Util.isEmptyAttribute(ts)) {
			return null;
		}
		else {
			return ts;
		}
	}
		
	public void setTs(String ts) {
		setAttribute("ts", ts);
	}	
	
	
	
	
	
	
	
	
	public void setCs(String cs) {
		setAttribute("cs", cs);
	}
	
	
	public String getCs() {
		String cs = getAttribute("cs");
		if (Util.isEmptyAttribute(cs)) {
			return null;
		}
		else {
			return cs;
		}
	}
	
	

}
