/*
 * Thrown for a buffer failure, with a message looked up from Resource.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.Resource;

public class BufferException extends GeometryException {
   public BufferException() {
      super(Resource.formatMessage0("BufferException"));
   }
}
