/*
 * Namespace URI constants for two OWS namespace forms and for XLink.
 */
package com.esri.ogc.ows;

public interface Namespaces {

	public final static String OWS_NS_PRE_1_0 = "http://www.opengis.net/ows";
	public final static String OWS_NS_1_0     = "http://www.opengeospatial.net/ows";
	public final static String XLINK_NS       = "http://www.w3.org/1999/xlink";
}
