/*
 * Local names of OWS Capabilities elements and attributes, held as constants; CapabilitiesReader
 * implements this interface and compares incoming SAX local names against them.
 */
package com.esri.ogc.ows;

/**
 * Element and attribute names of OWS Capabilities.
 */
public interface CapabilitiesElements
{
    /**
     * ServiceIdentification
     */
    public final static String OWS_TITLE = "Title";
    public final static String OWS_ABSTRACT = "Abstract";

    /**
     * OperationsMetadata
     */

    public final static String OWS_OPERATION = "Operation";
    /**
     * Operation and Parameter elements both carry their name in an unqualified attribute called
     * "name", which getValue looks up without a namespace.
     */
    public final static String OWS_OPERATION_NAME = "name";
    public final static String OWS_PARAMETER = "Parameter";
    public final static String OWS_PARAMETER_NAME = "name";
    public final static String OWS_GET = "Get";
    public final static String OWS_POST = "Post";
    public final static String OWS_VALUE = "Value";
    public final static String OWS_ACCEPT_VERSIONS = "AcceptVersions";
    public final static String OWS_ACCEPT_FORMATS = "AcceptFormats";
    public final static String OWS_SERVICE_TYPE = "ServiceType";
    public final static String OWS_SERVICE_VERSION = "ServiceTypeVersion";

}
