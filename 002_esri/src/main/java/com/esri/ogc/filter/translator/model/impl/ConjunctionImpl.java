/*
 * Holds an ordered, fixed set of predicates that a solver or visitor treats as one conjunction.
 * Evaluation and visiting are handed straight back to the solver or visitor with this object, so
 * the logic lives there. Each instance builds its own array from a copied array or from a
 * collection, and getPredicates hands out copies, so callers cannot change the stored predicates
 * after construction.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IPredicate;

import java.util.Collection;

/**
 * Implementation of a {@see IConjunction} interface.
 *
 */
public class ConjunctionImpl implements IConjunction {

	private final IPredicate[] predArray;
	
	/**
	 * Copies the argument so later writes to the caller's array do not reach this conjunction.
	 */
	public ConjunctionImpl(IPredicate p[]) {
		super();
		this.predArray = new IPredicate[p.length];
		System.arraycopy( p, 0, this.predArray, 0, p.length );
	}
	
	public ConjunctionImpl(Collection p) {
		super();
		// Throws ArrayStoreException if any element is not an IPredicate.
		this.predArray = (IPredicate[]) p.toArray(new IPredicate[0]);
	}
	
	public boolean eval(ISolver solver, SubstitutionSet substitutionSet,
			Solutions solutions) {
		return solver.eval( this, substitutionSet, solutions );
	}

	
	public void acceptVisitor( IVisitor visitor ) {
		visitor.visitConjunction( this );
	}
	
	public int size() {
		return this.predArray.length;
	}

	public  IPredicate[] getPredicates() {
		IPredicate [] rval = new IPredicate[this.predArray.length];
		System.arraycopy( this.predArray, 0, rval, 0, this.predArray.length );
		return rval;
	}

	public  IPredicate item(int cnt) {
		return this.predArray[cnt];
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer rval = new StringBuffer();
		for(int i=0; i < this.predArray.length; i++ ) {
			rval.append( this.predArray[i] );
			if( i < this.predArray.length - 1 )
				rval.append(", ");
		}
		return rval.toString();
	}

	/**
	 * Equality depends on order and accepts any IConjunction: sizes are compared first, then each
	 * predicate at the same position.
	 */
	public boolean equals( Object o ) {
		if( null == o )
			return false;
		if( this == o )
			return true;
		if( o instanceof IConjunction ) {
			IConjunction cj = (IConjunction)o;
			if( this.predArray.length != cj.size() )
				return false;
			for( int i = 0; i < cj.size(); i++ )
				if( ! this.predArray[i].equals( cj.item( i ) ) )
					return false;
			return true;
		}
		
		return false;
	}

}
