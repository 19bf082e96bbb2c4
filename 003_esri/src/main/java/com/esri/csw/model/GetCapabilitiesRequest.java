/*
 * Declares a GetCapabilities request that collects sections, accepted formats and accepted
 * versions through add methods and returns each as a string array, plus an update sequence string.
 */
package com.esri.csw.model;

public interface GetCapabilitiesRequest extends CSWRequest {
	static public final String OPERATION = "GetCapabilities";
	
	static public final String PARAM_ACCEPTVERSIONS = "ACCEPTVERSIONS";

	public void addSection(String section);
	public String[] getSections();
	public void setUpdateSequence(String sequence);
	public String getUpdateSequence();
	public void addAcceptedFormat(String format);
	public String[] getAcceptedFormats();
	public void addAcceptedVersion(String version);
	public String[] getAcceptedVersions();
}
