/*
 * Defines built-in predicates that a logic engine calls by functor instead of looking them up as
 * facts. Each nested class pairs a URI functor, built from a namespace and a local name through
 * the shared factory, with an eval that checks the goal's arguments. registerAll hands one
 * instance of each to an IExtendLogic; DefaultModel keys them by functor in its registry. The
 * numeric comparisons convert both arguments to double and fail on the wrong arity or a
 * non-number. unify adds a binding set to the solutions, while cut, maybe and not act on the
 * solutions object or call back into the solver.
 */
package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.INumberTerm;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.IURITerm;

/**
 * Generic in memory predicates
 * */
public class BuiltIns {

    /**
     * Shared by every nested class to build functor terms; most getFunctor methods call it on each
     * call, while CutPredicate calls it once when constructed.
     */
    private static final TermFactory factory = TermFactory.newInstance();
    /**
     * Used only by UnifyPredicate; each call passes in its own fresh SubstitutionSet.
     */
    private static final Unification unify = new Unification();
      

    /**
     * Register all built ins.
     */
    public static void registerAll(IExtendLogic logic) {
        // Thirteen predicates are registered, and their local names are all distinct, so none is
        // meant to replace another in a registry keyed by functor.
        logic.addForeignPredicate(new LogPredicate());
        logic.addForeignPredicate(new UnifyPredicate());
        logic.addForeignPredicate(new CutPredicate());
        logic.addForeignPredicate(new NonVarPredicate());
        logic.addForeignPredicate(new VarPredicate());
        logic.addForeignPredicate(new NumericLtPredicate());
        logic.addForeignPredicate(new NumericLtePredicate());
        logic.addForeignPredicate(new NumericGtPredicate());
        logic.addForeignPredicate(new NumericGtePredicate());
        logic.addForeignPredicate(new NumericEqPredicate());
        logic.addForeignPredicate(new NumericNePredicate());
        logic.addForeignPredicate(new MaybePredicate());
        logic.addForeignPredicate(new NotPredicate());
    }

