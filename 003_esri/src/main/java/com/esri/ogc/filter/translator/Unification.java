package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITermContainer;
import com.esri.ogc.filter.translator.model.ITuple;
import com.esri.ogc.filter.translator.model.IVar;
import com.esri.ogc.filter.translator.util.Trace;

import java.util.logging.Logger;

/**
 * Unifies terms and records variable bindings in a SubstitutionSet. The set is updated in place
 * and is not rolled back on failure, so a failed unify can leave partial bindings behind.
 */
public class Unification {
    private static TermFactory ff = TermFactory.newInstance();
    private static final Logger log = Logger.getLogger(Unification.class.
            getName());
    private static final boolean trace = Trace.isActive();

    /**
     * Unifies terms according to the rules of first order logic and the modifications required
     * to unify "list" structures.  
     * <b>Unification Rules</b>
     * <ul>
     * <li><code>Symbol == symbol</code> if symbol are the same we unify
     * </li>
     * <li><code>Symbol == var</code> if term is a variable, do substitution (a value must be a non-variable)
     * </li>
     * <li><code>(head == head) && (member_n == member_n)</code> if both terms are some flavor of a structure 
     * they must unify their heads and their members.
     * </li>
     * <li><code>list_n == list_n</code> if both terms are some flavor of a list 
     * they must unify their elements AND both list sizes must match. However, if 
     * list tails are marked for unification, then the element-by-element unification 
     * is truncated and 1-many unifications are attempted to match the unification rules.
     * </li>
     *
     * </ul>
     * @param term1  the first term to unify
     * @param term2  the second term to unify
     * @param set a substitution set to update with the results of the unification
     * @return boolean result of unification
     */
    public boolean unify(ITerm term1, ITerm term2, SubstitutionSet set) {
        if (trace) {
            log.finest(new StringBuffer(64).append(
                    "unifying terms: ").append(term1).append(", ").append(term2).toString());
        }

        if ((null == term1) || (null == term2)) {
            if (trace) {
                log.finest("fail: (null == term1) || (null == term2)");
            }
            return false;
        }

        // if two objects are equivalent then succeed
        if (term1.equals(term2)) {
            if (trace) {
                log.finest(new StringBuffer().append("succ: ").append(term1).
                        append(" == ").append(term2).toString());
            }
            return true;
        }

        // if unification attempted between constant and a variable,
        // do the variable substitution for an object
        if (term1.isVariable() || term2.isVariable()) {

            if (term1.isVariable() && !term2.isVariable()) {
                IVar var1 = (IVar) term1;

                // An unbound variable is bound to the value. A variable that is not binding is
                // treated as already satisfied, so true is returned without comparing values.
                if (var1.isBinding()) {
                    // actually assign the variable a value for a structure the head
                    if (set.add(var1, term2)) {
                        if (trace) {
                            log.finest(new StringBuffer().append("substitution: ").
                                    append(var1).append(" => ").append(term2).
                                    toString());
                        }
                        return true;
                    } else {
                        // A rejected substitution is a failed match.
                        return false;
                    }
                } else {
                    // variable already has value
                    return true;
                }
            } else if (term2.isVariable() && !term1.isVariable()) {
                // switch order to perform variable substitution rules for a value,
                // or a simple case variable-to-variable substitution 
                return this.unify(term2, term1, set);
            } else {
                // Both terms are variables here. Binding is recorded from the first to the second.
                // A refused add is accepted only when the two variables are equal.
                IVar var1 = (IVar) term1;
                IVar var2 = (IVar) term2;

                if (var1.isBinding() && var2.isBinding()) {
                    if (set.add(var1, term2)) {
                        if (trace) {
                            log.finest(new StringBuffer().append("substitution: ").
                                    append(term1).append(" => ").append(term2).
                                    toString());
                        }
                        return true;
                    } else {
                        return var1.equals(var2);

                    }
                } else {
                    return true;
                }
            }
            // if unification attempt is done between a structure and another of a different type
            // then fail
        } else if (term1.isStructure() ^ term2.isStructure()) {
            // Exactly one side is a structure, so they cannot match.
            return false;
        } else {
            // attempt to unify structures
            if ((term1.isStructure() && term2.isStructure())) {
                IStruct struct1 = (IStruct) term1;
                IStruct struct2 = (IStruct) term2;
                if (!unify(struct1.getHead(), struct2.getHead(), set)) {
                    return false;
                }
            }
        }

        // attempt to unify container structures
        if ((term1 instanceof ITermContainer) &&
                (term2 instanceof ITermContainer)) {
            // both containers of the same flavor?
            boolean comproable_types = ((term1 instanceof IList) && (term2 instanceof IList))
                    || ((term1 instanceof ITuple) && (term2 instanceof ITuple))
                    || ((term1 instanceof IStruct) && (term2 instanceof IStruct));
            // return false if comparing lists to structures, tuples to lists, etc.
            if (!comproable_types)
                return false;
            if (trace) {
                log.finest("comparing container members...");
            }
            // Every IList counts as a unify-aware list here, so list pairs always take the
            // tail-aware path and skip the size check below.
            if (isListWithUnify(term1) && isListWithUnify(term2)) {
                return UnifyList((IList) term1, (IList) term2, set);
            }
            if (((ITermContainer) term1).size() != ((ITermContainer) term2).
                    size()) {
                if (trace) {
                    log.finest("different number of members");
                }
                return false;
            }
            return UnifyMembers((ITermContainer) term1,
                    (ITermContainer) term2, set);
        } else {
            return false;
        }
    }

