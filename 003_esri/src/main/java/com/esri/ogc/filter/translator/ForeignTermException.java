package com.esri.ogc.filter.translator;

/**
 * Can be thrown during foreign predicate evaluation if it
 * does not know how
 *
 */
public class ForeignTermException extends java.lang.RuntimeException {
    /**
     * The foreign predicate is accepted but not kept; only the message is carried.
     */
    public ForeignTermException( final IForeignPredicate foreign, final String msg) {
	super( msg);
    }
}
