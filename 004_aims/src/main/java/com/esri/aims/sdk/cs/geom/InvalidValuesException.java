/*
 * GeometryException for bad values; parseEnvelope throws it unless exactly four tokens.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.Resource;

public class InvalidValuesException extends GeometryException {
  public InvalidValuesException() {
    super(Resource.formatMessage0("InvalidValuesException"));
  }
}
