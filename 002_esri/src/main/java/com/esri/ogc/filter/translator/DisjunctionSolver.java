/*
 * Solves a disjunction by trying its predicates left to right through the given solver and
 * stopping at the first that succeeds.
 */
package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IPredicate;

public class DisjunctionSolver implements IDisjunctionSolver {
    private final ISolver solver;

    public DisjunctionSolver(ISolver solver) {
        this.solver = solver;
    }

    /**
     * Disjunction solver.
     * 
     * @param clientSet
     *            the substitution set from the caller.
     * @return true if the Disjunction evaluates to true.
     */
    public boolean eval(IPredicate solveFor, SubstitutionSet clientSet, Solutions results) {
        if (solveFor instanceof IDisjunction) {
            return _eval((IDisjunction) solveFor, clientSet, results);
        } else {
            // Anything but a disjunction is rejected with an EvaluationException naming the
            // predicate.
            throw new EvaluationException("DisjunctionSolver can't solve for: " + solveFor, solveFor);
        }
    }

    /**
     * Each disjunct gets the same clientSet and results. Example: for (a ; b ; c) where b
     * succeeds, a and b are evaluated and c never is; an empty disjunction returns false.
     */
    public boolean _eval(IDisjunction solveFor, SubstitutionSet clientSet, Solutions results) {
        IPredicate[] predicates = solveFor.getPredicates();
        // returns on first unification then...
        boolean result = false;
        for (int i = 0; i < predicates.length; i++) {
            IPredicate predicate = predicates[i];
            result = solver.eval(predicate, clientSet, results);
            if (result) {
                break;
            }
        }
        return result;
    }
}
