/*
 * Declares a parameter value that is either a literal string or a type name.
 */
package com.esri.ogc.ows;

public interface OWSParamValue {
    public boolean isLiteral();
    public boolean isTypeName();
    public OWSTypeName toTypeName();
    public String toLiteral();
}
