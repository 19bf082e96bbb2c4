/*
 * Wraps a java.util.List of terms as a list term, with a flag that turns tail unification on for
 * display and for whoever reads isUnifyTail. A list counts as ground, and evaluates as true, only
 * when every element is ground. Elements are stored as given, not copied, and clone shares the
 * same backing list with the new instance, copying only the flag.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.ITerm;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of a {@see IList} interface.
 *
 */
public class ListImpl extends AbstractTerm implements IList {

	private final List list;
	/**
	 * Cache for hashCode; -1 marks it as not yet computed.
	 */
	private int hashCode = -1;
	private final static ITerm [] EMPTY_TERM_ARRAY = new ITerm[0];
	
	private boolean unifyTail = false;
	/**
	 * Sets or unsets tail unification mode.
	 * @param b Either true or false.
	 */
	public void setUnifyTail( boolean b ) {
		this.unifyTail = b;
	}
	/**
	 * Checks if tail unification mode is on.
	 * @return True if tail unification is in effect, false otherwise.
	 */
	public boolean isUnifyTail() {
		return this.unifyTail;
	}
	
	public ListImpl(ITerm [] t) {
		super();
		// Arrays.asList gives a fixed-size view backed by the caller's array, so later writes to
		// that array show up in this list.
		this.list = Arrays.asList( t );
	}

	public ListImpl(List t) {
		super();
		this.list = t;
	}

	public boolean eval(ISolver solver, SubstitutionSet substitutionSet,
			Solutions solutions) {
		// Evaluation neither consults the solver nor writes output. It succeeds only when no
		// element is non-ground, so an empty list evaluates to true.
		return this.isGround();
	}
	
	public void acceptVisitor( IVisitor visitor ) {
		visitor.visitList( this );
	}

	
	public boolean isList() {
		return true;
	}

	public Object clone() {
		ListImpl nl = new ListImpl( this.list );
		nl.unifyTail = this.unifyTail;
		return nl;
	}
	
	public boolean isGround() {
		for( int i = 0; i < this.list.size(); i++ )
			if( ! ((ITerm)this.list.get( i ) ).isGround() )
				return false;
		return true;
	}

	public boolean isEmpty() {
		return this.list.isEmpty();
	}

	public ITerm item(int cnt) {
		return (ITerm) this.list.get(cnt);
	}

	public int size() {
		return this.list.size();
	}

	public ITerm[] items() {
		return (ITerm[]) this.list.toArray( EMPTY_TERM_ARRAY );
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		// With tail mode on, elements a, b and c print as "[a, b | c]". A one-element list never
		// reaches size - 2 and prints as "[a]".
		for( int i = 0 ; i < this.list.size(); i++ ) {
			// the element before the tail is followed by " | " in tail unification mode
			if(i == this.list.size() - 2 )  {
				if( this.unifyTail )
					buf.append(this.list.get(i)).append(" | ");
				else
					buf.append(this.list.get(i)).append(", ");
			} else { 
				buf.append(this.list.get(i)).append(i==this.list.size() - 1 ? "" : ", ");
			}
		}
		buf.append("]");
		return buf.toString();
	}

	public final int hashCode() {
		if( -1 == this.hashCode)
			for( int i=0; i < this.list.size(); i++ )
				this.hashCode ^= this.list.get(i).hashCode();
		return this.hashCode;
	}
	
	public boolean equals( Object o ) {
		if( null == o )
			return false;
		if( this == o )
			return true;
		if( o instanceof IList ) {
			IList l = (IList)o;
			if( l.size() == this.size() ) {
				int j = 0;
				for( int i = 0; i < this.list.size(); i++ )
					if( ! this.list.get(i).equals( l.item(i) ) )
						return false;
				return true;
			}
			return false;
		}
		return false;
	}
	

}
