/*
 * Holds a named parameter and its fixed array of values, and answers membership tests against
 * literals, type names or other values. Each test is a linear scan that calls each stored value's
 * equals with the candidate.
 */
package com.esri.ogc.ows.impl;

import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSParameter;
import com.esri.ogc.ows.OWSTypeName;

import org.xml.sax.helpers.NamespaceSupport;

public class OWSParameterImpl implements OWSParameter {

    private int hashCode = -1;
    private final OWSParamValue[] values;
    private final String name;
    private static final OWSFactory ows = OWSFactory.getInstance();

    public OWSParameterImpl(String parameterName, OWSParamValue[] paramValues) {
        name = parameterName;
        // The array is copied so later changes to the caller's array do not alter this parameter;
        // the value objects themselves are shared.
        values=new OWSParamValue[paramValues.length];
        System.arraycopy(paramValues,0,values,0,paramValues.length);
    }

    public String getName() {
        return name;
    }

    public OWSParamValue[] getValues() {
        OWSParamValue[] paramValues=new OWSParamValue[values.length];
        System.arraycopy(values,0,paramValues,0,values.length);
        return paramValues;
    }

    public boolean containsValue(OWSParamValue paramValue) {
        return this._containsValue(paramValue);
    }

    public boolean containsValue(OWSTypeName typeName) {
        return this._containsValue(typeName);
    }

    public boolean containsValue(String orig) {
        return this._containsValue(orig);
    }

    /**
     * The literal match is tried first; only if it fails is orig parsed as a type name, which can
     * return null for an undeclared prefix or throw for an '=' with no variable names. A match
     * returns a new value object, not the stored one.
     */
    public OWSParamValue containsValue(NamespaceSupport nsSupp, String orig) {
        if (_containsValue(orig)) {
            return ows.createParamValue(orig);
        } else {
            OWSTypeName typeName = ows.createTypeName(nsSupp, orig);
            if (_containsValue(typeName)) {
                return ows.createParamValue(typeName);
            }
        }
        return null;
    }

    private boolean _containsValue(Object value) {
        for (int i = 0; i < values.length; ++i) {
            if (values[i].equals(value)) return true;
        }
        return false;
    }

    public String toString() {
        return new StringBuffer("[OWS Param] ").append("name=").append(name).toString();
    }

    /**
     * Based on the name only; -1 marks the hash as not yet computed.
     */
    public int hashCode() {
        if (-1 == hashCode) {
            hashCode=name.hashCode();
        }
        return hashCode;
    }
}
