package com.esri.aims.sdk.cs.geod;

/**
 * An interface for classes that have a name, a description
 * and a long description.
 *
 */

public interface NamedObject {
 	/**
 	 * Obtains the long description
 	 * @return a string containing the long description
 	 */
	public String getLongDescription();
 	/**
 	 * Obtains the description
 	 * @return a string containing the description
 	 */
	public String getDescription();
 	/**
 	 * Obtains the name
 	 * @return a string containing the name
 	 */
	public String getName();
}
