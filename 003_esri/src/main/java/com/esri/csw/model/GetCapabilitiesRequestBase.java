/*
 * Implements the GetCapabilities request by keeping sections, accepted formats and accepted
 * versions in hash sets. Adding the same string twice stores it once, and each array comes back in
 * no fixed order. The update sequence starts null, and the constructor sets the request name on
 * the base class.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSRequestBase;

import java.util.HashSet;
import java.util.Set;

public class GetCapabilitiesRequestBase extends OWSRequestBase implements
		GetCapabilitiesRequest {
	private final Set sections;
	private String updateSequence;
	private final Set acceptedFormats;
	private final Set acceptedVersions;
	
	/**
	 * Zero-length template for toArray; because any non-empty set is larger, toArray allocates a
	 * fresh array of the right size on each call.
	 */
	private static final String[] STRING_ARRAY = new String[0];
	
	public GetCapabilitiesRequestBase() {
		super();
		sections = new HashSet();
		updateSequence = null;
		acceptedFormats = new HashSet();
		acceptedVersions = new HashSet();
		
		setRequest(GetCapabilitiesRequest.OPERATION);
	}
  public void addSection(String section)
  {
    sections.add(section);
  }
  
  public String[] getSections()
  {
    // A new array on each call, so changing it leaves the set untouched.
    return (String[])sections.toArray(STRING_ARRAY);
  }
  
  public void setUpdateSequence(String updateSequence)
  {
    this.updateSequence = updateSequence;
  }
  
  public String getUpdateSequence()
  {
    return updateSequence;
  }
  
  public void addAcceptedFormat(String format)
  {
    acceptedFormats.add(format);
  }
  
  public void addAcceptedVersion(String version)
  {
    acceptedVersions.add(version);
  }
  
  public String[] getAcceptedFormats()
  {
    return (String[])acceptedFormats.toArray(STRING_ARRAY);
  }
  
  public String[] getAcceptedVersions()
  {
    return (String[])acceptedVersions.toArray(STRING_ARRAY);
  }

}
