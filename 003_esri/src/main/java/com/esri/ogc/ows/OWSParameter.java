package com.esri.ogc.ows;

import com.esri.ogc.util.NsLookup;

/**
 * A named parameter with its allowed values and lookups against them.
 */
public interface OWSParameter {

	/**
	 * Accessor returns the name of this parameter.
	 * @return String parameter name
	 */
	String getName();

	/**
	 * Accessor returns the values of this parameter.
	 * @return the values of the parameter.
	 */
	OWSParamValue[] getValues();

	/**
	 * Method containsValue.
	 * @param paramValue
	 * @return boolean true if this parameter includes the provided paramValue
	 */
	boolean containsValue(OWSParamValue paramValue);

	/**
	 * Method containsValue.
	 * @param typeName
	 * @return boolean true if this parameter includes the provided typeName
	 */
	boolean containsValue(OWSTypeName typeName);

	/**
	 * Return the OWSTypeName, if any, represented by the typeNameString or null if no match is found.
	 * @param namespaceSupport
	 * @param typeNameString
	 * @return OWSParamValue
	 */
	OWSParamValue containsValue(NsLookup namespaceSupport, String typeNameString);

	/**
	 * Method containsValue.
	 * @param paramValueString
	 * @return boolean true if this parameter includes the provided paramValueString
	 */
	boolean containsValue(String paramValueString);

}
