package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IPredicate;

/**
 * A very simple Prolog style resolver. This is not nearly as powerful as other
 * phases that convert FOL into a CNF to search for satisfiability.
 */
public interface ISimpleSolver {

    /**
     * recursively solve the given predicate by walking the rules and facts
     *
     * @param expression the goal to be solved for
     * @param solns the solutions found for the goal
     * @return true if a solution was found for the goal
     */
    boolean eval(IPredicate expression, Solutions solns);

}
