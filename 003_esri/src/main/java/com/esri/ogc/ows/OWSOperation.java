package com.esri.ogc.ows;

/**
 * One operation a service advertises, with its parameters and HTTP endpoints.
 */
public interface OWSOperation {

	/**
	 * Accessor returns the name of this operaton.
	 * 
	 * @return String the name of this operation
	 */
	String getName();

	/**
	 * Accessor returns the parameter set supported by this operation.
	 * 
	 * @return OWSParameter[] the array of supported parameters
	 */
	OWSParameter[] getParameters();

	/**
	 * Accessor returns the parameter with a name matching the name argument.
	 * 
	 * @param parametersName
	 * @return OWSParameter the matching parameter or null
	 */
	OWSParameter getParameter(String parametersName);

	/**
	 * Accessor returns the HTTP Post URL for this operation. A null value signifies that
	 * HTTP Post is not supported.
	 * 
	 * @return String the HTTP Post URL or null
	 */
	String getPostEndpoint();

	/**
	 * Accessor returns the HTTP Get URL for this operation. A null value signifies that
	 * HTTP Get is not supported.
	 * 
	 * @return String the HTTP Get URL or null
	 */
	String getGetEndpoint();
}
