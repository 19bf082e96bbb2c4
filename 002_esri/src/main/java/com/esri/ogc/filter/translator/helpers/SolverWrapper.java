/*
 * Wraps another ISolver, forwarding the three solver getters to it unchanged and timing each eval
 * call. Every eval overload fills any missing context with a new root SubstitutionSet from
 * create() or a new Solutions, then calls the wrapped solver's four-argument eval. A solver must
 * be bound, through the constructor or bindSolver, before any other call.
 */
package com.esri.ogc.filter.translator.helpers;

import com.esri.ogc.filter.translator.IConjunctionSolver;
import com.esri.ogc.filter.translator.IDisjunctionSolver;
import com.esri.ogc.filter.translator.IImplicationSolver;
import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IPredicate;

public class SolverWrapper implements ISolver {
    private ISolver decorated = null;
    /**
     * Both times stay -1 until the first eval, so getElapsedTime returns 0 before any evaluation;
     * each eval overwrites them, so only the latest call is measured.
     */
    private long startTime = -1;
    private long endTime = -1;
    
    /**
     * Constructor.
     * 
     * @param decorated
     */
    public SolverWrapper(ISolver decorated){
        super();
        this.decorated = decorated;
    }
    /**
     * Constructor.
     */
    public SolverWrapper(){
        super();
    }
    /**
     * Replaces the solver that all later calls forward to; the no-argument constructor leaves it
     * null.
     */
    public void bindSolver(ISolver decorated){
        this.decorated = decorated;
    }
    /**
     * Milliseconds from System.currentTimeMillis, for example a start of 1000 and an end of 1250
     * give 250.
     */
    public long getElapsedTime() {
        return this.endTime - this.startTime;
    }
    public IConjunctionSolver getConjunctionSolver() {
        return this.decorated.getConjunctionSolver();
    }
    public IDisjunctionSolver getDisjunctionSolver() {
        return this.decorated.getDisjunctionSolver();
    }
    public IImplicationSolver getImplicationSolver() {
        return this.decorated.getImplicationSolver();
    }
    public boolean eval(IPredicate goal) {
        this.startTime = System.currentTimeMillis();
        // The new Solutions made here is not exposed, so only the boolean result reaches the
        // caller.
        boolean result = this.decorated.eval(goal,SubstitutionSet.create(),new Solutions());
        this.endTime = System.currentTimeMillis();
        return result;
    }
    public boolean eval(IPredicate goal, SubstitutionSet solutions) {
        this.startTime = System.currentTimeMillis();
        boolean result = this.decorated.eval(goal,solutions,new Solutions());
        this.endTime = System.currentTimeMillis();
        return result;
    }
    public boolean eval(IPredicate goal, Solutions sink) {
        this.startTime = System.currentTimeMillis();
        boolean result = this.decorated.eval(goal,SubstitutionSet.create(),sink);
        this.endTime = System.currentTimeMillis();
        return result;
    }
    public boolean eval(IPredicate goal, SubstitutionSet solutions, Solutions sink) {
        this.startTime = System.currentTimeMillis();
        boolean result = this.decorated.eval(goal,solutions,sink);
        this.endTime = System.currentTimeMillis();
        return result;
    }
    
}
