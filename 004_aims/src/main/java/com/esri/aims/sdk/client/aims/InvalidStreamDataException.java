/*
 * Exception for unreadable stream data, with one constructor each for bad data, bad format and an
 * unsupported version.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

public class InvalidStreamDataException extends AIMSException {
  
  public InvalidStreamDataException(int pos, String streamdata) {
    super(Resource.formatMessage1("InvalidStreamDataException", streamdata));
  }

  /**
   * Formats the same kind of text argument under the format message key.
   */
  public InvalidStreamDataException(String streamdata) {
    super(Resource.formatMessage1("InvalidStreamFormatException", streamdata));
  }
  /**
   * The version number is turned into text for the message.
   */
  public InvalidStreamDataException(int invalidArcInvalidStreamVersionExceptionversion) {
    super(Resource.formatMessage1("InvalidStreamVersionException", String.valueOf(invalidArcInvalidStreamVersionExceptionversion)));
  }
  
}
