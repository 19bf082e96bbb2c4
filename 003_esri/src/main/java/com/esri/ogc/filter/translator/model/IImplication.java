package com.esri.ogc.filter.translator.model;

/**
 * Implication declaration
 * 
 *
 */
public interface IImplication extends IPredicate, IConditional {

}