    /**
     * Prints the first argument to standard out; always succeeds.
     */
    public static class LogPredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            // log sits under the ctrl namespace, as do cut and maybe; the other built-ins use the
            // schema namespace, so a goal has to use the matching namespace to reach the right
            // one.
            return factory.getNamedItem("http://www.esri.com/metadata/translator/ctrl/", "log");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            // A goal that is not a struct, or a struct with no arguments, prints nothing but still
            // succeeds; any arguments after the first are ignored.
            if (predicate instanceof IStruct) {
                IStruct s = (IStruct) predicate;
                if (1 <= s.size()) {
                    ITerm term0 = s.item(0);
                    System.out.println(term0.toString());
                }
            }
            // Always succeeds and adds no bindings, so the solutions are left as they were.
            return true;
        }
    }

    /**
     * Unify
     */
    public static class UnifyPredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "unify");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct s = (IStruct) predicate;
                if (2 == s.size()) {
                    ITerm term0 = s.item(0);
                    ITerm term1 = s.item(1);

                    // A fresh set for each call keeps the bindings from one evaluation from
                    // leaking into another.
                    SubstitutionSet set = SubstitutionSet.create();
                    if (unify.unify(term0, term1, set)) {
                        // An empty set, as when both terms are already equal, for example unify(a,
                        // a), is not added; ConjuctionSolver then finds no local solutions and
                        // moves to the next goal with its existing bindings.
                        if (!set.isEmpty()) {
                            solutions.add(set);
                        }
                        return true;
                    }
                }
            }
            // Fails on the wrong arity, on a non-struct goal, or when the two terms do not unify.
            return false;
        }
    }

    /**
     * When all other clauses have been satisfied this predicate should be run.
     * This will tell the unifier to forget the alternative solutions.
     */
    public static class CutPredicate implements IForeignPredicate {

        /**
         * Built once per instance, unlike the other built-ins, which build their functor on each
         * getFunctor call.
         */
        private IURITerm functor = factory.getNamedItem("http://www.esri.com/metadata/translator/ctrl/", "cut");

        public IURITerm getFunctor() {
            return functor;
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            // Marks the solutions as cut. ConjuctionSolver sees the flag on its local copy and
            // marks the caller's solutions, and DefaultModel.query then stops trying further facts
            // and rules and resets the flag.
            solutions.cut();
            // Succeeds whatever its arguments.
            return true;
        }
    }

    /**
     * Checks for none variables.
     */
    public static class NonVarPredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "nonvar");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (1 == struct.size()) {
                    ITerm term = struct.item(0);
                    // A variable that is already bound has been replaced by its value when the
                    // conjunction solver instantiated the goal, so only a variable that is still
                    // unbound makes this fail.
                    return !term.isVariable();
                }
            }
            // Any arity other than one fails here, and var fails too, so for a malformed goal
            // nonvar is not simply the negation of var.
            return false;
        }
    }

    /**
     * Var(X) checks to see if X is none instantiated.
     */
    public static class VarPredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "var");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (1 == struct.size()) {
                    ITerm term = struct.item(0);
                    // True only for a term that is still a variable after instantiation.
                    return term.isVariable();
                }
            }
            return false;
        }
    }

    /**
     * <
     */
    public static class NumericLtPredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "lt");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {

            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (2 == struct.size()) {
                    ITerm term0 = struct.item(0);
                    ITerm term1 = struct.item(1);
                    // Both arguments must be number terms. For lt(2, 3.5), 2.0 < 3.5 gives true,
                    // while lt(X, 3) with X unbound, or lt(a, 3), just fails and raises nothing.
                    if (term0.isNumber() && term1.isNumber()) {
                        return ((INumberTerm) term0).toDouble() < ((INumberTerm) term1).toDouble();
                    }
                }
            }
            return false;
        }
    }

    /**
     * ==
     */
    public static class NumericEqPredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "eq");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (2 == struct.size()) {
                    ITerm term0 = struct.item(0);
                    ITerm term1 = struct.item(1);
                    if (term0.isNumber() && term1.isNumber()) {
                        // Exact double equality on the converted values, so eq(1, 1.0) holds
                        // because both become 1.0.
                        return ((INumberTerm) term0).toDouble() == ((INumberTerm) term1).toDouble();
                    }
                }
            }
            return false;
        }
    }

    /**
     * >
     */
    public static class NumericGtPredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "gt");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (2 == struct.size()) {
                    ITerm term0 = struct.item(0);
                    ITerm term1 = struct.item(1);
                    if (term0.isNumber() && term1.isNumber()) {
                        // Same checks as lt, with the operator reversed: gt(5, 2) is true and
                        // gt(2, 2) is false.
                        return ((INumberTerm) term0).toDouble() > ((INumberTerm) term1).toDouble();
                    }
                }
            }
            return false;
        }
    }

    /**
     * >=
     */
    public static class NumericGtePredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "gte");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (2 == struct.size()) {
                    ITerm term0 = struct.item(0);
                    ITerm term1 = struct.item(1);
                    if (term0.isNumber() && term1.isNumber()) {
                        // Unlike gt, equal values pass: gte(2, 2.0) is true.
                        return ((INumberTerm) term0).toDouble() >= ((INumberTerm) term1).toDouble();
                    }
                }
            }
            return false;
        }
    }

    /**
     * <=
     */
    public static class NumericLtePredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "lte");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (2 == struct.size()) {
                    ITerm term0 = struct.item(0);
                    ITerm term1 = struct.item(1);
                    if (term0.isNumber() && term1.isNumber()) {
                        // lte(3, 3) is true, and a non-numeric argument fails as with the other
                        // comparisons.
                        return ((INumberTerm) term0).toDouble() <= ((INumberTerm) term1).toDouble();
                    }
                }
            }
            return false;
        }
    }

    /**
     * !=
     */
    public static class NumericNePredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "ne");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (2 == struct.size()) {
                    ITerm term0 = struct.item(0);
                    ITerm term1 = struct.item(1);
                    if (term0.isNumber() && term1.isNumber()) {
                        // ne also fails when either argument is not a number, so ne(a, 1) is false
                        // rather than true.
                        return ((INumberTerm) term0).toDouble() != ((INumberTerm) term1).toDouble();
                    }
                }
            }
            return false;
        }
    }

    /**
     * 1 or 0
     */
    public static class MaybePredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            // maybe sits in the ctrl namespace.
            return factory.getNamedItem("http://www.esri.com/metadata/translator/ctrl/", "maybe");
        }

        /**
         * The sub-goal runs against the caller's solutions, so its bindings reach the caller;
         * the goal always succeeds, whatever the arity.
         */
        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (1 == struct.size()) {
                    // Whether the sub-goal succeeded is ignored; any solutions it added stay in
                    // the caller's solutions.
                    solver.eval(struct.item(0), solutions);
                    return true;
                }
            }
            // With the wrong arity, no sub-goal is run and the goal still succeeds.
            return true;
        }
    }

    /**
     * Not
     */
    public static class NotPredicate implements IForeignPredicate {

        public IURITerm getFunctor() {
            return factory.getNamedItem("http://www.esri.com/metadata/translator/schema/", "not");
        }

        public boolean eval(ISolver solver, IPredicate predicate, Solutions solutions) {
            if (predicate instanceof IStruct) {
                IStruct struct = (IStruct) predicate;
                if (1 == struct.size()) {
                    // Succeeds only when the sub-goal fails, for example not(lt(3, 2)). The
                    // sub-goal is evaluated against the caller's solutions object.
                    return !solver.eval(struct.item(0), solutions);
                }
            }
            // A goal with any arity other than one fails.
            return false;
        }
    }

}
