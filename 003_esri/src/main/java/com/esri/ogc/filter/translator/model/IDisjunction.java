/*
 * Predicate that is also a container of sub-predicates, reached through visitDisjunction.
 */
package com.esri.ogc.filter.translator.model;

public interface IDisjunction extends IPredicateContainer, IPredicate {
}
