package com.esri.csw.xml.pipeline;

/**
This interface defines XML names for XML configuration files.
*/
public interface FilterNamespace {

	/**
	 * All configuration element names below are local names in this namespace.
	 */
	public static final String NS = "http://www.esri.com/metadata/pipeline/filter/";
	public static final String TUNNEL = "tunnel";
	public static final String PIPELINE = "pipeline";
	public static final String GENERATE = "generate";
}
