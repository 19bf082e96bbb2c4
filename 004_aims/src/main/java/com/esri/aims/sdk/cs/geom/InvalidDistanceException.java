/*
 * Unchecked exception with a Resource message, so callers need not declare it.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.Resource;

public final class InvalidDistanceException extends java.lang.RuntimeException {
   public InvalidDistanceException() {
      super(Resource.formatMessage0("InvalidDistanceException"));
   }
}
