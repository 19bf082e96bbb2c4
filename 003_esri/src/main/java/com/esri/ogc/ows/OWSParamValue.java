package com.esri.ogc.ows;

/**
 * One allowed value of a parameter, either a literal or a type name.
 */
public interface OWSParamValue {

	/**
	 * Method isLiteral.
	 * @return boolean true if this object represents a parameter literal value.
	 */
	boolean isLiteral();

	/**
	 * Method isTypeName.
	 * @return boolean true if this object represents a parameter type name value.
	 */
	boolean isTypeName();

	/**
	 * Method toTypeName.
	 * @return OWSTypeName one of a set of parameter types or null
	 */
	OWSTypeName toTypeName();

	/**
	 * Accessor returns the value of this parameter.
	 * @return String value
	 */
	String getValue();
}
