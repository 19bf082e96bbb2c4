/*
 * Holds asserted facts and rules and answers predicate queries against them by unification.
 * Expressions given to expression or addExpression go into an Assert collection. Every eval
 * overload hands its goal to the inner Evaluator, which sends terms to _eval and sends
 * implications, conjunctions and disjunctions to the matching solver; those solvers call back into
 * this model for each part. _eval tries a foreign predicate registered for the struct head first,
 * then the calling thread's temporary facts, then the asserted facts, and each fact matched by
 * unification pushes its bindings onto the caller's Solutions.
 */
package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.helpers.TermWalker;
import com.esri.ogc.filter.translator.helpers.VisitorImpl;
import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IExpression;
import com.esri.ogc.filter.translator.model.IImplication;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.IRule;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.IURITerm;
import com.esri.ogc.filter.translator.model.IVar;
import com.esri.ogc.filter.translator.util.Trace;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultModel implements IExpressionReader, IExtendLogic {
    /**
     * The class is looked up through classForName and cached in defaultModelClass; that field has
     * no initializer of its own, so the value stored here is not overwritten later in static
     * initialization.
     */
    private static final Logger log = Logger.getLogger((DefaultModel.defaultModelClass == null ? (DefaultModel.defaultModelClass = classForName("com.esri.ogc.filter.translator.DefaultModel")) : DefaultModel.defaultModelClass)
            .getName());

    /**
     * Maps a functor, as returned by IForeignPredicate.getFunctor, to its predicate; registering a
     * second predicate with an equal functor replaces the first.
     */
    private final Map predicateRegistry;
    private FactCollection assertVisitor;
    private final Unification unification;
    private Evaluator ev;
    /**
     * Shared by every instance; instantiate works only from its arguments and the static
     * TermFactory in Instantiate.
     */
    private final static Instantiate ins = new Instantiate();

    /**
     * Temporary fact collections keyed by the thread that set them; weak keys let an entry go once
     * its thread is collected, and the synchronized wrapper serialises access from different
     * threads.
     */
    private static Map tempFactMap = Collections.synchronizedMap(new WeakHashMap());

    public DefaultModel() {
        predicateRegistry = new HashMap();
        assertVisitor = new Assert();
        unification = new Unification();
        ev = new Evaluator();
        // Built-ins are registered last, after predicateRegistry exists, since registration writes
        // into it.
        BuiltIns.registerAll(this);
    }

    public void addForeignPredicate(IForeignPredicate foreignPredicate) {
        registerPredicate(foreignPredicate);
    }

    /**
     * Callback used by ExpressionFilter for each parsed assert statement; it does the same as
     * addExpression.
     */
    public final void expression(IExpression expression) {
        assertVisitor.addExpression(expression);
    }

    public void addExpression(IExpression expression) {
        assertVisitor.addExpression(expression);
    }

    public IConjunctionSolver getConjunctionSolver() {
        return new ConjuctionSolver(this);
    }

    public IImplicationSolver getImplicationSolver() {
        return new ImplicationSolver(this);
    }

    public IDisjunctionSolver getDisjunctionSolver() {
        return new DisjunctionSolver(this);
    }

    /**
     * Overloads without a Solutions argument collect into a fresh one the caller never sees, so
     * only the boolean reaches the caller.
     */
    public boolean eval(IPredicate solveFor) {
        return ev.eval(solveFor, SubstitutionSet.create(), new Solutions());
    }

    public boolean eval(IPredicate solveFor, SubstitutionSet clientSet) {
        return ev.eval(solveFor, clientSet, new Solutions());
    }

    public boolean eval(IPredicate solveFor, Solutions results) {
        return ev.eval(solveFor, SubstitutionSet.create(), results);
    }

    public boolean eval(IPredicate solveFor, SubstitutionSet clientSet, Solutions results) {
        return ev.eval(solveFor, clientSet, results);
    }

    private boolean _eval(IPredicate solvefor, SubstitutionSet clientSet, Solutions results) {
        ITerm solveTerm = (ITerm) solvefor;
        if (solveTerm.isStructure()) {
            // A registered foreign predicate decides the goal alone: its result is returned and no
            // facts are consulted, even when it fails.
            IForeignPredicate fp = getRegisteredPredicate(solveTerm);
            if (null != fp) {
                return fp.eval(this, solveTerm, clientSet, results);
            }
        }

        boolean tempResult = false;

        FactCollection tempFacts = getTempFacts();
        if (null != tempFacts) {
            // Temporary facts are tried first; when they succeed the asserted facts are skipped,
            // so none of their solutions are added. When they fail, the asserted facts are queried
            // with the same results object.
            tempResult = query(tempFacts, solveTerm, clientSet, results);
            if (tempResult) {
                return true; // success, consulting tempFacts first
            }
        }

        boolean result = query(assertVisitor, solveTerm, clientSet, results); // consult
                                                                              // asserted
                                                                              // facts...
        return result;
    }

    /**
     * Only clears the entry of the calling thread; an entry set by another thread stays until that
     * thread ends and is collected.
     */
    public void removeTempFacts() {
        tempFactMap.remove(Thread.currentThread());
    }

    private FactCollection getTempFacts() {
        return (FactCollection) tempFactMap.get(Thread.currentThread());
    }

    public void setTempCollection(FactCollection tempCollection) {
        tempFactMap.put(Thread.currentThread(), tempCollection);
    }

    /**
     * Tries every entry in collection order and does not stop at the first match, so each matching
     * fact or rule can add solutions; the result is true if any entry succeeded and false for an
     * empty collection.
     */
    private boolean query(FactCollection factCollection, ITerm solveGoal, SubstitutionSet clientSet, Solutions results) {
        Object headTerm;
        boolean result = false;
        // perform unification against fact set (asserted facts)...
        for (Iterator itor = factCollection.iterator(); itor.hasNext(); ) {
            headTerm = itor.next();
            IExpression bodyTerm = null;
            IDisjunction disjProvideTerms = null;
            // For a rule only the head is unified with the goal; the body is kept for solving once
            // the head matches.
            boolean isRule = headTerm instanceof IRule;
            if (isRule) {
                bodyTerm = ((IRule) headTerm).getBody();
                disjProvideTerms = (IDisjunction) ((IRule) headTerm).getBody();
                headTerm = ((IRule) headTerm).getHead();
            }
            // 1st inline test : it's a fact, and both facts are ground
            if (!isRule && ((ITerm) headTerm).isGround() && solveGoal.isGround()) {
                if (((ITerm) headTerm).equals(solveGoal)) {
                    result = true;
                    Trace.modelMatch((ITerm) headTerm);
                }
            } else { // 2nd general unification case...
                // A fresh set per entry keeps bindings from one candidate out of the next.
                SubstitutionSet unifySubs = SubstitutionSet.create(); // we shouldn't be returning nonselective
                                                                      // unifications...
                if (unification.unify((ITerm) headTerm, solveGoal, unifySubs)) {
                    Trace.modelUnified((ITerm) headTerm, solveGoal);
                    if (null == bodyTerm) {
                        // headTerm is a fact, used without body provision
                        result = true;
                        results.add(unifySubs);
                    } else {
                        Set varSet = null;
                        // Instantiating the head with its bindings leaves only the still-unbound
                        // variables. Example: head p(X, Y) against goal p(a, Z), with X bound to a
                        // and Y bound to variable Z, gives p(a, Z), so varSet becomes {Z}.
                        bodyTerm = ins.instantiate((ITerm) headTerm, unifySubs); // explode bodyTerm with embedded
                                                                                 // matching vars (unifySubs)...
                        {
                            VariableRecorder vr = new VariableRecorder(); // record the unique variables
                            bodyTerm.acceptVisitor(vr);
                            varSet = vr.getVariableSet();
                        }
                        // The body is rebuilt with the same bindings, so the subgoal sees the
                        // head's matched values.
                        bodyTerm = ins.instantiate(disjProvideTerms, unifySubs);
                        // now eval the body: bodyTerm:
                        IPredicate subgoal = (IPredicate) bodyTerm;
                        Trace.modelSubGoals(subgoal);
                        // create a filtered subs of what's relevant to the client...
                        SubstitutionSet filteredClientSet = SubstitutionSet.create();
                        // The subgoal gets an empty set limited to the variables recorded above
                        // and is solved with this model as its solver, adding any solutions
                        // straight to the caller's results.
                        filteredClientSet.setClientVariables(varSet);
                        boolean evalResult = subgoal.eval(this, filteredClientSet, results);

                        if (evalResult) {
                            result = true;
                        }
                    }
                } // nounify
            } // general
        } // goal
        return result;
    }

    /**
     * Collects the labels of the variables a walked term contains; the set keeps one copy of a
     * label that occurs more than once.
     */
    public class VariableRecorder extends TermWalker {
        private Set variableSet = new HashSet();

        public Set getVariableSet() {
            return variableSet;
        }

        public void visitVariable(IVar v) {
            variableSet.add(v.getVariableLabel());
        }
    }

    /**
     * Fact store in insertion order, which is also the order query tries entries. Qname terms, URI
     * terms, structs and rules are stored; any expression that reaches visitUnhandled raises
     * IllegalArgumentException.
     */
    public static class Assert extends VisitorImpl implements FactCollection {
        private final List factList; // basic fact list, everything asserted here

        public Assert() {
            super();
            factList = new ArrayList();
        }

        public void addExpression(IExpression expression) {
            expression.acceptVisitor(this);
        }

        public Iterator iterator() {
            return factList.iterator();
        }

        public boolean isEmpty() {
            return factList.isEmpty();
        }

        protected void visitUnhandled(IExpression expression) {
            throw new IllegalArgumentException("Model doesn't support: " + expression);
        }

        /**
         * The message string is built only when FINER logging is on.
         */
        private void _add(IPredicate p) {
            if (log.isLoggable(Level.FINER)) {
                log.finer("asserting: " + p);
            }
            factList.add(p);
        }

        public void visitQNameTerm(IQNameTerm expression) {
            _add(expression);
        }

        public void visitURITerm(IURITerm expression) {
            _add(expression);
        }

        public void visitStruct(IStruct expression) {
            _add(expression);
        }

        public void visitRule(IRule r) {
            _add(r);
        }
    }

    /**
     * Dispatches on the runtime kind of expression; the finally block pairs each start trace with
     * an end trace, including when a solver throws.
     */
    private class Evaluator {
        public boolean eval(IExpression solveFor, SubstitutionSet clientSet, Solutions results) {
            Trace.modelStartEvaluate(solveFor);
            try {
                if (solveFor instanceof ITerm) {
                    return _eval((ITerm) solveFor, clientSet, results);
                } else if (solveFor instanceof IImplication) {
                    ImplicationSolver solver = new ImplicationSolver(DefaultModel.this);
                    return solver.eval((IImplication) solveFor, clientSet, results);
                } else if (solveFor instanceof IConjunction) {
                    ConjuctionSolver solver = new ConjuctionSolver(DefaultModel.this);
                    return solver.eval((IConjunction) solveFor, clientSet, results);
                } else if (solveFor instanceof IDisjunction) {
                    DisjunctionSolver solver = new DisjunctionSolver(DefaultModel.this);
                    return solver.eval((IDisjunction) solveFor, clientSet, results);
                } else {
                    // Any expression other than a term, implication, conjunction or disjunction
                    // ends evaluation with an unchecked exception.
                    throw new RuntimeException("Model doesn't support evaluation for: " + solveFor.toString());
                }
            } finally {
                Trace.modelEndEvaluate();
            }
        }
    }

    public void registerPredicate(IForeignPredicate foreignPredicate) {
        predicateRegistry.put(foreignPredicate.getFunctor(), foreignPredicate);
    }

    public IForeignPredicate getRegisteredPredicate(ITerm term) {
        if (term.isStructure()) {
            // Lookup is by struct head, so a non-structure term never finds a predicate and null
            // is returned.
            Object functor = predicateRegistry.get(((IStruct) term).getHead());
            if (null != functor) {
                return (IForeignPredicate) functor;
            }
        }
        return null;
    }

    /**
     * Writes each asserted entry on its own line and flushes after every line.
     */
    public void dump(java.io.Writer writer) throws IOException {
        for (Iterator itor = assertVisitor.iterator(); itor.hasNext(); ) {
            writer.write(itor.next().toString());
            writer.write('\n');
            writer.flush();
        }
    }

    /**
     * Holds the resolved Class for the logger; it is filled while the logger field is initialised.
     */
    static Class defaultModelClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // Turns the checked exception into an Error, so the static logger initializer can call
            // this method without a try block.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
