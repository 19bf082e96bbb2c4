package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.TermAdapters;
import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.IVar;

/**
 * Base for concrete terms: every isXxx test answers false here, so each subclass overrides only
 * the ones that hold for it.
 */
public abstract class AbstractTerm implements ITerm {

	protected AbstractTerm() {
	}

	/**
	 * Method clone.
	 * 
	 * @return Object
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// AbstractTerm does not implement Cloneable, so super.clone() succeeds only for a subclass
		// that does; otherwise the checked exception is rethrown as an InternalError.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}

	/**
	 * Method asLiteral.
	 * 
	 * @return ILiteralTerm
	 * @see com.esri.ogc.filter.translator.model.ITerm#asLiteral()
	 */
	public ILiteralTerm asLiteral() {
		// The as* methods hand the term to TermAdapters; what a non-matching term yields is
		// decided there.
		return TermAdapters.castLiteral(this);
	}

	/**
	 * Method asVariable.
	 * 
	 * @return IVar
	 * @see com.esri.ogc.filter.translator.model.ITerm#asVariable()
	 */
	public IVar asVariable() {
		return TermAdapters.castVariable(this);
	}

	/**
	 * Method asQNameTerm.
	 * 
	 * @return IQNameTerm
	 * @see com.esri.ogc.filter.translator.model.ITerm#asQNameTerm()
	 */
	public IQNameTerm asQNameTerm() {
		return TermAdapters.castQName(this);
	}

	/**
	 * Method isTuple.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isTuple()
	 */
	public boolean isTuple() {
		return false;
	}

	/**
	 * Method isLiteral.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isLiteral()
	 */
	public boolean isLiteral() {
		return false;
	}

	/**
	 * Method isGround.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isGround()
	 */
	public boolean isGround() {
		// Terms are not ground by default; literals, numbers, lists, structs and tuples override
		// this.
		return false;
	}

	/**
	 * Method isUnbound.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isUnbound()
	 */
	public boolean isUnbound() {
		return false;
	}

	/**
	 * Method isVariable.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isVariable()
	 */
	public boolean isVariable() {
		return false;
	}

	/**
	 * Method isNumber.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isNumber()
	 */
	public boolean isNumber() {
		return false;
	}

	/**
	 * Method isURI.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isURI()
	 */
	public boolean isURI() {
		return false;
	}

	/**
	 * Method isQName.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isQName()
	 */
	public boolean isQName() {
		return false;
	}

	/**
	 * Method isStructure.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isStructure()
	 */
	public boolean isStructure() {
		return false;
	}

	/**
	 * Method isList.
	 * 
	 * @return boolean
	 * @see com.esri.ogc.filter.translator.model.ITerm#isList()
	 */
	public boolean isList() {
		return false;
	}

}
