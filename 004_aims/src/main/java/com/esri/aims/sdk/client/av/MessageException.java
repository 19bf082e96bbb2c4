/*
 * Carries a message header and body as plain text, as thrown for the Info request; toString shows
 * them as "ClassName [header: body]", and either may be null.
 */
package com.esri.aims.sdk.client.av;

import java.io.IOException;

public class MessageException extends IOException {
  private String header;
  private String body;

  ////////////////////////
  //  PUBLIC METHODS    //
  ////////////////////////

  public String toString() {
    return getClass().getName() + " [" + getHeader() + ": " + getBody() + "]";
  }

  public String getBody() {
    return body;
  }

  public String getHeader() {
    return header;
  }

  //////////////////
  //  CONSTRUCTOR //
  //////////////////

  public MessageException(String header, String body) {
    this.header = header;
    this.body = body;
  }
}
