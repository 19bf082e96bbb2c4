package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.IVar;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A set of bindings that map a symbolic variable to possible substitutions in a frame or predicate context.
 *
 * Instances of this class can be constructed using the factory method, subclassed or encapsulated into another class
 * that provides additional functionality. Occasionally it may be best to exclude transient or local variables from the
 * key set, outputting only the variables that are explicitly required by the a client, users of this class should
 * manage a client variable set such that unauthorized variables do not leak to a client (or other unauthorized
 * consumers).
 */
public final class SubstitutionSet {

    private SubstitutionSet() {
    }


    /** simple trimmed copy, default creates running state */
    private SubstitutionSet(final SubstitutionSet running) {
	// The child gets a shallow copy of the bindings. Client variables are not copied, so the
	// child's getClientVariables is null.
	if(null != running.subset){
	    this.subset = new HashMap(running.subset);
	}
    }


    public SubstitutionSet createChild() {
	return new SubstitutionSet(this);
    }


    /** @return a new empty SubstitutionSet instance */
    public static SubstitutionSet create() {
	return new SubstitutionSet();
    }


    /** clear both the sets and release memory */
    public void clear() {
	if(null != this.subset){
	    this.subset.clear();
	    this.subset = null;
	}
	if(null != this.clientVariables){
	    this.clientVariables.clear();
	    this.clientVariables = null;
	}
    }


    /** @return a new substitutionset based on the client set */
    public SubstitutionSet trim(Set clientVariables) {
	// Only client variables that are actually bound are copied. The result has no client variable
	// set of its own.
	final SubstitutionSet trimmed = new SubstitutionSet();
	for(Iterator itr = clientVariables.iterator();itr.hasNext();){
	    final String clientName = (String) itr.next();
	    if(_contains(clientName)){
		final ITerm value = _get(clientName);
		trimmed.add(clientName, value);
	    }
	}
	return trimmed;
    }


    /** @return a set of client variables for this set */
    public Set getClientVariables() {
	// May be null if setClientVariables was never called or after clear.
	return this.clientVariables;
    }


    /** keep a copy of the set */
    public void setClientVariables(final Set clientVariables) {
	// Stores a copy, so later changes to the caller's set do not affect this one.
	this.clientVariables = new HashSet(clientVariables);
    }


    /*
     * --------- simple methods are exposed for conveinence ------------
     */

    /** add the variable term bindings to the subs */
    public boolean add(final String p, final ITerm s) {
	return _add(p, s);
    }


    /** add the variable term bindings to the subs */
    public boolean add(final IVar var, final ITerm s) {
	return _add(var.getVariableLabel(), s);
    }


    /** @return substitution for the predicate or NULL if not found */
    public ITerm get(final String p) {
	return _get(p);
    }

    /** get size */
    public int size() {
	return (null != this.subset) ? this.subset.size() : 0;
    }

    /** @return true if no substitutions could be made in this frame */
    public boolean isEmpty() {
	return (null == this.subset || this.subset.isEmpty());
    }


    /** @return true if there is already a mapping for this predicate */
    public boolean contains(final String p) {
	return _contains(p);
    }


    /** @return true if the set allows this substitution */
    public boolean canAdd(final String p, final ITerm s) {
	return _canAdd(p, s);
    }


    /*
     * --------- instance implementation ------------
     */


    private boolean _canAdd(final String p, final ITerm s) {
	// An unbound name may take any value; a bound name accepts only an equal term.
	if(null == this.subset || !this.subset.containsKey(p)){
	    return true;
	}
	if(s.equals(_get(p))){
	    return true;
	}
	return false;
    }

    /** lookup key */
    private boolean _contains(final String p) {
	return (null != this.subset && this.subset.containsKey(p));
    }

    /** add a instantiation of the variable into the subset */
    private boolean _add(final String p, final ITerm s) {
	if(_canAdd(p, s)){
	    if(null == this.subset){
		this.subset = new HashMap();
	    }
	    // The first binding wins. Re-adding an equal value succeeds without replacing the stored
	    // term.
	    if(!this.subset.containsKey(p)){
		this.subset.put(p, s);
	    }
	}else{
	    // A conflicting binding is rejected and the existing value is kept.
	    return false;
	}
	return true;
    }


    /** lookup key */
    private ITerm _get(final String p) {
	if(null != this.subset){
	    return (ITerm) this.subset.get(p);
	}
	return null;
    }


    /** dump to the writer */
    public void dump(final PrintWriter out) throws IOException {
	out.print(toString());
	return;
    }


    /** simple console-only dump method */
    public void dump() {
	System.out.print(toString());
	return;
    }

    public String toString() {
	if(null == this.subset){
	    // Returns null, not an empty string, when there are no bindings. dump then prints "null".
	    return null;
	}
	final StringBuffer sb = new StringBuffer();
	final Iterator itr = this.subset.keySet().iterator();
	while(itr.hasNext()){
	    final String key = (String) itr.next();
	    sb.append(key);
	    sb.append(" => ");

	    final ITerm value = (ITerm) this.subset.get(key);
	    sb.append(value.toString());
	    sb.append(", ");
	}
	return sb.toString();
    }


    private Map subset = null;
    private Set clientVariables = null;
}
