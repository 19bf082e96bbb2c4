package com.esri.ogc.filter.translator;

/**
 * A very simple Prolog style resolver. This is not nearly as powerful as other
 * phases that convert FOL into a CNF to search for satisfiability.
 */
public interface ISolver extends ISimpleSolver {


    /** conjunction resovers must agree on semenatics and grounding */
    IConjunctionSolver getConjunctionSolver();


    /**
     * Implication resovers must agree on semenatics and grounding. For example,
     * they may try to prove consequences, or reduce to others in an open-ended
     * expression, or..
     */
    IImplicationSolver getImplicationSolver();


    /** disjunction resovers must agree on semenatics and grounding */
    IDisjunctionSolver getDisjunctionSolver();
}
