package com.esri.ogc.filter.translator;

/**
 * A very simple Prolog style resolver. This is not nearly as powerful as other
 * phases that convert FOL into a CNF to search for satisfiability.
 */
public interface IConjunctionSolver extends ISimpleSolver {
}
