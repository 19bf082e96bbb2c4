package com.esri.aims.sdk.client.mo;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

//! An AEException.
/*! This class represents an exception that occurred on the server.*/
public class AEException extends IOException{
  
 public AEException(String errorString) {
    // The server text is wrapped in the localized "AEException" message.
    super(Resource.formatMessage1("AEException", errorString));
  }

  /**
   * Leaves the message null.
   */
  AEException() {
  }
}
