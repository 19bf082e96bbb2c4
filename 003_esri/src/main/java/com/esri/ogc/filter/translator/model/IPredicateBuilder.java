package com.esri.ogc.filter.translator.model;

/**
 * Construction helper shared by list, conjunction, disjunction and others
 * 
 *
 */
public interface IPredicateBuilder {
	/**
	 * Add a term to the current instance
	 * 
	 * @param term
	 */
	void addTerm(ITerm term);

	/**
	 * Returns the created predicate instance, never null
	 * 
	 * @return
	 */
	IPredicate getPredicate();

	/**
	 * Reset state
	 */
	void reset();
}
