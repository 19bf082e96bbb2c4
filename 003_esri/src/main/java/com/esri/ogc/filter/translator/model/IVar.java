package com.esri.ogc.filter.translator.model;

/**
 * Variable term, which may be bound to another term.
 */
public interface IVar extends ITerm {
	/**
	 * true when the current instance is bound to another variable or term
	 * 
	 * @return
	 */
	boolean isBinding();

	/**
	 * get the local variable label
	 * 
	 * @return
	 */
	String getVariableLabel();
}
