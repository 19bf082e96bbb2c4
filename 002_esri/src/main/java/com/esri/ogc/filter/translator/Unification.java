package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITermContainer;
import com.esri.ogc.filter.translator.model.IVar;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Unification {
    /**
     * Lazily bound reference to self's class.
     */
    static Class unificationClass;
    private static TermFactory ff = TermFactory.newInstance();
    /**
     * The class reference is filled on first use and reused for the logger name.
     */
    private static final Logger log = Logger.getLogger((unificationClass == null ? unificationClass = classForName("com.esri.ogc.filter.translator.Unification") : unificationClass).getName());
    /**
     * Read once when the class loads, so raising the log level later does not turn tracing on.
     */
    private static final boolean trace = log.isLoggable(Level.FINEST);
    /**
     * Attempt unification on two terms.
     * 
     * @param term1 The first term of the unify
     * @param term2 The second term of the unify
     * @param set The SubstitutionSet to which substitutions from successful unification will be added
     * @return True if unification was successful, false otherwise.
     */
    public boolean unify(ITerm term1, ITerm term2, SubstitutionSet set) {
        if (trace) { log.finest("unifying terms: " + term1 + ", " + term2); }

        // check for null terms
        if((null == term1) || (null == term2)) {
            if (trace) { log.finest("fail: (null == term1) || (null == term2)"); }
            return false;
        }
        
        // if terms match according to equals() then they unified
        if(term1.equals(term2)){
            if (trace) { log.finest("succ: " + term1 + " == " + term2); }
            return true;
        }

        // didn't match, is either value a substitution variable?
        if (term1.isVariable() || term2.isVariable()) {
            if (term1.isVariable() && !term2.isVariable()) {
                // term1 is a var term2 isn't, do substution.
                IVar var = (IVar) term1;
                // A non-binding variable matches anything without recording a substitution.
                if(!var.isBinding()){
                    return true;
                }
                if(set.add(var,term2)) {
                    if (trace) { log.finest("substitution: " + var + " => " + term2); }
                    return true;
                } else {
                    // A conflict with an existing substitution is a failed match.
                    if (trace) { log.finest("can't do substitution: " + var + " => " + term2); }
                    return false;
                }
            } else if (term2.isVariable() && !term1.isVariable()) {
                // term2 is a var term1 isn't, do substution.
                return unify(term2, term1, set);
            } else {
                // both are var terms
                IVar var1 = (IVar) term1;
                IVar var2 = (IVar) term2;
                // Both variables must be binding to record var1 => var2; if either is not, they
                // match without a substitution.
                if(var1.isBinding() && var2.isBinding()) {
                    if(set.add(var1,term2)) {
                        if (trace) { log.finest("substitution: " + term1 + " => " + term2); }
                        return true;
                    } else if(var1.equals(var2)) {
                        // var1 and var2 are both the same var
                        // substitution is superfluous.
                        return true;
                    } else {
                        // can't modifiy existing substitution: a failed match
                        if (trace) { log.finest("can't do substitution: " + term1 + " => " + term2); }
                        return false;
                    }
                } else {
                    // at least one is a non-binding var, nothing to substitute
                    return true;
                }
            }
        }
        
        // are both structures?
        if(term1.isStructure() && term2.isStructure()){
            // compare heads
            if(!this.unify(((IStruct)term1).getHead(),((IStruct)term2).getHead(),set)){
                // Structures with heads that don't unify fail before their members are looked at;
                // on success the members are checked next.
                return false;
            }
        }

        // check members
        if((term1 instanceof ITermContainer) && (term2 instanceof ITermContainer)){
        	if(Unification.trace) {
                Unification.log("comparing container members...");
            }
        	// Lists take the tail-aware path, which allows different lengths; other containers
        	// must have the same number of members.
        	if(Unification.isListWithUnify(term1) && Unification.isListWithUnify(term2)) {
        		return UnifyList((IList)term1, (IList)term2, set);
            } else if(((ITermContainer)term1).size() == ((ITermContainer)term2).size()) {
            	return UnifyMembers((ITermContainer)term1,(ITermContainer)term2,set); 
            } else {
                if(Unification.trace) {
                    Unification.log("different number of members");
                }
                return false;
            }
        }

        // Terms that are not equal, not variables and not both containers never unify.
        return false;
    }
    
    
    private static boolean isListWithUnify(IPredicate term)
    {
    	return term instanceof IList;
    }
    
    /**
     * Unify two lists element by element; a unify-tail element at the end of one list
     * is unified with the remaining elements of the other list.
     * 
     * @param t1 The first list
     * @param t2 The second list
     * @param solutions The SubstitutionSet receiving the substitutions
     * @return True if the lists unified, false otherwise.
     */
    private boolean UnifyList(IList t1, IList t2, SubstitutionSet solutions) { 
        boolean unified = false;
        boolean t1IsLast = false;
        boolean t2IsLast = false;
        int i = 0;
        
    	// a unify-tail list can't match an empty list
    	if(t1.isUnifyTail() && t2.isEmpty()) {
            return false;    		
    	}
    	if(t2.isUnifyTail() && t1.isEmpty()) {
            return false;    		    		
    	}
    	for(; i != t1.size(); i++) {
            if(i == t2.size()) {
                // t2 ran out before t1; unless a tail already matched, the rest of t1 only passes
                // if it is one last element, an empty list or a free variable bound to one.
                return unified || (t1.size() <= i + 1 && isNextEmptyList(t1,i,solutions));
            }
            if(i == t1.size() -1) {
                // last elem of t1
                t1IsLast = true;
            }
            if(i == t2.size() -1) {
                // last elem of t2
                t2IsLast = true;
            }
            // A tail element is only tried on the last index of its list; it takes every remaining
            // element of the other list, so once it matches the result is true.
            if (t1IsLast && t1.isUnifyTail()) {
                // if last elem of list1 is var.var then unify rest of list2 with var[i-imax]
                if (UnifyList2(t1, t2, solutions,i)) {
                    unified = true;
                } else {
                    return false;
                }
            } else if (t2IsLast && t2.isUnifyTail()) {
                // if last elem of list2 is var.var then unify rest of list1 with var[i-imax]
                if (UnifyList2(t2, t1, solutions,i)) {
                    unified = true;
                } else {
                    return false;
                }
            }  else if (!unify(t1.item(i), t2.item(i), solutions)) {
    		    return false;
    	    }
    	}
        // t1 ran out; any remaining element of t2 is checked the same way as at the t2-exhausted
        // exit.
        return unified || (t2.size() <= i + 1 && isNextEmptyList(t2,i,solutions));
    }

    /**
     * Check to see if the next element in list is an empty sub-list.  
     * 
     * @param list The list to check
     * @param i The element of the list to check
     * @param solutions The SubstitutionSet receiving the substitutions
     * @return True if the next list element is empty.
     */
    private boolean isNextEmptyList(IList list, int i, SubstitutionSet solutions) {
        if(i < list.size()) {
            ITerm item = list.item(i);
            if(item instanceof IList) {
                if(0 == ((IList)list.item(i)).size()) {
                    return true;
                } else {
                    return false;
                }
            } else if (item.isVariable() && (!item.asVariable().isGround())) {
                // An unbound variable in the leftover position is unified with a new empty list so
                // it ends up bound to [].
                return unify(item,ff.getList(new ITerm[]{}, false),solutions);
            } else {
                return false;
            }
        }
        // An index past the end means nothing is left over, which counts as a match.
        return true;
    }
    
    /**
     * Unify the element i of rootList with the matching part of droneList.  If rootList
     * has a unify tail, the rest of droneList from i on is unified with it.
     * 
     * @param rootList The list whose element i is unified
     * @param droneList The other list
     * @param solutions The SubstitutionSet receiving the substitutions
     * @param i The index of the element to unify
     * @return True if sucess, false if failure.
     */
    private boolean UnifyList2(IList rootList, IList droneList, SubstitutionSet solutions, int i) {
    	if(rootList.isUnifyTail()) {
    		if(Unification.trace) { Unification.log("Matching tail..."); }
    		// collect the remaining elements of droneList
    		ITerm[] t2_tail = new ITerm[droneList.size()-i];
    		for(int i1 = i; i1 < droneList.size(); i1++) {
    			t2_tail[i1-i] = droneList.item(i1);
    		}
    		IList t2_tail_list = ff.getList(t2_tail, false);
    		return unify(rootList.item(i), t2_tail_list, solutions);
    	}
    	return unify(rootList.item(i), droneList.item(i), solutions);
    }
    
    /**
     * Unify two term containers.
     * 
     * @param c1 The first container
     * @param c2 The second container
     * @param solutions The SubstitutionSet receiving the substitutions
     * @return True if all members unified, false otherwise.
     */
    private boolean UnifyMembers(ITermContainer c1, ITermContainer c2, SubstitutionSet solutions) {
    	// Starts true, so two empty containers return true here.
    	boolean result = true;
    	for(int i = 0; i < c1.size(); i++) {
    		result = unify(c1.item(i), c2.item(i), solutions);
    		if(!result) {
    			break;
    		}
    	}
    	return result;
    }
    
    private static void log(String msg) {
    	Unification.log.finest(msg);
    }

    /**
     * Implement Class.forName()
     * @param className The name of the class to load
     * @return The loaded class
     */
    static Class classForName(final String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an Error, which fails class loading of Unification rather
            // than a checked exception.
            throw new NoClassDefFoundError(e.getMessage()); 
        }
    }

}
