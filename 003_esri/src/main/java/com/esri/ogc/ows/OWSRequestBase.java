/*
 * Mutable holder for the service, version and request name of an OWS request; each value starts
 * null, stays null until its setter runs, and is stored without any check.
 */
package com.esri.ogc.ows;

/**
 * Holds the three mandatory OWS request attributes: service, version and request.
 */
public class OWSRequestBase implements OWSRequest {
    private String service = null;
    private String version = null;
    private String request = null;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String name) {
        this.request = name;
    }
}
