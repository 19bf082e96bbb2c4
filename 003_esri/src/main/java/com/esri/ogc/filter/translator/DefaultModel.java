/*
 * Holds a base of facts and rules, answers goals against it, and serves as the ISolver that is
 * passed to the built-ins and to the three connective solvers. eval goes through Evaluator: a term
 * goes to _eval, and implications, conjunctions and disjunctions go to their solver classes, which
 * call back into eval. _eval first tries a foreign predicate registered under the goal's head
 * name, then the current thread's temporary facts, and then the asserted facts if the temporary
 * ones gave no match. query matches ground facts by equality, or else unifies a head and then adds
 * the bindings or evaluates the instantiated rule body. The constructor registers BuiltIns, so the
 * built-ins are present before any query runs.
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

/**
 * A default model.
 */
public class DefaultModel implements IExpressionReader, IExtendLogic { 

    /**
     * Used by Assert to log each assertion at FINER.
     */
    private static final Logger log = Logger.getLogger(DefaultModel.class.getName());
    /**
     * Raw map from functor term to IForeignPredicate; a later registration whose functor is equal
     * to an earlier one replaces it.
     */
    private final Map predicateRegistry = new HashMap();
    /**
     * Asserted facts and rules in insertion order, used by every thread that calls this model.
     */
    private FactCollection assertVisitor = new Assert();
    private final Unification unification = new Unification();
    /**
     * Inner-class evaluator that reaches back into this model through DefaultModel.this.
     */
    private Evaluator ev = new Evaluator();
    /**
     * Static, so one Instantiate is shared by every model.
     */
    private final static Instantiate ins = new Instantiate();
    /**
     * Keyed by Thread, so each thread sees only its own temporary collection. The map is static,
     * so that collection is shared by all DefaultModel instances, and the synchronized wrapper
     * guards concurrent put, get and remove.
     */
    private static Map tempFactMap = Collections.synchronizedMap(new WeakHashMap());

    /**
     * Create a model.
     */
    public DefaultModel() {

        // Built-ins have to be registered before any eval, because _eval checks the registry
        // before any facts.
        BuiltIns.registerAll(this);
    }

    // IExtendLogic
    
    /**
     * Adds a built in.
     * 
     *  @param predicate foreign     
     */
    public void addForeignPredicate(final IForeignPredicate predicate) {

        registerPredicate(predicate);
    }

    /**
     * Asserts an expression into the model.
     */
    public final void expression(final IExpression expr) {
        // Does the same as addExpression; both go through the Assert visitor.
        assertVisitor.addExpression(expr);
    }

    /**
     * Asserts an expression into the model.
     */
    public void addExpression(IExpression expr) {
        assertVisitor.addExpression(expr);
    }

    /**
     * Each call returns a new solver bound to this model; the solver holds no state besides that
     * model.
     */
    public IConjunctionSolver getConjunctionSolver() {
        return new ConjuctionSolver(this);
    }

    public IImplicationSolver getImplicationSolver() {
        return new ImplicationSolver(this);
    }

    public IDisjunctionSolver getDisjunctionSolver() {
        return new DisjunctionSolver(this);
    }

    public boolean eval(IPredicate expr, Solutions solutions) {

        // Every evaluation goes through Evaluator, so each has a matching pair of Trace start and
        // end calls.
        return ev.eval(expr, solutions);
    }

    private boolean _eval(IPredicate expr, Solutions solutions) {

        // Evaluator only calls this with ITerm expressions. A struct's head is assumed to be an
        // IQNameTerm.
        ITerm goal = (ITerm) expr;
        if (goal.isStructure()) {

            IQNameTerm name = (IQNameTerm) ((IStruct) goal).getHead();
            IForeignPredicate predicateHandler = getRegisteredPredicate(name);
            if (null != predicateHandler) {

                // A built-in's result is returned directly, so facts stored under the same functor
                // as a built-in are never consulted.
                return predicateHandler.eval(this, goal, solutions);
            }
        }
        else if (goal.isQName()) {

            IForeignPredicate predicateHandler = getRegisteredPredicate(goal
		    .asQNameTerm());
            if (null != predicateHandler) {

                return predicateHandler.eval(this, goal, solutions);
            }
        }

        // No built-in matched, so the goal is answered from facts.
        boolean result = false;

        // simple fact lookup.
        FactCollection map = getTempFacts();
        // A thread with no temporary collection skips straight to the asserted facts.
        if (null != map) {
            if (query(map, goal, solutions)) {
                result = true;
            }
        }
            
        // Asserted facts are queried only when the temporary facts gave no match, so a match in
        // the temporary facts hides the asserted ones for that goal.
        if ( ! result && query(this.assertVisitor, goal, solutions)) {

            result = true;
        }

        return result;
    }

