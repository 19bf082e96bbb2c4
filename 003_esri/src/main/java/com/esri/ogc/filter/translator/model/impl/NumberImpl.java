package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.INumberTerm;

/**
 * Numeric literal: classification to just tell us we've got something
 * numerical. It is constructed either as double or as long.
 * 
 */
public class NumberImpl extends AbstractTerm implements INumberTerm {
	/**
	 * Only one field is meaningful; isDouble says which one. The other stays 0.
	 */
	private final double doubleNumber;
	private final long longNumber;
	private final int hashCode;
	private final boolean isDouble;

	public NumberImpl(double num) {
		doubleNumber = num;
		longNumber = 0;
		hashCode = new Double(num).hashCode();
		isDouble = true;
	}

	public NumberImpl(long num) {
		doubleNumber = 0.0;
		longNumber = num;
		// Hashing the long widened to double makes NumberImpl(3L) and NumberImpl(3.0) hash alike.
		hashCode = new Double(num).hashCode();
		isDouble = false;
	}

	/**
	 * @see com.esri.ogc.filter.translator.IVisitor#visitNumber(INumberTerm)
	 */
	public void acceptVisitor(IVisitor visitor) {
		visitor.visitNumber(this);
	}

	/**
	 * Method clone.
	 * 
	 * @return Object
	 */
	public Object clone() {
		if (isDouble) {
			return new NumberImpl(doubleNumber);
		} else {
			return new NumberImpl(longNumber);
		}
	}

	/**
	 * Method isGround.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isGround()
	 */
	public boolean isGround() {
		return true;
	}

	/**
	 * Method toDouble.
	 * 
	 * @return double
	 * @see com.esri.ogc.filter.translator.model.INumberTerm#toDouble()
	 */
	public double toDouble() {
		if (isDouble) {
			return doubleNumber;
		} else {
			// A long-built number reports its value widened to double.
			return longNumber;
		}
	}

	/**
	 * Method toLong.
	 * 
	 * @return long
	 * @see com.esri.ogc.filter.translator.model.INumberTerm#toLong()
	 */
	public long toLong() {
		if (isDouble) {
			// A double-built number reports its value truncated to long.
			return (long) doubleNumber;
		} else {
			return longNumber;
		}
	}

	/**
	 * Method isLiteral.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isLiteral()
	 */
	public boolean isLiteral() {
		return true;
	}

	/**
	 * Method isNumber.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isNumber()
	 */
	public boolean isNumber() {
		return true;
	}

	/**
	 * Method getLiteral.
	 * 
	 * @return String
	 * @see com.esri.ogc.filter.translator.model.INumberTerm#getLiteral()
	 */
	public String getLiteral() {
		if (isDouble) {
			return Double.toString(doubleNumber);
		} else {
			return Long.toString(longNumber);
		}
	}

	/**
	 * boolean
	 * 
	 * @param solver
	 * @param solutions
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.ISolver#eval(INumberTerm, Solutions)
	 */
	public boolean eval(ISolver solver, Solutions solutions) {
		return solver.eval(this, solutions);
	}

	/**
	 * Method hashCode.
	 * 
	 * @return int
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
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
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (obj instanceof INumberTerm) {
			INumberTerm num = (INumberTerm) obj;
			return toDouble() == num.toDouble();
		}

		return false;
	}

	/**
	 * Method toString.
	 * 
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (isDouble) {
			return Double.toString(doubleNumber);
		} else {
			return Long.toString(longNumber);
		}
	}
}
