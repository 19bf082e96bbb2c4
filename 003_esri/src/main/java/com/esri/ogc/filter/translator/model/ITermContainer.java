package com.esri.ogc.filter.translator.model;

/**
 * Generic container interface
 * 
 *
 */
public interface ITermContainer {
	/**
	 * Return the i-th term
	 * 
	 * @param i
	 * @return
	 */
	ITerm item(int i);

	/**
	 * @return number of terms in this object
	 */
	int size();

	/**
	 * @return an array of terms representing this object's children; never null
	 */
	ITerm[] items();

	/**
	 * @return true if the container is empty
	 */
	boolean isEmpty();
}
