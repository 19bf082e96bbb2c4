/*
 * Pairs a head term with a body predicate to represent an implication, and both are fixed at
 * construction. Evaluation goes to the solver's overload for implications and visiting goes to the
 * visitor's implication callback, so this class only carries the parts.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IImplication;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.ITerm;

/**
 * Implementation of a {@see IImplication} interface.
 *
 */
public class ImplicationImpl implements IImplication {

	private final ITerm head;
	private final IPredicate body;

	/**
	 * Class constructor with head and body specified.
	 * @param head
	 * @param body
	 */
	public ImplicationImpl(ITerm head, IPredicate body) {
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

	public boolean eval(ISolver solver, SubstitutionSet substitutionSet,
			Solutions solutions) {
		return solver.eval( this, substitutionSet, solutions );
	}

	public void acceptVisitor( IVisitor visitor ) {
		visitor.visitImplication( this );
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Prints as "head --> body"; a null head or body given to the constructor makes this throw
		// NullPointerException.
		buf.append( this.head.toString() ).append(" --> ").append( this.body.toString() );
		return buf.toString();
	}

}
