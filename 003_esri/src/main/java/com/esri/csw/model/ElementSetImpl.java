/*
 * Holds an element set's name and type names in final fields; the one-argument constructor shares
 * one empty array.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSTypeName;

public class ElementSetImpl implements ElementSet {
	private final String name;
	private final OWSTypeName[] typeNames;
	private static final OWSTypeName[] EMPTY_TYPENAME_LIST = new OWSTypeName[0];
	
	public ElementSetImpl(String name_p) {
		this.name = name_p;
		this.typeNames = EMPTY_TYPENAME_LIST;
	}
	
	public ElementSetImpl(String name, OWSTypeName[] typeNames) {
		this.name = name;
		this.typeNames = typeNames;
	}
	
	public String getName() {
		return this.name;
	}
	
	public OWSTypeName[] getTypeNames() {
		// Hands out a clone so callers cannot alter the held array, though the two-argument
		// constructor stores its argument without copying; a null array makes this throw.
		return this.typeNames.clone();
	}

}
