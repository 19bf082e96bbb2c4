package com.esri.ogc.filter.translator.model;

/**
 * Numeric term
 * 
 *
 */
public interface INumberTerm extends ITerm {
	/**
	 * Long retrieval
	 * 
	 * @return this Number as a long
	 */
	long toLong();

	/**
	 * Double retrieval
	 * 
	 * @return this Number as a double
	 */
	double toDouble();
}
