/*
 * Exception carrying the localized message for a missing shape field.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

public class MissingShapeFieldException extends AIMSException {
  public MissingShapeFieldException() {
    super(Resource.formatMessage0("MissingShapeFieldException"));
  }
}
