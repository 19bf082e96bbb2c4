package com.esri.ogc.filter.translator.model;

/**
 * List container
 * 
 *
 */
public interface IList extends ITerm, ITermContainer {
	/**
	 * Get the underlying unify tail state
	 * 
	 * @return true if this list unifies its tail on resolution
	 */
	boolean isUnifyTail();
}
