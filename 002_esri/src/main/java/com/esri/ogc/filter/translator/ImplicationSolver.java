package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IImplication;
import com.esri.ogc.filter.translator.model.IPredicate;

public class ImplicationSolver implements IImplicationSolver {
    private final ISolver solver;

    public ImplicationSolver(ISolver solver) {
        this.solver = solver;
    }

    /**
     * Implication solver. The head is evaluated first; if it fails the implication holds, otherwise the body
     * decides the result.
     * 
     * @param solveFor
     *            the implication to solve
     * @param clientSet
     *            the substitution set from the caller.
     * @return true if the Implication evaluates to true.
     */
    public boolean eval(IPredicate solveFor, SubstitutionSet clientSet, Solutions results) {
        if (solveFor instanceof IImplication) {
            return _eval((IImplication) solveFor, clientSet, results);
        } else {
            throw new EvaluationException("ImplicationSolver can't solve for: " + solveFor, solveFor);
        }
    }

    /**
     * A head that fails yields true without evaluating the body, so no body solutions are added in
     * that case.
     */
    public boolean _eval(IImplication solveFor, SubstitutionSet clientSet, Solutions results) {
        if (!solver.eval(solveFor.getHead(), clientSet, results)) {
            return true; // not this => automatic win...
        }
        IPredicate body = solveFor.getBody();
        return solver.eval(body, clientSet, results);
    }
}
