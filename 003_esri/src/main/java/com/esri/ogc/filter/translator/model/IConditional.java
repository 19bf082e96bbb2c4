package com.esri.ogc.filter.translator.model;

/**
 * Conditional object
 * 
 *
 */
public interface IConditional {
	/**
	 * Get the head consequence
	 * @return
	 */
	ITerm getHead();

	/**
	 * Get the conditional body
	 * @return
	 */
	IPredicate getBody();
}
