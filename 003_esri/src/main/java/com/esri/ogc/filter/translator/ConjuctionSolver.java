package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.util.Trace;

/**
 * Evaluates predicate expressions which should all be unified for a given a goal. 
 */
public class ConjuctionSolver implements IConjunctionSolver {

    private final ISolver solver;

    /**
     * @param solver     
     */
    public ConjuctionSolver(ISolver solver) {
        this.solver = solver;
    }

    /**
     * Invokes the conjunction of predicates against the solver.
     */
    public boolean eval(IPredicate expr, Solutions solutions) {

        // Only conjunctions are accepted; any other expression raises an EvaluationException.
        if (expr instanceof IConjunction) {

            IPredicate[] conjuncts = ((IConjunction) expr).getPredicates();
	    Trace.startClause(expr);  
            // Evaluation starts at goal 0 with an empty binding set, and every complete solution
            // is added to the caller's solutions.
            boolean result = eval(conjuncts, 0, SubstitutionSet.create(), solutions);
            Trace.endClause();

            return result;
        }
        throw new EvaluationException("ConjunctionSolver can't solve for: " + expr, expr);
    }

    /**
     * Recursive evaluation.
     * 
     * @param   onvar                 the goals to evaluate.
     * @param   goalIndex             which goal are we evaluating.
     * @param   substitutionSet       the substitution set with variable bindings.
     * @param   solutions             the results.
     * @return true if all goals have a solution.
     */
    protected boolean eval(IPredicate[] onvar, int goalIndex, SubstitutionSet substitutionSet, Solutions solutions) {

        if (goalIndex < onvar.length) {

            IPredicate original = onvar[goalIndex];
            
            // The goal is specialised with the bindings made so far before it runs, so later goals
            // see values bound by earlier ones.
            IPredicate instantiated = (IPredicate)new Instantiate().instantiate(original, substitutionSet);
            
            // The goal writes into a copy, so its alternatives can be walked one by one without
            // mixing with solutions already gathered.
            Solutions localSolutions = solutions.copy();            
            
            
            // eval this goal
            if ( ! instantiated.eval(solver, localSolutions)) {

		Trace.subGoalFailed(instantiated);
                localSolutions.clear();
                return false;
            }
            else if (localSolutions.isCut()) {

                // A cut inside the goal is passed up, and the rest of the conjunction is skipped
                // with success reported.
                solutions.cut();
                return true;
            }

            // match any local solutions with the existing substitution set ...
            
            if (localSolutions.hasNext()) {

                boolean result = false;
                while (localSolutions.hasNext()) {

                    SubstitutionSet localSet = localSolutions.next();
                    // The next goal continues from a child of this alternative's bindings, so each
                    // branch keeps its own bindings.
                    SubstitutionSet merged = localSet.createChild();
                    localSet.clear();

                    boolean all = eval(onvar, goalIndex + 1, merged, solutions);
                    if (all) {

                        result = true;
                    }
                    // Once a later goal cuts, the remaining alternatives for this goal are
                    // abandoned.
                    if (solutions.isCut()) {

                        return all;
                    }
                }
                localSolutions.clear();
                return result;
            }
            else {
                // no solutions so continue to next goal.
                return eval(onvar, goalIndex + 1, substitutionSet, solutions);
            }
        }
        // Reached once every goal has succeeded; the full binding set becomes a solution.
        solutions.add(substitutionSet);
        
	Trace.addSolution(substitutionSet);

        return true;
    }
}
