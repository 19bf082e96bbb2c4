package com.esri.ogc.ows;

/**
 * OGC Web Services request base type used by Service type interfaces.
 */
public interface OWSRequest {

    /**
     * Key-value names of the three mandatory OWS request attributes.
     */
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_SERVICE = "service";
    public static final String PARAM_REQUEST = "request";

	/**
	 * Accessorsreturns the value matching the &quot;service&quot; attribute.
	 * @return String service
	 */
	String getService();

	/**
	 * Accessor sets the value used for the mandatory &quot;service&quot; attribute.
	 * @param service
	 */
	void setService(String service);

	/**
	 * Accessors returns the value matching the &quot;version&quot; attribute.
	 * @return String version
	 */
	String getVersion();

	/**
	 * Accessor sets the value used for the mandatory &quot;version&quot; attribute.
	 * @param version
	 */
	void setVersion(String version);

	/**
	 * Accessors returns the value matching the &quot;request&quot; attribute.
	 * @return String name
	 */
	String getRequest();

	/**
	 * Accessor sets the value used for the mandatory &quot;request&quot; attribute.
	 * @param name
	 */
	void setRequest(String name);
}
