/*
 * Checked exception whose message is a Resource template formatted with the given detail.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.Resource;

public class GeometryException extends Exception {
  public GeometryException(String message) {
    super(Resource.formatMessage1("GeometryException",message));
  }
}
