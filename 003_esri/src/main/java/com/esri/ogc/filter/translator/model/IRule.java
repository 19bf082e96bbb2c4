package com.esri.ogc.filter.translator.model;

/**
 * Rule declaration
 * 
 *
 */
public interface IRule extends IPredicate, IConditional {
}
