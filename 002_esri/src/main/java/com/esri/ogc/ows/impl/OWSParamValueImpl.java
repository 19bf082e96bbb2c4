/*
 * Wraps either a literal string or an OWSTypeName as one parameter value, with its hash taken from
 * the wrapped object once at construction.
 */
package com.esri.ogc.ows.impl;

import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;

public class OWSParamValueImpl implements OWSParamValue {

    private final Object wrapped;
    private final int hashCode;

    public OWSParamValueImpl(OWSTypeName typeName) {
        this.wrapped = typeName;
        this.hashCode = typeName.hashCode();
    }

    public OWSParamValueImpl(String literal) {
        this.wrapped = literal;
        this.hashCode = literal.hashCode();
    }
    
    public boolean isLiteral() {
        return (wrapped instanceof String);
    }

    public boolean isTypeName() {
        return (wrapped instanceof OWSTypeName);
    }

    public OWSTypeName toTypeName() {
        return (OWSTypeName) wrapped;
    }

    /**
     * Casts without checking, so a type-name value throws ClassCastException; test isLiteral
     * first.
     */
    public String toLiteral() {
        return (String) wrapped;
    }

    public boolean equals(Object obj) {
        if (null==obj) return false;
        if (this==obj) return true;
        if (obj instanceof OWSParamValueImpl) {
            OWSParamValueImpl impl=(OWSParamValueImpl)obj;
            return this.wrapped.equals(impl.wrapped);
        }
        // A bare String or OWSTypeName is compared with the wrapped value directly, which lets
        // OWSParameterImpl match raw inputs against stored values.
        return this.wrapped.equals(obj);
    }

    /** Returns the wrapped value as a string. */
    public String toString() {
        return (String) wrapped.toString();
    }

    public int hashCode() {
        return hashCode;
    }
}
