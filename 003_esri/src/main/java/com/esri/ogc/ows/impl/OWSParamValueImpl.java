/*
 * Wraps a parameter value that is either a plain string literal or an OWSTypeName and lets the two
 * forms be compared: a literal equals a URI type name carrying the same text. getValue renders
 * either form as text, and the hash is the wrapped object's, computed once in the constructor.
 */
package com.esri.ogc.ows.impl;

import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;

public class OWSParamValueImpl implements OWSParamValue
{
    private final Object wrapped;
    /**
     * Computed eagerly, so constructing with null throws NullPointerException at once.
     */
    private final int hashCode;

    public OWSParamValueImpl (final OWSTypeName name)
    {
        this.wrapped = name;
        hashCode = this.wrapped.hashCode();
    }

    public OWSParamValueImpl (final String value)
    {
        this.wrapped = value;
        this.hashCode = this.wrapped.hashCode();
    }

    public boolean isLiteral ()
    {
        return this.wrapped instanceof String;
    }

    public boolean isTypeName ()
    {
        return this.wrapped instanceof OWSTypeName;
    }

    /**
     * Only meaningful when isTypeName is true; on a literal the cast throws ClassCastException.
     */
    public OWSTypeName toTypeName ()
    {
        return (OWSTypeName)this.wrapped;
    }

    /**
     * URI type names yield their bare name, other type names their toString form such as
     * "<ns>Name", and literals the string itself.
     */
    public String getValue ()
    {
        final String value;
        if (this.wrapped instanceof String)
            value = this.wrapped.toString();
        else if (this.wrapped instanceof OWSTypeName)
        {
            final OWSTypeName asTypeName = (OWSTypeName)this.wrapped;
            if (asTypeName.isURI())
                value = asTypeName.getName();
            else
                value = asTypeName.toString();
        }
        else
            throw new IllegalStateException("Unrecognized type for param value: " + this.wrapped);

        return value;
    }
    
    public boolean equals (final Object o)
    {
        // An argument that is not an OWSParamValueImpl is passed to the wrapped object's equals,
        // so a raw String or OWSTypeName can be tested directly.
        final boolean thisIsEquivalent;
        if (null == o)
            thisIsEquivalent = false;
        else if (this == o)
            thisIsEquivalent = true;
        else if (o instanceof OWSParamValueImpl)
        {
            final OWSParamValueImpl that = (OWSParamValueImpl)o;
            // Two literals compare as text and two type names by OWSTypeName.equals. A literal and
            // a URI type name match when the text equals the URI, e.g. "urn:a" against the URI
            // type name urn:a. A literal never matches a non-URI type name.
            if (that.isLiteral() && this.isLiteral())
                thisIsEquivalent = that.toString().equals(this.toString());
            else if (that.isTypeName() && this.isTypeName())
                thisIsEquivalent = that.toTypeName().equals(this.toTypeName());
            else if (that.isLiteral() && this.isTypeName() && this.toTypeName().isURI())
                thisIsEquivalent = that.toString().equals(this.toTypeName().getName());
            else if (this.isLiteral() && that.isTypeName() && that.toTypeName().isURI())
                thisIsEquivalent = this.toString().equals(that.toTypeName().getName());
            else
                thisIsEquivalent = false;
        }
        else
            thisIsEquivalent = this.wrapped.equals(o);
        return thisIsEquivalent;
    }
    
    public String toString ()
    {
        return this.wrapped.toString();
    }

    public int hashCode ()
    {
        return this.hashCode;
    }
}
