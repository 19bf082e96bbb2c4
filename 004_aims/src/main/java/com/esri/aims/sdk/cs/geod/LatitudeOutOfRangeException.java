package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/** This class is used to deal with the situation when there is an illegal
 latitude conversion. */
public class LatitudeOutOfRangeException extends ValidationException {
  
  /** Creates the exception with its message. */
  public LatitudeOutOfRangeException () {
    // The message comes from a resource key, so its text depends on the loaded bundle.
    super(Resource.formatMessage0 ("LatitudeOutOfRangeException"));
  }
  
  /** Returns the message string. */
  public String getMessageString () {
    return Resource.formatMessage0 ("LatitudeOutOfRangeException");
  }
}
