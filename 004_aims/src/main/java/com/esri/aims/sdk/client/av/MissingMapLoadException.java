/*
 * Unchecked exception whose message comes from the MissingMapLoadException resource entry.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.util.Resource;

public class MissingMapLoadException extends RuntimeException {
  public MissingMapLoadException() {
    super(Resource.formatMessage0("MissingMapLoadException"));
  }
}
