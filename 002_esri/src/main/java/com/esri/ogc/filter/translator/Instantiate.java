/*
 * Builds a copy of an expression with its variables replaced by their bindings from a substitution
 * set. Conjunctions and disjunctions are rebuilt predicate by predicate. Terms are rebuilt from
 * the bottom up through the static TermFactory: ground terms are returned unchanged, and unbound
 * variables become new variables with the same label. A list whose tail is bound to a list is
 * flattened into one plain list.
 */
package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IExpression;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IPredicateContainer;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITermContainer;
import com.esri.ogc.filter.translator.model.IVar;
import com.esri.ogc.filter.translator.model.IXmlElementTerm;

/**
 * Instantiates expressions against a substitution set.
 * 
 *
 */
public class Instantiate {
    /**
     * Throws RuntimeException for a predicate container that is neither a conjunction nor a
     * disjunction, and for an expression that is not a term.
     */
    public final IExpression instantiate(IExpression expr, SubstitutionSet Subs) {
        if (expr instanceof IPredicateContainer) {
            IPredicateContainer thisTerm = (IPredicateContainer) expr;
            int len = thisTerm.size();
            IPredicate[] predicates = new IPredicate[len];
            for (int i = 0; i < len; i++) {
                // Each instantiated item is cast to IPredicate, so every item must come back as
                // one.
                IExpression tmp = instantiate(thisTerm.item(i), Subs);
                predicates[i] = (IPredicate) tmp;
            }
            if (expr instanceof IConjunction) {
                return ff.getConjunction(predicates);
            } else if (expr instanceof IDisjunction) {
                return ff.getDisjunction(predicates);
            } else {
                throw new RuntimeException("Unable to instantiate: " + expr.toString());
            }
        } else {
            if (expr instanceof ITerm) {
                ITerm thisTerm = (ITerm) expr;
                if (thisTerm.isVariable()) {
                    return InstantiateVariable(thisTerm.asVariable(), Subs);
                } else {
                    if (thisTerm.isGround()) {
                        // The same ground object is returned, with no copy made.
                        return thisTerm;
                    }
                    ITerm[] terms = null;
                    // terms stays null for terms that are not containers; the tuple, struct and
                    // list branches below use it.
                    if (thisTerm instanceof ITermContainer) {
                        terms = InstantateContainer((ITermContainer) thisTerm, Subs);
                    }
                    if (thisTerm.isTuple()) {
                        return ff.getTuple(terms);
                    } else if (thisTerm.isStructure()) {
                        IStruct s = (IStruct) thisTerm;
                        // The functor is instantiated too and must come back as an IQNameTerm.
                        IPredicate p = (IPredicate) instantiate(s.getHead(), Subs);
                        return ff.getStruct((IQNameTerm) p, terms);
                    } else if (thisTerm.isList()) {
                        IList l = (IList) thisTerm;
                        if (l.isUnifyTail()) {
                            // /eval&clone the tail node..
                            int len = l.size();
                            // The last item of a unify-tail list is its tail. Example: [a, b | T]
                            // with T bound to [c, d] gives terms [a, b, [c, d]], so newTerms has 2
                            // + 2 = 4 slots and becomes the plain list [a, b, c, d]; with T bound
                            // to [] the result is [a, b].
                            ITerm x = terms[len - 1];

                            if (x instanceof IList) {
                                IList tl = (IList) x;
                                if (0 == tl.size()) {
                                    // ...if given an empty list, trim its tail element by creating a non-unify list...
                                    // ditches '|' empty-list when >0 elements as well
                                    ITerm[] newTerms = new ITerm[terms.length - 1];
                                    System.arraycopy(terms, 0, newTerms, 0, terms.length - 1);
                                    return ff.getList(newTerms, false); // overrides l.isUnifyTail()
                                } else {
                                    // ...if given a list tail, copy its elements as a continuation of this list...
                                    ITerm[] newTerms = new ITerm[terms.length - 1 + tl.size()];
                                    System.arraycopy(terms, 0, newTerms, 0, terms.length - 1);
                                    System.arraycopy(tl.items(), 0, newTerms, terms.length - 1, tl.size());
                                    return ff.getList(newTerms, false); // overrides l.isUnifyTail()
                                }
                            }
                            // tail is not a list: keep list as is and allow Unification to match terminal elements
                        }
                        // When the tail is unbound or not a list, the list keeps its unify-tail
                        // flag so that Unification can match the remaining elements.
                        return ff.getList(terms, l.isUnifyTail());
                    } else if (thisTerm instanceof IXmlElementTerm) {
                        IXmlElementTerm element = (IXmlElementTerm) thisTerm;
                        // Only the attribute list is instantiated; namespace, label and qualified
                        // name are carried over as they are.
                        IList attrs = (IList) instantiate(element.getAttributeList(), Subs);
                        return ff.getXmlElementTerm(element.getNamespace(), element.getLabel(), element.getQName(),
                                attrs);
                    } else {
                        // Any other term kind that is not ground is returned as a clone.
                        return (ITerm) thisTerm.clone();
                    }
                }
            } else {
                throw new RuntimeException("Can't instantiate: " + expr.toString());
            }
        }
    }

    private ITerm[] InstantateContainer(ITermContainer tc, SubstitutionSet Subs) {
        ITerm[] terms = new ITerm[tc.size()];
        for (int i = 0; i < terms.length; i++) {
            terms[i] = (ITerm) instantiate(tc.item(i), Subs);
        }
        return terms;
    }

    /**
     * A binding to a non-variable is returned as is. A binding to another variable gives a new
     * variable carrying that variable's label, and this step does not follow its binding further.
     * An unbound variable gives a new variable with its own label.
     */
    private ITerm InstantiateVariable(IVar tv, SubstitutionSet Subs) {
        if (Subs.contains(tv.getVariableLabel())) {
            // looks up the variable name in the store as a key
            ITerm tt = Subs.get(tv.getVariableLabel());
            if (!tt.isVariable()) {
                return tt; // ...the easy case
            } else {
                // ...tt is a var; return a variable carrying its label
                String label = foreign_label(tt.asVariable().getVariableLabel(), Subs);
                return ff.getVariable(label);
            }
        } else {
            String label = label(tv.getVariableLabel(), Subs);
            return ff.getVariable(label);
        }
    }

    // labels are passed through unchanged
    private String label(String u, SubstitutionSet s) {
        return u;
    }

    private String foreign_label(String u, SubstitutionSet s) {
        return u;
    }

    /**
     * Static factory shared by every instance; it is set when the class is loaded, so it is ready
     * before any instantiate call.
     */
    private static TermFactory ff = TermFactory.newInstance();
}
