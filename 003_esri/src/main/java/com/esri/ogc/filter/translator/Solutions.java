package com.esri.ogc.filter.translator;

import java.io.PrintStream;
import java.util.Stack;

/**
 *
 * A stack of substitution sets representing the all possible solutions to the
 * goal; a purely test based goal would return a size stack with nothing in it
 * unless there was a failure.
 */
public class Solutions {

    public Solutions() {

    }

    /**
     * Returns an empty Solutions; neither the stored sets nor the cut flag are carried over.
     */
    public Solutions copy() {
	return new Solutions();
    }


    /** @return a subsitution sets for the goal */
    public SubstitutionSet next() {
	// Sets come back in LIFO order: the most recently added solution is returned first.
	if(null != this.sets && !this.sets.isEmpty()){
	    return (SubstitutionSet) this.sets.pop();
	}
	return null;
    }

    /** setting the flag. (during an enumeration) to stop searching for fails */
    public void cut() {
	this.cut = true;
    }


    /** @return true if cutting should occur */
    public boolean isCut() {
	return this.cut;
    }

    /** remove the cut flag */
    public void resetCut() {
	this.cut = false;
    }

    /** @return true if a solution was found for the goal of this ref */
    public boolean hasNext() {
	return (((null != this.sets   && (!this.sets.isEmpty()))));
    }

    /** add a solution for the goal */
    public void add(final SubstitutionSet set) {
	if(null == this.sets){
	    this.sets = new Stack();
	}
	this.sets.push(set);
    }

    /** remove all */
    public void clear() {
	if(null != this.sets){
	    this.sets.clear();
	    // The stack is released, and add recreates it lazily.
	    this.sets = null;
	}
    }

    /** dump a console visable representation */
    public void dump(final PrintStream out) {
	if(null != this.sets){
	    for(int i = 0;i < this.sets.size();i++){
		final SubstitutionSet item = (SubstitutionSet) this.sets.get(i);
		out.print(item.toString());
		// Separators are printed only when there is more than one solution.
		if(1 < this.sets.size()){
		    out.println("(" + String.valueOf(i) + ") ----------------");
		}
	    }
	}
    }


    /*
     * --------------- implementation ----------------
     */
    private Stack sets = null;
    private boolean cut = false;
}
