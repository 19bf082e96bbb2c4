package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IImplication;
import com.esri.ogc.filter.translator.model.IPredicate;

/**
 * A very simple Prolog style resolver. This is not nearly as powerful as other
 * phases that convert FOL into a CNF to search for satisfiability.
 */
public class ImplicationSolver implements IImplicationSolver {

    public ImplicationSolver( final ISolver parent) {
	this.solver = parent;
    }


    /**
     * recursively solve the given (isImplication) predicate by walking the rules and facts. Inference is supported by
     * reducting the head to an action and the body to a conjunction, new bindings are added to the current subst set.
     *
     * In type-2 backward chain form a :- b, c, d. would be : call a, if true then call b, c, d
     *
     * @param goal don't reuse a var... the name space for a single solution set must be managed externally
     * @param solns this is solved in the context of this set
     * @return true if a solution was found for the goal and the set...
     */
    @Override
    public boolean eval(final IPredicate goal, final Solutions solns) {
	// Only implications are accepted; any other goal raises an EvaluationException rather than
	// returning false.
	if( goal instanceof IImplication) {
	    return _eval(( IImplication) goal, solns);
	}
	throw new EvaluationException( "ImplicationSolver can't solve for: " + goal, goal);
    }

    /** reduce one implication term at a time... */
    public boolean _eval(final IImplication impl, final Solutions solns) {
	boolean truth = true;
	// The head is solved first; the body is solved only if the head holds, in the same solution
	// set.
	truth = this.solver.eval(impl.getHead(), solns);
	if( truth) {
	    return this.solver.eval(impl.getBody(), solns);
	}
	// A head that does not hold makes the whole implication true, as in material implication.
	return true;
    }


    private final ISolver solver;
}
