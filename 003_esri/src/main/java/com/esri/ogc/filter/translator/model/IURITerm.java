package com.esri.ogc.filter.translator.model;

/**
 * uri literal
 * 
 *
 */
public interface IURITerm extends ITerm, IFunctor {
	/**
	 * get the URI of this resource
	 * 
	 * @return literal URI
	 */
	String getURI();
}
