package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.parser.Location;
import com.esri.ogc.filter.translator.util.XmlBuilder;

/**
 * Literal term
 * 
 */
public final class LiteralImpl extends AbstractTerm implements ILiteralTerm {
	/**
	 * The literal must not be null: both constructors call hashCode on it straight away.
	 */
	private String literal;
	private int hashCode = -1;

	/**
	 * Constructor for LiteralImpl.
	 * 
	 * @param literal
	 *            String
	 */
	public LiteralImpl(String literal) {
		this.literal = literal;
		hashCode = literal.hashCode();
	}

	/**
	 * Constructor for LiteralImpl.
	 * 
	 * @param loc
	 *            Location
	 * @param literal
	 *            String
	 */
	public LiteralImpl(Location loc, String literal) {
		this.literal = literal;
		hashCode = literal.hashCode();
	}

	/**
	 * @see com.esri.ogc.filter.translator.IVisitor#visitLiteral(ILiteralTerm)
	 */
	public void acceptVisitor(IVisitor visitor) {
		visitor.visitLiteral(this);
	}

	/**
	 * Method clone.
	 * 
	 * @return Object
	 */
	public Object clone() {
		// The clone is built with the one-argument constructor and keeps no location.
		return new LiteralImpl(this.literal);
	}

	/**
	 * Method isLiteral.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isLiteral()
	 */
	public final boolean isLiteral() {
		return true;
	}

	/**
	 * Method isGround.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isGround()
	 */
	public final boolean isGround() {
		return true;
	}

	/**
	 * Method getLiteral.
	 * 
	 * @return String
	 * @see com.esri.ogc.filter.translator.model.ILiteralTerm#getLiteral()
	 */
	public final String getLiteral() {
		return literal;
	}

	/**
	 * Method sameVariableName.
	 * 
	 * @param term
	 *            ITerm
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#sameVariableName(ITerm)
	 */
	public boolean sameVariableName(ITerm term) {
		// A literal is never a variable, so it never shares a variable name.
		return false;
	}

	/**
	 * Writes the literal as text to the current XML builder, if any.
	 * 
	 * @param solver
	 * @param solutions
	 * @return boolean
	 */
	public boolean eval(ISolver solver, Solutions solutions) {
		// Writes only when an XmlBuilder is current; evaluation succeeds whether or not one is
		// present.
		XmlBuilder xmlBuilder = XmlBuilder.getXmlBuilder();
		if (null != xmlBuilder) {
			xmlBuilder.addText(literal);
		}
		return true;
	}

	/**
	 * Method hashCode.
	 * 
	 * @return int
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		return hashCode;
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 *            Object
	 * @return boolean
	 * @see java.lang.Object#equals(Object)
	 */
	public final boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (obj instanceof ILiteralTerm) {
			ILiteralTerm lit = (ILiteralTerm) obj;
			// Compares the literal text only, so any ILiteralTerm with the same text is equal,
			// even a NumberImpl whose getLiteral matches.
			return this.literal.equals(lit.getLiteral());
		}
		return false;
	}

	/**
	 * Method toString.
	 * 
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		StringBuffer buf = new StringBuffer();
		// For example, abc prints as "abc" within quotes; inner quotes are not escaped.
		buf.append("\"").append(literal).append("\"");
		return buf.toString();
	}
}
