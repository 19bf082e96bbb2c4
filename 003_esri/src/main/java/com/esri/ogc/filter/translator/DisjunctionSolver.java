package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IPredicate;

/**
 * Evaluates predicate expressions of which any one should be satisfied for a given goal. 
 */
public class DisjunctionSolver implements IDisjunctionSolver {

    private final ISolver solver;

    /**
     * @param solver     
     */
    public DisjunctionSolver(ISolver solver) {
        this.solver = solver;
    }

    public boolean eval(IPredicate expr, Solutions solutions) {
        
        if (expr instanceof IDisjunction) {
            
            IDisjunction disjunction = (IDisjunction) expr;
            
            return _eval(disjunction, solutions);
        }
        throw new EvaluationException("DisjunctionSolver can't solve for: " + expr, expr);
        
    }

    /**
     * 
     * 
     * @param disjunction
     * @param solutions
     * 
     * @return true if any of the disjuncts have solutions
     * 
     */
    public boolean _eval(IDisjunction disjunction, Solutions solutions) {
        
        IPredicate[] disjuncts = disjunction.getPredicates();
        boolean result = false;
        // Disjuncts are tried in order, and the first one that succeeds ends the search, so later
        // ones are never tried.
        for (int i = 0; i < disjuncts.length; ++i) {
            
            IPredicate disjunct = disjuncts[i];
            // All disjuncts add to the same solutions object, so entries from a disjunct that
            // failed part way can remain.
            result = solver.eval(disjunct, solutions);
            
            if (result) {
                break;
            }
        }
        return result;
    }
}
