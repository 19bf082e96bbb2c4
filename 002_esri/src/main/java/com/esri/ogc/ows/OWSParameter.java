package com.esri.ogc.ows;

import org.xml.sax.helpers.NamespaceSupport;

public interface OWSParameter {
    /**
     * Get the parameter's name.
     */
    public String getName();
    
    /**
     * Returns all the param values for the OWS Operation.  Could just be a String
     * literal (e.g. "1.1.0") or one or more qualified typenames.
     */
    public OWSParamValue[] getValues();
    
    /**
     * Checks for a parameter value that is equal to the passed in OWSParamValue instance.
     */
    public boolean containsValue(OWSParamValue paramValue);
    
    /**
     * Checks for a parameter value that is equal to the passed in OWSTypeName instance.
     */
    public boolean containsValue(OWSTypeName typeName);
    
    /**
     * Checks the supplied orig string against the parameter's values, first as a
     * literal and then as a type name resolved with the namespace support, and
     * returns a newly created OWSParamValue wrapping the match.
     * @return The match or null if none exists.
     */
    public OWSParamValue containsValue(NamespaceSupport ns, String orig);    
    
    /**
     * True when some value equals the given string; only literal values can match it.
     */
    public boolean containsValue(String literal);
    
}