    /**
     * Assertions that should only exist for the current thread. should be
     * removed at the end of a transaction.
     * 
     */
    public void removeTempFacts() {

        // Drops this thread's temporary facts; a later query from the thread sees only the
        // asserted facts.
        tempFactMap.remove(Thread.currentThread());
    }

    private FactCollection getTempFacts() {

        return (FactCollection) tempFactMap.get(Thread.currentThread());
    }

    /**
     * Sets the facts visible to the current thread only.
     */
    public void setTempCollection(FactCollection collection) {

        // Replaces any collection set earlier for this thread.
        tempFactMap.put(Thread.currentThread(), collection);
    }

    private boolean query(FactCollection factCollection, ITerm goal,
	    Solutions solutions) {

        // fact look up.
        
        boolean result = false;
        // Tries every entry in order and returns true if any of them matched; a cut in a rule body
        // ends the loop early.
        Iterator iterator = factCollection.iterator();
        while (iterator.hasNext()) {
            
            Object match = iterator.next();
            ITerm toProve = null;

            // fact
            IDisjunction body = null;
            // Entries are either rules or plain terms, since Assert stores only these.
            boolean bodyFound = match instanceof IRule;
            if (bodyFound) {
                IRule rule = (IRule) match;
                
                // match the head of the rule
                toProve = rule.getHead();
                // The body is expected to be a disjunction.
                body = (IDisjunction) rule.getBody();
            }
            else {

                toProve = (ITerm) match;
            }

            // database may have axioms that don't have rules ...
            if ( !bodyFound && toProve.isGround() && goal.isGround()) {

                // Both the fact and the goal are ground, so equality decides the match and no
                // binding set is added; goal p(a) matches fact p(a) with no solutions added.
                if (toProve.equals(goal)) {

                    result = true;
		    Trace.modelMatch(toProve);  
                }
                // A ground pair is never unified, whether or not it was equal.
                continue;
            }

            // unify sees if the predicate "can be" proved but the rule
            // may be false. In this case no solutions will be created.
            SubstitutionSet set = SubstitutionSet.create();
            // A fresh set for each candidate keeps bindings from failed heads out of later ones.
            if ( !unification.unify(toProve, goal, set)) {
                
                continue;
            }

	    Trace.modelUnified(toProve, goal);  

            if (null == body) {

                // A fact with variables, or a non-ground goal, adds one binding set per matching
                // fact, so goal p(X) against facts p(a) and p(b) yields two sets.
                result = true;
                solutions.add(set);

                continue;
            }
            
            // any sub goals should bind to existing variables in the expression
            
            Set clientVariables = null; 
            
            // create a set of variable names ... 
            // the client is expected to bind these ... 

            IExpression rule = ins.instantiate((IExpression) toProve, set);
            // Collects the labels of variables still present in the head after instantiation with
            // the head bindings.
            VariableRecorder variableRecorder = new VariableRecorder();
            rule.acceptVisitor(variableRecorder);
            clientVariables = variableRecorder.getVariableSet();
            
            // binds the value sub goals with instantiated values.
            
            IPredicate boundPredicate = (IPredicate)ins.instantiate((IPredicate) body, set);
            
            Trace.modelSubGoals(boundPredicate);

            SubstitutionSet boundSet = SubstitutionSet.create();
            boundSet.setClientVariables(clientVariables);
            
            // The instantiated body is evaluated against the caller's solutions, so its bindings
            // land there; the head's own set is not added on this path.
            if (boundPredicate.eval(this, solutions)) {
                
                result = true;
            }
           
            if (solutions.isCut()) {

                // The cut is reset so that it stops only this fact search and does not spread
                // further up.
                solutions.resetCut();
                break;
            }
        }
                                
        return result;
    }

