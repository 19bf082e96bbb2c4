/*
 * Contract for querying parsed service capabilities: operations by name, as the root or as an
 * array, the title and abstract, and boolean checks of version, service and output format strings,
 * singly or as arrays.
 */
package com.esri.ogc.ows;

/**
 * Model of OGC Operations Metadata.
 */

public interface Capabilities
{

    public OWSOperation getOperation(String operationName);

    public OWSOperation getRootOperation();

    public OWSOperation[] getOperations();

    public String getTitle();

    public String getAbstract();

    public boolean isValidVersion(String verstring);

    public boolean isValidVersions(String[] verstrings);

    public boolean isValidService(String service);

    public boolean isValidOutputFormat(String outputFormat);

    public boolean isValidOutputFormats(String[] outputFormats);

}
