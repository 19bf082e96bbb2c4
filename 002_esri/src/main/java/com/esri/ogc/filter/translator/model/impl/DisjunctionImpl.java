/*
 * Holds an ordered, fixed set of predicates read as the alternatives of a disjunction, built from
 * an array, a single predicate or a collection. Evaluation and visiting are handed back to the
 * solver or visitor with this object. The stored array stays private to the instance, because the
 * array constructor and getPredicates both copy it.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IPredicate;

import java.util.Collection;

/**
 * Implementation of a {@see IDisjunction} interface.
 *
 */
public class DisjunctionImpl implements IDisjunction {

	private final IPredicate[] conjArray;
	
	public DisjunctionImpl(IPredicate p[]) {
		super();
		this.conjArray = new IPredicate[p.length];
		System.arraycopy( p, 0, this.conjArray, 0, p.length );
	}
	
	/**
	 * Wraps one predicate as a one-element disjunction, so a lone alternative can be used where a
	 * disjunction is expected.
	 */
	public DisjunctionImpl(IPredicate p) {
		super();
		this.conjArray = new IPredicate[1];
		this.conjArray[0] = p;
	}
	
	public DisjunctionImpl(Collection p) {
		super();
		// Throws ArrayStoreException if any element is not an IPredicate.
		this.conjArray = ( IPredicate[]) p.toArray(new IPredicate[0]);
	}
	
	public boolean eval(ISolver solver, SubstitutionSet substitutionSet,
			Solutions solutions) {
		return solver.eval( this, substitutionSet, solutions );
	}

	public void acceptVisitor( IVisitor visitor ) {
		visitor.visitDisjunction( this );
	}

	public int size() {
		return this.conjArray.length;
	}

	public IPredicate[] getPredicates() {
		IPredicate [] rval = new IPredicate[this.conjArray.length];
		System.arraycopy( this.conjArray,0,rval,0,this.conjArray.length );
		return rval;
	}

	public IPredicate item(int cnt) {
		return this.conjArray[cnt];
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Alternatives are separated by "; " where a conjunction uses ", ", so two predicates a
		// and b print as "a; b".
		StringBuffer buf = new StringBuffer();
		for(int i=0; i < this.conjArray.length; i++) {
			buf.append( this.conjArray[i].toString() );
			if( i < this.conjArray.length - 1 )
				buf.append("; ");
		}
		return buf.toString();
	}

	public boolean equals( Object o ) {
		if( null == o )
			return false;
		if( this == o )
			return true;
		if( o instanceof IDisjunction ) {
			IDisjunction dj = (IDisjunction)o;
			if( dj.size() != this.conjArray.length )
				return false;
			for( int i = 0; i < dj.size(); i++ )
				if( ! this.conjArray[i].equals( dj.item( i ) ) )
					return false;
			return true;
		}
		return false;
	}

}
