/*
 * IOException whose message text comes from the EParserHtmlException resource entry.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

public class EParserHtmlException extends IOException {
  public EParserHtmlException() {
    super(Resource.formatMessage0(
      "EParserHtmlException"));
  }
}
