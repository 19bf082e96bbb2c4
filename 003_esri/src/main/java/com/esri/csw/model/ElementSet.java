/*
 * Names an element set, with brief, summary and full as constants, and gives the record type names
 * it covers.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSTypeName;

public interface ElementSet {
	static public final String BRIEF = "brief";
	static public final String SUMMARY = "summary";
	static public final String FULL = "full";
	
	public String getName();
	public OWSTypeName[] getTypeNames();
}
