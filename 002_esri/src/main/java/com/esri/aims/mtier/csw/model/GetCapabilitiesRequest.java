/*
 * Describes a GetCapabilities request: requested sections, an update sequence, and the accepted
 * formats and versions.
 */
package com.esri.aims.mtier.csw.model;

public interface GetCapabilitiesRequest extends CSWRequest
{
  void addSection(String section);
  
  String[] getSections();
  
  void setUpdateSequence(String updateSequence);
  
  String getUpdateSequence();
  
  void addAcceptedFormat(String format);
  
  String[] getAcceptedFormats();
  
  void addAcceptedVersion(String version);
  
  String[] getAcceptedVersions();
}
