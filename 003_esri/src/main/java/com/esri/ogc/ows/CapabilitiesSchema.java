package com.esri.ogc.ows;

/**
 * Parameter types and root operation of OWS Capabilities.
 */
public interface CapabilitiesSchema
{
    /**
     * Codes returned by getParameterType. TYPE_NAME values are qualified names whose prefixes are
     * resolved against namespace declarations.
     */
    public final static int TYPE_NAME = 0; // for Qualified Names
    public final static int STRING = 1;
    public final static int HTTP_URL = 2;
    public final static int URN = 3;
    public final static int MIME_TYPE = 4;

    public int getParameterType(String parameterName);

    public String getRootOperation();

}
