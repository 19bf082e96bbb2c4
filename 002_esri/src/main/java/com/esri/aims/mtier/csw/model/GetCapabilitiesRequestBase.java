/*
 * Holds the values of one GetCapabilities request. Sections, accepted formats and accepted
 * versions each go into their own set that drops duplicates, and the getters copy a set into a new
 * String array. The update sequence is a single value that stays null until it is set.
 */
package com.esri.aims.mtier.csw.model;

import java.util.HashSet;
import java.util.Set;

/**
 * @see  #getSections
 * @see  #getUpdateSequence
 */
public class GetCapabilitiesRequestBase extends CSWRequestBase
    implements GetCapabilitiesRequest
{
  /**
   * The three collections are final and never replaced, so adders only grow them; nothing here
   * removes an entry.
   */
  private final Set sections;
  private String updateSequence;
  private final Set acceptedFormats;
  private final Set acceptedVersions;
  
  /**
   * Zero-length array used only to make toArray return a String array; with an empty set, toArray
   * returns this same array.
   */
  private static final String[] STRING_ARRAY = new String[0];

  public GetCapabilitiesRequestBase()
  {
    this.sections = new HashSet();
    this.updateSequence = null;
    this.acceptedFormats = new HashSet();
    this.acceptedVersions = new HashSet();
  }

  public void addSection(String section)
  {
    this.sections.add(section);
  }

  public String[] getSections()
  {
    // Adding "Contents" twice yields a one-element array; the order of the entries is that of the
    // HashSet.
    return (String[])this.sections.toArray(STRING_ARRAY);
  }

  public void setUpdateSequence(String updateSequence)
  {
    this.updateSequence = updateSequence;
  }

  public String getUpdateSequence()
  {
    return this.updateSequence;
  }

  public void addAcceptedFormat(String format)
  {
    this.acceptedFormats.add(format);
  }

  public void addAcceptedVersion(String version)
  {
    this.acceptedVersions.add(version);
  }

  public String[] getAcceptedFormats()
  {
    return (String[])this.acceptedFormats.toArray(STRING_ARRAY);
  }

  public String[] getAcceptedVersions()
  {
    return (String[])this.acceptedVersions.toArray(STRING_ARRAY);
  }
}
