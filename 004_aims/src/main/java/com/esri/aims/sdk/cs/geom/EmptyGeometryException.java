/*
 * IOException for empty geometry, with a Resource-looked-up message, checked for callers.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

public class EmptyGeometryException extends IOException {
   public EmptyGeometryException() {
      super(Resource.formatMessage0("EmptyGeometryException"));
   }
}
