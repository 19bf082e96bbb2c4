/*
 * Represents an ordered, fixed group of member terms, built from a collection, a pair or a copied
 * array. It is ground only when every member is ground, and it hands evaluation to the solver's
 * overload for tuples. items hands out copies of the members. Hashing and equality work over the
 * members, and printing wraps them in braces.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.helpers.TermHelper;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITuple;

import java.util.Collection;

/**
 * Implementation of a {@see ITuple} interface.
 *
 */
public final class TupleImpl extends AbstractTerm implements ITuple {

	private ITerm [] members = null;
	
	
	public TupleImpl(Collection l) {
		super();
		// Throws ArrayStoreException if any element is not an ITerm.
		this.members = (ITerm[])l.toArray( TermHelper.EMPTY_TERM_ARRAY );
	}

	public TupleImpl(ITerm t1, ITerm t2) {
		super();
		this.members = new ITerm[2];
		this.members[0] = t1;
		this.members[1] = t2;
	}

	public TupleImpl(ITerm[] l) {
		super();
		this.members = new ITerm[l.length];
		System.arraycopy( l,0, this.members,0, l.length);
	}

	public void acceptVisitor( IVisitor visitor ) {
		visitor.visitTuple( this );
	}
	
	public boolean isTuple() {
		return true;
	}

	public boolean isGround() {
		for( int i=0; i < this.members.length; i++ )
			if( ! this.members[i].isGround() )
				return false;
		return true;
	}

	public boolean isEmpty() {
		return 0 == this.members.length;
	}

	public ITerm item(int cnt) {
		return this.members[cnt];
	}

	public ITerm[] items() {
		final ITerm [] rval = new ITerm[ this.members.length];
		System.arraycopy( this.members, 0, rval, 0, this.members.length );
		return rval;
	}

	public int size() {
		return this.members.length;
	}

	public boolean eval(ISolver solver, SubstitutionSet substitutionSet,
			Solutions solutions) {
		return solver.eval( this, substitutionSet, solutions );
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		final StringBuffer rval = new StringBuffer();
		rval.append("{");
		// Members a and b print as {a, b}; an empty tuple prints as {}.
		for( int i = 0; i < this.members.length; i++ )
			rval.append( this.members[i] ).append( i == this.members.length - 1 ? "" : ", " );
		rval.append("}");
		return rval.toString();
	}

	
	public final int hashCode() {
		// Starting from -1 means an empty tuple hashes to -1. Each member's hash is then XORed in,
		// so member order does not change the hash.
		int rval = -1;	
		for( int i=0; i < this.members.length; i++ )
			rval ^= members[i].hashCode();
		return rval;
	}
	
	public boolean equals( Object o ) {
		boolean rval = false; 
		if( null == o )
			return false;
		else if( this == o )
			return true;
		else if( o instanceof ITuple ) {
			final ITuple t = (ITuple)o;
			// Sizes must match before members are compared pairwise, stopping at the first unequal
			// pair.
			if( t.size() == this.size() ) {
				rval = false;
				for( int i=0; i < this.members.length; i++ ) {
					rval = this.members[i].equals( t.item(i) );
					if( !rval)
						break;
				}
			}
		}
		return rval;
	}

}
