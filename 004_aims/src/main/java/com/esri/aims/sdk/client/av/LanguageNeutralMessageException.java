/*
 * Carries a header key and a body key rather than display text, so the text can be looked up
 * later; toString prints them as "ClassName [header: body]" and shows null for an absent header.
 */
package com.esri.aims.sdk.client.av;

import java.io.IOException;

public class LanguageNeutralMessageException extends IOException {
  private String header;
  private String body;

  ////////////////////////
  //  PUBLIC METHODS    //
  ////////////////////////

  public String toString() {
    return getClass().getName()+" ["+getHeaderKey()+": "+getBodyKey()+"]";
  }

  public String getBodyKey() {
    return body;
  }

  public String getHeaderKey() {
    return header;
  }

  //////////////////
  //  CONSTRUCTOR //
  //////////////////

  public LanguageNeutralMessageException(String header, String body) {
    this.header = header;
    this.body = body;
  }
}