    private static boolean isListWithUnify(IPredicate term) {
        return term instanceof IList;
    }

    private boolean UnifyList(IList list1, IList list2, SubstitutionSet set) {
        int i1 = 0;
        int i2 = 0;
        boolean success = true;
        boolean lastMember1 = false;
        boolean lastMember2 = false;
        boolean tailMatched = false;

        // tail matching cannot be done when one of the lists is empty, regardless of list
        // order
        if (list1.isUnifyTail() && list2.isEmpty()) {
            return false;
        }
        if (list2.isUnifyTail() && list1.isEmpty()) {
            return false;
        }

        // Both indexes advance together. When the last element of a tail-marked list is reached,
        // it is bound to the remaining elements of the other list.
        while (i1 != list1.size()) {
            // result of unifying list2 items so far
            success = true;
            // The other list is exhausted. This succeeds only if a tail already matched, or the
            // last item of list1 is left and can stand for an empty list.
            if (i1 == list2.size()) // list2 has reached end of items
            {
                if ((tailMatched) || (list1.size() <= i1 + 1 && isNextEmptyList(list1, i1, set))) {
                    return true;
                } else {
                    return false;
                }
            }
            if (i1 == (list1.size() - 1)) // list1 has reached last member of the list
            {
                lastMember1 = true;
            }
            if (i2 == (list2.size() - 1)) // list2 has reached last member of the list
            {
                lastMember2 = true;
            }
            // if marked for unification+tail matching, bypass standard unification
            if (lastMember1 && (list1.isUnifyTail())) {
                // do tail matching if succeeded and exit the loop
                // todo: could also be a list value!
                success = UnifyList2(list1, list2, set, i1);
                if (!success) {
                    return false;
                } else {
                    tailMatched = true;
                }
            } else if (lastMember2 && (list2.isUnifyTail())) {
                // do tail matching if succeeded and exit the loop
                // todo: could also be a list value!
                success = UnifyList2(list2, list1, set, i1);
                if (!success) {
                    return false;
                } else {
                    tailMatched = true;
                }
            } else {
                // step-by-step list unification
                if (!unify(list1.item(i1), list2.item(i2), set)) {
                    return false;
                }
            }
            i1++;
            i2++;
        }
        // list1 is exhausted; leftover items in list2 are allowed only as a single empty list or
        // an unbound variable.
        if (tailMatched || (list2.size() <= i1 + 1 && isNextEmptyList(list2, i1, set))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True past the end, for an empty list item, or for an unground variable, which gets bound to
     * a fresh empty list. A variable found here is bound as a side effect.
     */
    private boolean isNextEmptyList(IList list, int index, SubstitutionSet set) {
        if (index >= list.size()) {
            return true;
        }
        ITerm next = list.item(index);
        if (next instanceof IList) {
            if (0 == ((IList) list.item(index)).size()) {
                return true;
            } else {
                return false;
            }
        }
        if (next.isVariable() &&
                !(next.asVariable().isGround())) {
            return this.unify(next, (ff).getList(new ITerm[0], false),
                    set);
        } else {
            return false;
        }
    }

    /**
     * Binds list1's element at i to a new list of list2's elements from i to the end. For example,
     * with i=1 and list2 [a,b,c], the element is unified with [b,c].
     */
    private boolean UnifyList2(IList list1, IList list2, SubstitutionSet set,
            int i) {
        IList tail;
        boolean success = true;

        if (list1.isUnifyTail()) {
            if (trace) {
                log(
                        "Matching tail...");
            }
            // found tail attribute, construct list containing the rest of the elements
            ITerm[] list = new ITerm[list2.size() - i];

            for (int off = i; off < list2.size(); off++) {
                list[off - i] = list2.item(off);
            }
            tail = ff.getList(list, false);
            success = unify(list1.item(i), tail, set);
        } else {
            return unify(list1.item(i), list2.item(i), set);
        }

        return success;
    }

    private boolean UnifyMembers(ITermContainer tc1, ITermContainer tc2,
            SubstitutionSet set) {
        // For empty containers the loop does not run and the result stays true, so two empty tuples
        // or structures unify here.
        boolean result = true;
        for (int i = 0; i < tc1.size(); i++) {
            result = unify(tc1.item(i), tc2.item(i), set);
            if (!result) {
                break;
            }
        }
        return result;
    }

    private static void log(String s) {
        log.finest(s);
    }
}
