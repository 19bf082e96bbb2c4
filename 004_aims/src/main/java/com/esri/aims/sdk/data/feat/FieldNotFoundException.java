package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * This Exception is thrown when a field in a query is not found in the data.
 */
@SuppressWarnings("serial")
public class FieldNotFoundException extends IOException {

/**
 * The message text is looked up under the resource key "FieldNotFoundException".
 */
public FieldNotFoundException() {
  super(Resource.formatMessage0("FieldNotFoundException"));
}

  public FieldNotFoundException(String str) {

    // The given text, such as a field name, is formatted into the same resource message.
    super(Resource.formatMessage1("FieldNotFoundException", str));
  }
}
