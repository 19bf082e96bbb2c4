package com.esri.aims.mtier.io.http;

import java.io.IOException;

/**
 * An error occurred on the MTier side while streaming data to the client.
 */

public class StreamIOException extends IOException {

 /**
   * @param message the error message
   */
  public StreamIOException (String message) {
    super(message);
  }
}
