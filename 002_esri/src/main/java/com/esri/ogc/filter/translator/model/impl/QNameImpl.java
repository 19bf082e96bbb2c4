/*
 * Represents a qualified name made of a namespace and a local part, plus a prefixed form kept for
 * callers. The constructor passes namespace plus local part to the URI superclass as one string.
 * It turns a null namespace into "" and a null prefixed form into the local part, then fixes the
 * hash. Equality with another qualified name compares namespace and label, not the prefixed form.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.IURITerm;

/**
 * Implementation of a {@see IQNameTerm} interface.
 *
 */
public final class QNameImpl extends URIImpl implements IQNameTerm {

	private final String ns;
	private final String label;
	private final String qname;
	private final int hashCode;

	public QNameImpl(String namespace, String localpart, String qname) {
		// For namespace "ns#" and local part "a" the URI string is "ns#a"; a null namespace adds
		// nothing.
		super( new StringBuffer().append( null == namespace ? "" : namespace ).append( localpart ).toString() );
		this.label = localpart;
		if( null == namespace )
			this.ns = "";
		else
			this.ns = namespace;
		if( null == qname )
			this.qname = localpart;
		else
			this.qname = qname;
		// Shift binds tighter than XOR, so this is (namespace hash >> 1) ^ label hash, and a
		// namespace and label with equal text do not cancel to 0 as a plain XOR would.
		this.hashCode = this.ns.hashCode() >> 1 ^  this.label.hashCode();
	}

	public void accept(IVisitor visitor) {
		visitor.visitQNameTerm( this );
	}
	
	public boolean isQName() {
		return true;
	}
	
	public boolean isURI() {
		return true;
	}
	
	public Object clone() {
		return new QNameImpl( this.ns, this.label, this.qname );
	}
	
	public final String getNamespace() {
		return this.ns;
	}
	
	public final String getLabel() {
		return this.label;
	}

	public final String getQName() {
		return this.qname;
	}

	public boolean eval(ISolver solver, SubstitutionSet substitutionSet, Solutions solutions) {
		return solver.eval( this, substitutionSet, solutions );
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		return this.hashCode;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals(Object obj) {
		if( null == obj )
			return false;
		if( this == obj )
			return true;
		if( obj instanceof IQNameTerm) {
			IQNameTerm other = (IQNameTerm) obj;
			return this.label.equals( other.getLabel() ) 
						&& this.ns.equals( other.getNamespace() );
		}
		if( obj instanceof IURITerm ) {
			IURITerm other = (IURITerm) obj;
			return this.label .equals( other.getURI() );
		}		
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		// With a namespace the name prints as "<ns>label", otherwise as the bare label; the
		// prefixed form is not printed.
		final StringBuffer rval = new StringBuffer();
		if( 0 < this.ns.length() )
			return rval.append( "<" ).append( this.ns).append( ">" ).append( this.label ).toString();
		return rval.append( this.label ).toString();
	}
}
