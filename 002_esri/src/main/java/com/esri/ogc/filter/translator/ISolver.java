package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IPredicate;

/**
 * The base class for evaluators. Can be used interchangeably as a collaborating part of
 * conjunction, disjunction etc solver logic.
 * 
 * Solvers will yield 0 to many results in the response Solutions list.
 *
 */
public interface ISolver extends ISimpleSolver {
    /**
     * Overloads omit arguments; in DefaultModel the missing set or results are created empty per
     * call.
     */
    public abstract boolean eval(IPredicate predicate);

    public abstract boolean eval(IPredicate predicate, SubstitutionSet subsets);

    public abstract boolean eval(IPredicate predicate, Solutions results);

    public abstract IConjunctionSolver getConjunctionSolver();

    public abstract IImplicationSolver getImplicationSolver();

    public abstract IDisjunctionSolver getDisjunctionSolver();
}
