package com.esri.ogc.filter.translator.model;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.Solutions;

/**
 * Every term is itself a predicate, so any term can be evaluated against a solver.
 */
public interface IPredicate extends IExpression {
	/**
	 * Eval the predicate using the passed solver
	 * 
	 * @param solver
	 * @param solutions
	 * @return
	 */
	boolean eval(ISolver solver, Solutions solutions);
}
