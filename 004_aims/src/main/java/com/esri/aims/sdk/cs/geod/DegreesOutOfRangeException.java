package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/** This class is used to deal with the situation when there is an illegal
 degrees conversion. */
public class DegreesOutOfRangeException extends ValidationException {

  /** Creates the exception with its message. */
  public DegreesOutOfRangeException () {
    super(Resource.formatMessage0 ("DegreesOutOfRangeException"));
  }

  /** Returns the message string. */
  public String getMessageString () {
    return Resource.formatMessage0 ("DegreesOutOfRangeException");
  }
}
