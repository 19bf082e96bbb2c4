package com.esri.ogc.filter.translator.model;

/**
 * Atomic term that carries a string literal.
 */
public interface ILiteralTerm extends IAtom {
	/**
	 * Retrieve the literal
	 * 
	 * @return
	 */
	String getLiteral();
}
