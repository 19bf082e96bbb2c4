package com.esri.ogc.filter.translator.model;

/**
 * Conjunction container
 * 
 *
 */
public interface IConjunction extends IPredicateContainer, IPredicate {
}
