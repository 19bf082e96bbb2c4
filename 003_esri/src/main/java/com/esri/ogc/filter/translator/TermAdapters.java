package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.IVar;

/**
 * Fuctions for casting immutable Terms, checking the term kind before
 * the cast.
 * 
 */
public class TermAdapters {

    /** disable */
    private TermAdapters() {
    }


    /**
     * an access for assignments
     * 
     * @param t
     * @return ILiteralTerm from the Term
     * @throw ClassCastException if the value is not a literal
     */
    public static final ILiteralTerm castLiteral(final ITerm t) {
	// Each failure is logged with a stack trace and then rethrown, so a null or wrong-kind term
	// always reaches the caller as a ClassCastException.
	try {
	    if(null == t){
		throw new ClassCastException("Error attemping to cast a NULL value as a ILiteralTerm!");
	    }
	    // The kind is checked through the term's own predicate instead of instanceof, so the cast
	    // follows what the term reports.
	    if(t.isLiteral()){
		return (ILiteralTerm) t;
	    }
	    throw new ClassCastException("Error attemping to cast " + t + " as a ILiteralTerm!");
	} catch(final ClassCastException e) {
	    e.printStackTrace();
	    throw e;
	}
    }


    /**
     * an access for assignments
     * 
     * @param t
     * @return IQNameTerm from the Term
     * @throw ClassCastException if the value is not a qname
     */
    public static final IQNameTerm castQName(final ITerm t) {
	try {
	    if(null == t){
		throw new ClassCastException("Error attemping to cast a NULL value as a IQNameTerm!");
	    }
	    // Same check-then-cast rule as castLiteral, applied to qnames.
	    if(t.isQName()){
		return (IQNameTerm) t;
	    }
	    throw new ClassCastException("Error attemping to cast " + t + " as a IQNameTerm!");
	} catch(final ClassCastException e) {
	    e.printStackTrace();
	    throw e;
	}
    }

    /**
     * an access for assignments
     * 
     * @param t
     * @return IVar from the Term
     * @throw ClassCastException if the value is not an IVar
     */
    public static final IVar castVariable(final ITerm t) {
	try {
	    if(null == t){
		throw new ClassCastException("Error attemping to cast a NULL value as a IVar!");
	    }
	    // Same check-then-cast rule as castLiteral, applied to variables.
	    if(t.isVariable()){
		return (IVar) t;
	    }
	    throw new ClassCastException("Error attemping to cast " + t + " as a IVar!");
	} catch(final ClassCastException e) {
	    e.printStackTrace();
	    throw e;
	}
    }
}
