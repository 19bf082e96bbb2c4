/*
 * Represents a compound term: a head term applied to a fixed array of argument terms. Constructors
 * cover zero, one or two arguments, an array, a list, or strings turned into literal terms, and
 * each leaves the instance with its own argument array. Groundness comes from the arguments alone,
 * and evaluation goes to the solver's overload for structures. Hashing and equality combine the
 * head with the arguments.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.helpers.TermHelper;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;

import java.util.List;

/**
 * Implementation of a {@see IStruct} interface.
 *
 */
public final class StructImpl extends AbstractTerm implements IStruct {

	private final ITerm predicate; 
	private final ITerm[] args;
	
	public StructImpl(ITerm predicate) {
		super();
		this.predicate = predicate;
		this.args = new ITerm[0];
	}

	public StructImpl(ITerm predicate, ITerm a) {
		super();
		this.predicate = predicate;
		final ITerm [] ta  = new ITerm[1];
		ta[0] = a;
		this.args = ta;
	}

	/**
	 * Each string becomes a literal term from a fresh TermFactory, so ("a", "b") yields two
	 * literal arguments.
	 */
	public StructImpl(ITerm predicate, String [] a) {
		super();
		this.predicate = predicate;
		final ITerm [] ta  = new ITerm[a.length];
		TermFactory f = TermFactory.newInstance();
		for( int i = 0; i < a.length; i++)
			ta[i] = f.getLiteral( a[i] );
		this.args = ta;
	}
	
	public StructImpl(ITerm predicate, ITerm a1, ITerm a2) {
		super();
		this.predicate = predicate;
		final ITerm [] ta  = new ITerm[2];
		ta[0] = a1;
		ta[1] = a2;
		this.args = ta;
	}

	public StructImpl(ITerm predicate, List args) {
		super();
		this.predicate = predicate;
		// Throws ArrayStoreException if any list element is not an ITerm.
		final ITerm [] ta  = (ITerm[]) args.toArray( TermHelper.EMPTY_TERM_ARRAY );
		this.args = ta;
	}

	public StructImpl(ITerm predicate, ITerm [] args) {
		super();
		this.predicate = predicate;
		final ITerm [] ta  = new ITerm[args.length];
		System.arraycopy( args, 0, ta, 0, args.length);
		this.args = ta;
	}

	public void acceptVisitor( IVisitor visitor ) {
		visitor.visitStruct( this );
	}
	
	/**
	 * The head is not checked, so only the arguments decide whether the structure is ground; with
	 * no arguments it is always ground.
	 */
	public boolean isGround() {
		for( int i=0; i < this.args.length; i++ )
			if( ! this.args[i].isGround() )
				return false;
		return true;
	}

	public boolean isUnbound() {
		return ! this.isGround();
	}
	
	public boolean isStructure() {
		return true;
	}
	
	public ITerm getHead() {
		return this.predicate;
	}

	public boolean isEmpty() {
		return 0 == this.args.length;
	}

	public ITerm item( int cnt ) {
		return this.args[ cnt ];
	}

	public int size() {
		return ( null == this.args ? 0 : this.args.length );
	}

	public ITerm[] items() {
		final ITerm [] rval = new ITerm[this.args.length];
		System.arraycopy( this.args,0,rval,0, this.args.length);
		return rval;
	}

	public boolean eval(ISolver solver, SubstitutionSet substitutionSet, Solutions solutions) {
		return solver.eval( this, substitutionSet, solutions );
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		final StringBuffer buffer = new StringBuffer();
		// For head f and arguments a and b this gives f(a, b); with no arguments it gives f().
		buffer.append(this.predicate.toString()).append("(");
		for(int i=0; i < this.args.length; i++ ) {
			buffer.append( this.args[i] ) ;
			if( i < this.args.length - 1)
				buffer.append( ", " );
		}
		buffer.append(")");
		return buffer.toString();
	}
	
	public final int hashCode() {
		// XOR ignores argument order, so f(a, b) and f(b, a) hash alike, though equals tells them
		// apart.
		int rval = this.predicate.hashCode();
		for( int i=0; i < args.length; i++ )
			rval ^= args[i].hashCode();	
		return rval;
	}
	
	public boolean equals( Object o ) {
		boolean rval = false; 
		if( null == o )
			rval = false;
		else if( this == o )
			rval = true;
		else if( o instanceof IStruct ) {
			IStruct s = (IStruct)o;
			// Heads must be equal and sizes must match before arguments are compared pairwise,
			// stopping at the first mismatch.
			if( this.predicate.equals( s.getHead() ) 
					&& s.size() == this.size() ) {
				rval = false;
				for( int i=0; i < this.args.length; i++ ) {
					rval = args[i].equals( s.item(i) );
					if( !rval)
						break;
				}
			}
		}
		return rval;
	}

}