    /**
     * Maps functors to built ins
     */
    public void registerPredicate(IForeignPredicate predicate) {

        // Keyed by the predicate's own functor, so lookup needs a term equal to it.
        predicateRegistry.put(predicate.getFunctor(), predicate);
    }

    /**
     * 
     * @param predicateName
     * 
     * @return a registered predicate
     */
    public IForeignPredicate getRegisteredPredicate(IQNameTerm predicateName) {

        Object predicate = predicateRegistry.get(predicateName);
        if (null != predicate) {

            return (IForeignPredicate) predicate;
        }
        return null;
    }

    /**
     * Writes only the asserted facts, not any thread's temporary facts, one per line and flushing
     * after each.
     */
    public void dump(final Writer writer) throws IOException {

        final Iterator iterator = assertVisitor.iterator();
        while (iterator.hasNext()) {

            Object next = iterator.next();
            writer.write(next.toString());
            writer.write('\n');
            writer.flush();
        }
    }

    public class VariableRecorder extends TermWalker {

        private Set variableSet = new HashSet();

        public Set getVariableSet() { 
            return variableSet;
        }
        
        public void visitVariable(IVar var) {
            // Records labels, so two occurrences of the same variable count once.
            variableSet.add(var.getVariableLabel());
        }
    }
    
    /**
     * Simply asserts each visited node.
     */
    public static class Assert extends VisitorImpl implements FactCollection {

        /**
         * Insertion order is the order in which query tries facts and rules.
         */
        private final List factList = new ArrayList();

        public void addExpression(IExpression expr) {
            
            expr.acceptVisitor(this);
        }

        public Iterator iterator() {
            return factList.iterator();
        }
        
        public boolean isEmpty() {
            return factList.isEmpty();
        }
        
        protected void visitUnhandled(IExpression expr) {
            // An expression with no visit method here is rejected with an exception instead of
            // being stored.
            throw new IllegalArgumentException("Model doesn't support: " + expr);
        }

        private void _add(IPredicate predicate) {

            // The guard skips building the message string when FINER is off.
            if (log.isLoggable(Level.FINER)) {

                log.finer("asserting: " + predicate);
            }
            factList.add(predicate);
        }

        public void visitQNameTerm(IQNameTerm atom) {

            _add(atom);
        }
        
        public void visitURITerm(IURITerm uriTerm) {

            _add(uriTerm);
        }

        public void visitStruct(IStruct atom) {

            _add(atom);
        }

        public void visitRule(IRule rule) {

            _add(rule);
        }     
    }

    private class Evaluator {

        /**
         * Evaluates sub predicates or terms.
         * 
         * @param   expr                    a predicate.
         * @param   solutions               the results.
         * @return                          boolean result
         */
        public boolean eval (final IExpression expr, final Solutions solutions) {

	    // The trace start is paired with the end in the finally block, so the trace stays balanced
	    // even when a solver throws.
	    Trace.modelStartEvaluate(expr);

            try {

		boolean result = false;

		if (expr instanceof ITerm) {

		    result = _eval((ITerm) expr, solutions);
		}
		else if (expr instanceof IImplication) {

		    result = (new ImplicationSolver(DefaultModel.this)).eval((IImplication) expr,
			solutions);
		}
		else if (expr instanceof IConjunction) {

		    result = (new ConjuctionSolver(DefaultModel.this)).eval((IConjunction) expr,
			solutions);
		}
		else if (expr instanceof IDisjunction) {

		    result = (new DisjunctionSolver(DefaultModel.this)).eval((IDisjunction) expr,
			solutions);
		}
		else {

		    // Any expression that is not a term, implication, conjunction or disjunction cannot be
		    // evaluated.
		    throw new RuntimeException("Model doesn't support evaluation for: "
			    + expr.toString());
		}

		return result;
	    }
	    finally {
		
		Trace.modelEndEvaluate();
	    }
        }
    }
}
