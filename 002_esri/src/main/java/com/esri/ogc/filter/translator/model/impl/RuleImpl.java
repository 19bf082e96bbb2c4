/*
 * Pairs a head term with a body that must be a disjunction at construction, though the getter
 * exposes it as a plain predicate. Visiting calls the visitor's rule callback. Evaluating reports
 * success without touching the solver, the substitutions or the solutions.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IRule;
import com.esri.ogc.filter.translator.model.ITerm;

/**
 * Implementation of a {@see IRule} interface.
 *
 */
public class RuleImpl implements IRule {

	private ITerm head = null;
	private IPredicate body = null; 
	
	public RuleImpl(ITerm head, IDisjunction body) {
		super();
		this.head = head;
		this.body = body;
	}

	public ITerm getHead() {
		return this.head;
	}

	public IPredicate getBody() {
		return this.body;
	}

	public void acceptVisitor( IVisitor visitor ) {
		visitor.visitRule( this );
	}
	
    public boolean eval(final ISolver solver, final SubstitutionSet substitutionSet, final Solutions solutions) {
		return true;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		final StringBuffer rval = new StringBuffer();
		// Prints as "head <-- body", the reverse arrow of an implication's "head --> body"; a null
		// head or body throws NullPointerException.
		rval.append( this.head.toString() ).append(" <-- ").append( this.body.toString() );
		return rval.toString();
	}

}
