/*
 * Holds one numeric term, stored either as a double or as a long, with a flag recording which.
 * Conversions, the literal text and toString read the flag to pick the stored field, and the other
 * field stays 0. The hash is fixed at construction from the value widened to double, so both kinds
 * of the same whole number hash alike.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.INumberTerm;

/**
 * Implementation of a {@see INumberTerm} interface.
 *
 */
public class NumberImpl extends AbstractTerm implements INumberTerm {

	private final double doubleNumber;
	private final long longNumber;
	private final int hashCode;
	/**
	 * True when built from a double; selects which of the two fields carries the value.
	 */
	private final boolean isDouble;

	public NumberImpl(double n) {
		super();
		this.doubleNumber = n;
		this.longNumber = 0;
		this.hashCode = new Double( n ).hashCode();
		this.isDouble = true;
	}
	
	public NumberImpl(long n) {
		super();
		this.doubleNumber = 0;
		this.longNumber = n;
		// Widening to double first gives 3L the same hash as 3.0, matching equals.
		this.hashCode = new Double( n ).hashCode();
		this.isDouble = false;
	}

	
	public void acceptVisitor( IVisitor visitor ) {
		visitor.visitNumber( this );
	}
	
	public Object clone() {
		if( this.isDouble )
			return new NumberImpl( this.doubleNumber );
		else
			return new NumberImpl( this.longNumber );
	}
	
	public boolean isGround() {
		return true;
	}

	/**
	 * A number built from a long reports its value widened to double; toLong truncates a double.
	 */
	public double toDouble() {
		if( this.isDouble )
			return this.doubleNumber;
		return this.longNumber;
	}

	public long toLong() {
		if( this.isDouble )
			return (long) this.doubleNumber;
		return this.longNumber;
	}
	
	public boolean isLiteral() {
		return true;
	}
	
	public boolean isNumber() {
		return true;
	}
	
	/**
	 * A double prints with Double.toString, so 3.0 stays "3.0" while 3L prints as "3".
	 */
	public String getLiteral() {
		if( this.isDouble )
			return Double.toString( this.doubleNumber );
		else
			return Long.toString( this.longNumber );
	}
	
	public boolean eval(ISolver solver, SubstitutionSet substitutionSet, Solutions solutions) {
		return solver.eval( this, substitutionSet, solutions );
	}

	public int hashCode() {
		return this.hashCode;
	}
	public boolean equals(Object obj) {
		if( null == obj )
			return false;
		if( this == obj )
			return true;
		if( obj instanceof INumberTerm) {
			INumberTerm other = (INumberTerm) obj;
			// Both views must match, so 3L and 3.0 are equal, as their hashes are, and 3L and 3.5
			// are not.
			return ( this.toDouble() == other.toDouble() && this.toLong() == other.toLong() );
		}
		return false;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if( this.isDouble ) 
			return Double.toString(this.doubleNumber);
		else
			return Long.toString(this.longNumber);
	}

}
