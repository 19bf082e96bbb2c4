/*
 * Wraps another solver, passing the three sub-solver lookups and eval straight through while
 * recording wall-clock timestamps around each eval call. The wrapped solver comes from the
 * constructor or a later bindSolver call, and it must be set before any delegating method runs.
 * Each eval overwrites both timestamps, so getElapsedTime reports only the most recent call, in
 * milliseconds.
 */
package com.esri.ogc.filter.translator.helpers;

import com.esri.ogc.filter.translator.IConjunctionSolver;
import com.esri.ogc.filter.translator.IDisjunctionSolver;
import com.esri.ogc.filter.translator.IImplicationSolver;
import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IPredicate;

/**
 * Decorating solver retains start/end time of the eval method
 */
public class SolverWrapper implements ISolver {
  private ISolver decorated = null;
  /**
   * Both timestamps start at -1, so getElapsedTime yields 0 until the first eval.
   */
  private long startTime = -1;
  private long endTime = -1;

  /**
   * Constructor
   *
   * @param decorated
   */
  public SolverWrapper(ISolver decorated) {
    this.decorated = decorated;
  }

  /**
   * Construct unbound solver wrapper.
   */
  public SolverWrapper() {
  }

  /**
   * @param decorated
   */
  public void bindSolver(ISolver decorated) {
    this.decorated = decorated;
  }

  /**
   * Elapsed time for the eval method in msec.
   *
   * @return
   */
  public long getElapsedTime() {
    return endTime - startTime;
  }

  /**
   * @see com.esri.ogc.filter.translator.ISolver#getConjunctionSolver()
   */
  public IConjunctionSolver getConjunctionSolver() {
    return decorated.getConjunctionSolver();
  }

  /**
   * @see com.esri.ogc.filter.translator.ISolver#getDisjunctionSolver()
   */
  public IDisjunctionSolver getDisjunctionSolver() {
    return decorated.getDisjunctionSolver();
  }

  /**
   * @see com.esri.ogc.filter.translator.ISolver#getImplicationSolver()
   */
  public IImplicationSolver getImplicationSolver() {
    return decorated.getImplicationSolver();
  }

  /**
   * @see com.esri.ogc.filter.translator.ISolver#eval(com.esri.ogc.filter.translator.model.IPredicate,
   *      com.esri.ogc.filter.translator.Solutions)
   */
  public boolean eval(IPredicate predicate, Solutions solutions) {
    // Timing uses System.currentTimeMillis, so its resolution depends on the platform clock and a
    // very short evaluation may report 0.
    startTime = System.currentTimeMillis();
    boolean result = decorated.eval(predicate, solutions);
    endTime = System.currentTimeMillis();
    return result;
  }
}
