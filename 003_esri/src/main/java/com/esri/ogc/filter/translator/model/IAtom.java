package com.esri.ogc.filter.translator.model;

/**
 * Atomic term declaration
 * 
 *
 */
public interface IAtom extends ITerm {
}
