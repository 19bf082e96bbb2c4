package com.esri.ogc.ows;

/**
 * Well known request parameters for use in HTTP protocol binding.
 */
public interface OWSRequest {

    public static final String PARAM_REQUEST = "request";
    public static final String PARAM_SERVICE = "service";
    public static final String PARAM_VERSION = "version";
}
