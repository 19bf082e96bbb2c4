/*
 * Represents a quoted string term that is always ground and never a variable. Evaluating it emits
 * the raw text to whichever outputs the Solutions object carries (a writer, a SAX content handler
 * or both) and always reports success. The hash is computed once in the constructor from the
 * string.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.parser.Location;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Implementation of a {@see ILiteralTerm} interface.
 *
 */
public final class LiteralImpl extends AbstractTerm implements ILiteralTerm {

	private String literal;
	private int hashCode = -1; // so that we not recompute it over and over again

	
	/**
	 * A null string throws NullPointerException here, since its hash is taken at once.
	 */
	public LiteralImpl( String l ) {
		super();
		this.literal = l;
		this.hashCode = l.hashCode();
	}
	
	public LiteralImpl( Location p, String l ) {
		super();
		this.literal = l;
		this.hashCode = l.hashCode();
	}
	
	public void acceptVisitor( IVisitor visitor ) {
		visitor.visitLiteral( this );
	}
	
	public Object clone() {
		return new LiteralImpl( this.literal );
	}
	
	public final boolean isLiteral() {
		return true;
	}
	
	public final boolean isGround() {
		return true;
	}
	
	public final String getLiteral() {
		return this.literal;
	}
	
	
	public boolean sameVariableName(ITerm other) {
		return false;
	}

	/**
	 * Writes the text without the quotes that toString adds. Checked I/O and SAX failures are
	 * rethrown unchecked, so callers see a RuntimeException wrapping the cause.
	 */
	public boolean eval(ISolver solver, SubstitutionSet substitutionSet, Solutions solutions) {
		try {
			
			if( solutions.hasWriter() ) {
				solutions.getWriter().write( this.literal  );
			} 
	
			if( solutions.hasContentHandler() ) {
				solutions.getContentHandler().characters( this.literal.toCharArray(), 0, this.literal.length() );
			}
			
		} catch( SAXException saxe) {
			throw new RuntimeException( saxe );
		} catch( IOException ioe) {
			throw new RuntimeException( ioe );
		}
		return true;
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
		// Any ILiteralTerm with the same text is equal, whatever its implementation class.
		if( obj instanceof ILiteralTerm) {
			ILiteralTerm other = (ILiteralTerm) obj;
			return this.literal.equals( other.getLiteral() );
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		// Wraps the text in double quotes, so abc prints as "abc"; quotes inside the text are not
		// escaped.
		return new StringBuffer().append( "\"" ).append( this.literal).append( "\"" ).toString();
	}

}
